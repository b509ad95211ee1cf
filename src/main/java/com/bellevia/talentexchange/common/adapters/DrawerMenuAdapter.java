/*
 * Feeds a list of menu labels into drawer rows. setItems swaps the list and asks for a redraw, and
 * getView reuses a row's MenuHolder from its tag or inflates a new row and attaches one. Each bind
 * passes the label and a selected flag to the holder, and getView also records one row view that
 * getSelectedView later hands out.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.holders.MenuHolder;
import com.bellevia.talentexchange.common.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

public class DrawerMenuAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list, so getCount is 0 and no rows are drawn until setItems supplies
     * labels.
     */
    private List<String> items = new LinkedList<String>();
    /**
     * Null until getView has built the row at position 4; it then holds that view, which may be
     * recycled to show another position later.
     */
    private View selectedView;

    public DrawerMenuAdapter(Context context) {
        this.context = context;
    }

    public View getSelectedView() {
        return selectedView;
    }

    /**
     * An out-of-range index is logged and gives null instead of throwing; with three labels, index
     * 3 returns null.
     */
    public String getItemAt(int index) {
        try {
            return items.get(index);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.logError("FragmentDrawerMenuAdaptor", "item :" + index
                    + " not found e:" + e);
        }
        return null;
    }

    public void setItems(LinkedList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MenuHolder holder = null;
        if (view != null) {
            holder = (MenuHolder) view.getTag();
        } else {
            // Inflated without a parent, and the holder is stored as the tag so a recycled view
            // skips this step.
            view = LayoutInflater.from(context).inflate(R.layout.fragment_drawer_menu_item, null);
            holder = new MenuHolder(context, view);
            view.setTag(holder);
        }
        Object data = null;
        boolean isSelected = false;
        // the item at position 7 is bound as selected
        if (i == 7) {
            data = items.get(i);
            isSelected = true;
        } else {
            data = items.get(i);
        }
        holder.bindItem(data, isSelected);
        // the view at position 4 is kept as the selected view
        if (i == 4) {
            selectedView = view;
        }
        return view;
    }

}
