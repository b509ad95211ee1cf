/*
 * Lists role history types as multi-select rows and marks the ones picked in a FilterHistoryBean.
 * setFilter swaps that filter and asks for a redraw, and getView reuses a MultiSelectHolder stored
 * in each row's tag. The check mark depends only on whether the filter's selected types contain
 * the row's item.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.FilterHistoryBean;
import com.bellevia.talentexchange.common.models.RoleHistoryBean;

import java.util.ArrayList;

public class RoleFilterAdapter extends BaseAdapter {
    private Context context;
    private FilterHistoryBean filter;
    private ArrayList<RoleHistoryBean.TalentHistoryTypes> items;

    /**
     * items is a raw list stored in the typed field, so its elements must be TalentHistoryTypes,
     * or getView throws a ClassCastException when it reads them.
     */
    public RoleFilterAdapter(Context context, ArrayList items, FilterHistoryBean filter) {
        this.context = context;
        this.items = items;
        this.filter = filter;
    }

    public void setFilter(FilterHistoryBean filter) {
        this.filter = filter;
        notifyDataSetChanged();

    }


    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        MultiSelectHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_role_filter_multi_select_item, viewGroup, false);
            holder = new MultiSelectHolder();
            holder.descriptionView = (TextView) view.findViewById(R.id.multi_select_description);
            holder.checkView = (ImageView) view.findViewById(R.id.multi_select_button);
            // The dark grey text color is set only when the row is created; recycled rows keep it.
            holder.descriptionView.setTextColor(context.getResources().getColor(R.color.darkGrey));
            view.setTag(holder);

        } else {
            holder = (MultiSelectHolder) view.getTag();
        }

        holder.descriptionView.setText(items.get(i).getValue());

        // A missing filter, a null selection or an empty selection hides every check. Otherwise
        // contains matches the item by equals, so a type from another list is checked only if it
        // compares equal.
        if (filter == null || filter.getSelectedActivityTypes() == null || filter.getSelectedActivityTypes().size() <= 0) {
            holder.checkView.setVisibility(View.GONE);
        } else if (filter.getSelectedActivityTypes().contains(items.get(i))) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }

        return view;
    }

    class MultiSelectHolder {
        public TextView descriptionView;
        public ImageView checkView;
    }
}
