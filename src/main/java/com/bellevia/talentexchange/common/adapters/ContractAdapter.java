/*
 * Lists contract entries, each with an icon taken from its drawable id and a name. An empty name
 * is replaced by a fixed placeholder text. Unless the list is expanded or showAll was passed in,
 * only the first two entries are reported, so the list stays short until setExpanded(true) is
 * called. Cells are reused through a ViewHolder kept in the view's tag.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.ContractItemBean;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;

public class ContractAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<ContractItemBean> contracts;
    /**
     * Toggled by setExpanded. While it is false and showAll is false, getCount caps the rows at
     * two.
     */
    private boolean expanded;
    private boolean showAll;

    public ContractAdapter(Context context)
    {
        this.context = context;
    }


    public ContractItemBean getContract(int pos)
    {
        return contracts.get(pos);
    }


    public void setContracts(ArrayList<ContractItemBean> contractItemBeans, boolean showAll)
    {
        this.contracts = contractItemBeans;
        this.showAll = showAll;
        notifyDataSetChanged();
    }


    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        if (contracts != null)
        {
            int num = 0;
            // The loop stops counting at two when the list is collapsed. For example, five
            // contracts give 2 collapsed and 5 expanded, and one contract gives 1 either way.
            for (int i = 0; i < contracts.size(); i++)
            {
                num++;
                if (!expanded && num >= 2 && !showAll)
                {
                    return num;
                }
            }
            return num;
        }
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        return getContract(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        ContractItemBean item = contracts.get(position);
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contract, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
            viewHolder.background = (LinearLayout) convertView.findViewById(R.id.lin_background);
            convertView.setTag(viewHolder);

        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.icon.setBackgroundResource(item.getDrawableID());
        viewHolder.name.setText(item.getName());
        // The name is set first and replaced only when it is empty. The placeholder then stands in
        // for the missing value.
        if (StringUtils.isEmptyString(item.getName()))
        {
            viewHolder.name.setText("No phone number provided");
        }
        return convertView;
    }

    public final class ViewHolder
    {
        TextView name;
        ImageView icon;
        LinearLayout background;
    }

}
