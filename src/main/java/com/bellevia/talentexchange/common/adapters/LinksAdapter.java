/*
 * Lists a profile's links and URLs as rows, showing each trimmed URL in the skill-row layout.
 * setLinks and setEditable change what is shown and ask for a redraw, and getView reuses the
 * SkillHolder stored in a row's tag. The editable flag decides for every row whether the URL text
 * is enabled and whether the dot is shown.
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
import com.bellevia.talentexchange.common.models.profile.LinksAndUrls;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;

public class LinksAdapter extends BaseAdapter {

    /**
     * Holds the holder of the row bound most recently; each getView call overwrites it.
     */
    SkillHolder holder;

    private Context context;
    private ArrayList<LinksAndUrls> links;

    private int defaultLimit = 6;
    private boolean editable;

    private int headerType = 0;
    private int itemType = 1;

    private int noSelection = -1;

    public LinksAdapter(Context context) {
        this.context = context;
    }

    public LinksAndUrls getLinkAt(int index) {
        return links.get(index);
    }

    /**
     * A null list is stored without a redraw request; getCount then returns 0.
     */
    public void setLinks(ArrayList<LinksAndUrls> links) {
        this.links = links;
        if (this.links != null) {
            notifyDataSetChanged();
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (this.links == null) {
            return 0;
        }
        return this.links.size();
    }

    @Override
    public Object getItem(int i) {
        return getLinkAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LinksAndUrls profileSkill = this.links.get(i);
        if (view == null) {
            holder = new SkillHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_skills, null);
            holder.nameView = (TextView) view.findViewById(R.id.tv_skill_name);
            holder.dotView = (ImageView) view.findViewById(R.id.img_dot);
            view.setTag(holder);

        } else {
            holder = (SkillHolder) view.getTag();
        }

        // Both branches set both views, so a recycled row never keeps the other mode's state.
        if (editable) {
            holder.nameView.setEnabled(true);
            holder.dotView.setVisibility(View.GONE);
        } else {
            holder.nameView.setEnabled(false);
            holder.dotView.setVisibility(View.VISIBLE);
        }

        // The grey color is applied on every bind, over whatever the layout sets.
        holder.nameView.setTextColor(context.getResources().getColor(R.color.grey));

        holder.nameView.setText(StringUtils.trimOrEmpty(profileSkill.getUrl()));
        return view;
    }

    /**
     * Caches the two views found in a row so a recycled row skips findViewById.
     */
    public final class SkillHolder {
        TextView nameView;
        ImageView dotView;
    }
}
