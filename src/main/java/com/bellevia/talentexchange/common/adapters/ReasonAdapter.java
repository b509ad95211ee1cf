/*
 * Lists plain reason strings, one text row each, from a list supplied at construction and held by
 * reference. getView inflates the row layout once per new view and keeps its text view in a holder
 * tag for reuse.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellevia.talentexchange.R;

import java.util.ArrayList;

public class ReasonAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<String> reasons;

    /**
     * Leaves context and reasons null; getCount and getView dereference both, so the two-argument
     * constructor is the one to use before the adapter is attached.
     */
    public ReasonAdapter() {
        super();
    }

    public ReasonAdapter(Context context, ArrayList<String> reasons) {
        super();
        this.context = context;
        this.reasons = reasons;

    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ReasonViewHolder holder;
        if (view == null) {
            holder = new ReasonViewHolder();
            // Inflating against viewGroup with attach false applies the parent's layout params
            // without adding the row to it.
            view = LayoutInflater.from(context).inflate(R.layout.item_setting_reason, viewGroup, false);
            holder.reasonView = (TextView) view.findViewById(R.id.tv_reason);
            view.setTag(holder);
        } else {
            holder = (ReasonViewHolder) view.getTag();
        }
        holder.reasonView.setText(reasons.get(position));
        return view;
    }

    class ReasonViewHolder {
        private TextView reasonView;
    }
}
