/*
 * Serves as a generic base adapter over a list of items. Subclasses supply createHolder, and each
 * holder makes a row view and binds one item through setData. getView creates a holder for a new
 * row or takes it from a recycled view's tag, then binds the item at that position. The list can
 * be held by reference or copied at construction, and setItems replaces its contents in place.
 */
package com.bellevia.talentexchange.common.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellevia.talentexchange.common.holders.ActivityHolderBase;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewHolderAdapter<T> extends BaseAdapter
{
    /**
     * Either the caller's own list or a private copy, depending on copyList. Without copying it
     * may be null, which getCount reports as zero rows.
     */
    protected List<T> items;

    abstract protected ActivityHolderBase<T> createHolder();

    public ViewHolderAdapter(List<T> items)
    {
        this(items, false);
    }

    public ViewHolderAdapter(List<T> items, boolean copyList)
    {
        // Copying guarantees a non-null list that the caller's later changes do not affect. A null
        // input becomes an empty list.
        if (copyList)
        {
            if (items == null)
            {
                items = new ArrayList<>();
            } else
            {
                items = new ArrayList<>(items);
            }
        }
        this.items = items;
    }

    /**
     * items must be non-null. Without copyList, the caller's list is cleared and refilled. Passing
     * the held list itself leaves it empty, since it is cleared before copying.
     */
    public void setItems(List<T> data)
    {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled view is expected to carry its holder as its tag. This method does not set the
        // tag, so the holder's view has to provide it.
        ActivityHolderBase<T> holder = null;
        if (convertView == null)
        {
            holder = createHolder();
        } else
        {
            holder = (ActivityHolderBase<T>) convertView.getTag();
        }
        // For a position past the list's end, the holder keeps whatever it last showed.
        if (position < items.size())
        {
            holder.setData(items.get(position));
        }
        return holder.getView();
    }


}
