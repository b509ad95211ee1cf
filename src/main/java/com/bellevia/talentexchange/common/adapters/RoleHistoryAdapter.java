/*
 * Shows role history entries on top of ViewHolderAdapter, optionally with a header row at position
 * 0 that shows resultCount. With the header on, getCount adds one and getItem shifts data
 * positions down by one, returning an empty TalentHistories for the header. Each data row picks
 * one of two holder types by comment type: RoleHistoryViewHolder when it is 0, or
 * RoleHistoryHolder with the screener listener otherwise. Both get the item and actionListener
 * through setDataWithExtra. createHolder returns null; getView builds the holders itself.
 */
package com.bellevia.talentexchange.common.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.holders.ActivityHolderBase;
import com.bellevia.talentexchange.common.holders.RoleHistoryHolder;
import com.bellevia.talentexchange.common.holders.RoleHistoryViewHolder;
import com.bellevia.talentexchange.common.models.RoleHistoryBean;

import java.util.ArrayList;

/**
 * Role history
 */

public class RoleHistoryAdapter extends ViewHolderAdapter<RoleHistoryBean.TalentHistories> {

    /**
     * Passed to every holder on bind; setting it does not notify, so rows already bound keep the
     * earlier value until they are redrawn.
     */
    public ItemActionListener actionListener;
    /**
     * Given only to RoleHistoryHolder, the comment-type row.
     */
    RoleHistoryHolder.ScreenerClickListener commentListener;

    /**
     * Fixed at construction; it decides whether position 0 is the header.
     */
    private boolean showHeader = false;
    /**
     * Inflated once and returned for every header request, rather than taken from the recycled
     * convertView.
     */
    private View headView;
    private String resultCount;

    public RoleHistoryAdapter(ArrayList<RoleHistoryBean.TalentHistories> roleHistories, boolean showHeader, RoleHistoryHolder.ScreenerClickListener listener) {
        super(roleHistories);
        this.showHeader = showHeader;
        this.commentListener = listener;
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setResultCount(String resultCount) {
        this.resultCount = resultCount;
        // Notifying redraws the header, which reads resultCount in getView.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (showHeader) {
            // With the header, 5 history items give 6 rows.
            return super.getCount() + 1;
        } else {
            return super.getCount();
        }
    }

    @Override
    public Object getItem(int position) {
        // With a header, position 0 is the header row and data items are shifted by one
        if (showHeader) {
            if (position == 0) {
                // The header position returns a placeholder rather than null, so getItemViewType
                // can call getCommentType on it.
                return new RoleHistoryBean.TalentHistories();
            } else {
                return super.getItem(position - 1);
            }
        } else {
            return super.getItem(position);
        }
    }

    @Override
    protected ActivityHolderBase<RoleHistoryBean.TalentHistories> createHolder() {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // With an empty item list, every position, including the header, reports type 0.
        if (null != items && items.size() > 0) {
            RoleHistoryBean.TalentHistories object = (RoleHistoryBean.TalentHistories) getItem(position);

            if (object.getCommentType() != 0) {// Screener View
                viewType = 1;
            } else {
                viewType = 0;
            }
        }
        return viewType;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ActivityHolderBase holder = null;
        if (position == 0 && showHeader) {
            if (headView == null) {
                headView = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.all_roles_head_view, parent, false);
            }
            ((TextView) headView.findViewById(R.id.result_count)).setText(resultCount);
            return headView;
        } else {
            // A recycled header view carries no holder tag, so it is dropped here instead of being
            // cast to a holder.
            if (null != view && view.getId() == R.id.all_roles_head_view) {
                view = null;
            }
            // getViewTypeCount returns 2, so the list recycles each type separately and the tag
            // cast matches the row's type.
            switch (getItemViewType(position)) {
                case 0:
                    if (view == null) {
                        holder = new RoleHistoryViewHolder();
                    } else {
                        holder = (ActivityHolderBase) view.getTag();
                    }
                    break;

                case 1:     //comment
                    if (null == view) {
                        holder = new RoleHistoryHolder(commentListener);
                    } else {
                        holder = (ActivityHolderBase) view.getTag();
                    }
                    break;
            }
            // The holder stays null only for a type other than 0 or 1, which getItemViewType never
            // returns.
            if (null != holder) {
                holder.setDataWithExtra(getItem(position), actionListener);
                return holder.getView();
            }
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns; the header is drawn through type 0 or
        // 1 but never reaches the holders.
        return 2;
    }

    public interface ItemActionListener{
        void onItemSelected(int position);
        void onCommentClick(int position);
    }

}
