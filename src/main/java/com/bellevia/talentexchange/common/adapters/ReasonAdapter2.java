/*
 * Lists the reasons it was given at construction, each drawn by a MultiSelectViewHolder that binds
 * one reason to a reused row view. Lookups outside the list's range give null or id 0 instead of
 * throwing.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.holders.MultiSelectViewHolder;
import com.bellevia.talentexchange.common.models.OfferMailBean;

import java.util.ArrayList;

public class ReasonAdapter2 extends BaseAdapter
{
    private Context context;
    private ArrayList<OfferMailBean.Reasons> reasons;

    public ReasonAdapter2(Context context, ArrayList<OfferMailBean.Reasons> reasons)
    {
        this.context = context;
        this.reasons = reasons;
    }

    public OfferMailBean.Reasons getReason(int pos)
    {
        // Any position below 0 or at or past getCount gives null, and that includes every position
        // when the list is null or empty.
        if (pos < 0 || pos > getCount() - 1)
        {
            return null;
        }
        return reasons.get(pos);
    }


    @Override
    public int getCount()
    {
        return reasons == null ? 0 : reasons.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getReason(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Out-of-range positions map to id 0, so they share the id of the first row.
        return position >= 0 && position <= getCount() - 1 ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MultiSelectViewHolder holder;
        if (convertView != null)
        {
            holder = (MultiSelectViewHolder) convertView.getTag();
        } else
        {
            // Inflating against the parent without attaching lets the row take the parent's layout
            // params. The adapter view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_excuse_from_role, parent, false);
            holder = new MultiSelectViewHolder(context, convertView);
            convertView.setTag(holder);
        }
        holder.bind(reasons.get(position));

        return convertView;
    }
}
