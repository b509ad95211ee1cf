/*
 * Lists policies as rows showing each policy's title and content, using a tagged view holder so
 * recycled rows skip the view lookups.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.Policy;

import java.util.ArrayList;

/**
 * Policy Adapter
 */
public class PolicyAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<Policy> policies;

    public PolicyAdapter(Context context, ArrayList<Policy> policies) {
        this.context = context;
        this.policies = policies;
    }

    @Override
    public int getCount() {
        // Only getCount treats a null list as empty. getItem and getView index the list directly,
        // so they expect a non-null list and a position below getCount().
        if (policies == null) {
            return 0;
        }
        return policies.size();
    }

    @Override
    public Object getItem(int position) {
        return policies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        PolicyViewHolder holder;
        // A fresh row inflates the layout and stores its title and content views in the tag; both
        // paths then read the holder back from the tag.
        if (view == null) {
            holder = new PolicyViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_privacy_policy, null);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.contentView = (TextView) view.findViewById(R.id.content);
            view.setTag(holder);
        }
        holder = (PolicyViewHolder) view.getTag();
        holder.titleView.setText(policies.get(position).getTitle());
        holder.contentView.setText(policies.get(position).getContent());
        return view;
    }

    /**
     * Caches a row's title and content views between bindings.
     */
    public class PolicyViewHolder {
        public TextView titleView;
        public TextView contentView;
    }
}
