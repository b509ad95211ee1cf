package com.bellevia.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items shown with one row layout. Subclasses fill a row in
 * bindItem. A tap on a row goes to the listener set with setOnItemClickListener.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> data;
    private int layoutId;
    private AdapterView.OnItemClickListener onItemClickListener;

    public BaseListAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    /**
     * Fills the row of one item.
     */
    protected abstract void bindItem(ListViewHolder holder, T item);

    @Override
    public int getCount() {
        // A null list shows as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ListViewHolder holder;
        if (convertView == null) {
            holder = new ListViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }
        holder.setPosition(position);
        bindItem(holder, getItem(position));
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick((AdapterView<?>) parent, v, position, getItemId(position));
                }
            }
        });
        return holder.getConvertView();
    }

    /**
     * Removes the item shown at the given row and redraws. The item itself is looked up, so rows
     * shifted by a header still remove the right entry.
     */
    public void removeItem(int position, T item) {
        data.remove(item);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
