/*
 * Shows a list of languages as multi-select rows, each drawn by a MultiSelectViewHolder2 that is
 * created once per row view and stored in its tag for reuse. getView binds the language's value
 * and its selected flag, so selection state lives in the LanguageDataDetails items and not in the
 * adapter.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellevia.talentexchange.common.holders.MultiSelectViewHolder2;
import com.bellevia.talentexchange.common.models.LanguageDataDetails;

import java.util.List;

public class LanguageAdapter extends BaseAdapter {

    private Context context;
    private List<LanguageDataDetails> items;

    public LanguageAdapter(Context context, List<LanguageDataDetails> items) {
        this.context = context;
        this.items = items;
    }

    public LanguageDataDetails getLanguageAt(int index) {
        return items.get(index);
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the list shows no rows instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getLanguageAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        MultiSelectViewHolder2 holder;
        if (view == null) {
            holder = new MultiSelectViewHolder2();
            view = holder.createView(context, viewGroup);
            view.setTag(holder);

        } else {
            holder = (MultiSelectViewHolder2) view.getTag();
        }
        LanguageDataDetails details = getLanguageAt(i);
        holder.bind(details.getValue(), details.getIsSelected());
        return view;
    }
}
