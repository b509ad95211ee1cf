/*
 * Puts a single header row above the role rows of the RoleAdapter parent, shifting every role
 * index by one. Position 0 shows a header whose text is set through setHeaderText. Positions from
 * 1 up map to parent index position minus 1 for items, view types and setRoleBean.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.RoleBean;

import java.util.List;

public class RoleListAdapter extends RoleAdapter {
    private Context context;
    /**
     * Inflated on first need and then kept for the adapter's lifetime, so the same header view is
     * returned every time.
     */
    private View headerView;
    private String headerText;


    public RoleListAdapter(Context context, List<RoleBean> roles) {
        super(context, roles);
        this.context = context;
    }

    public RoleBean getRoleBean(int position) {
        // The header position yields a new empty RoleBean instead of a role; position 3, for
        // example, returns the parent's item 2.
        if (position == 0) {
            return new RoleBean();
        }
        return super.getItem(position-1);
    }

    @Override
    public void setRoleBean(int position, RoleBean bean) {
        super.setRoleBean(position-1, bean);
    }

    public void setHeaderText(String text) {
        this.headerText = text;
        // The header text is read on the next getView, so a refresh is requested to show it.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return super.getCount() + 1;
    }

    @Override
    public RoleBean getItem(int position) {
        return getRoleBean(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            if (headerView == null) {
                headerView = LayoutInflater.from(context).inflate(R.layout.all_roles_head_view, parent, false);
            }
            TextView tvResultCount =  (TextView) headerView.findViewById(R.id.result_count);
            tvResultCount.setText(headerText);
            convertView = headerView;
        } else {
            // A recycled view whose id matches the header layout is passed on as null, so the
            // header is never rebound as a role row.
            convertView = super.getView(position, convertView != null && convertView.getId() == R.id.all_roles_head_view ? null : convertView, parent);
        }
        return convertView;
    }
}
