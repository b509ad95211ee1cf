/*
 * Feeds an expandable list where each group is one digest entry (a subscribed item) and its
 * children are that entry's roles. getGroupView shows the item name with a role count and sends
 * taps on the row's right-hand image to the OnGroupClickListener with the group position.
 * getChildView reuses a RoleHolder kept as the row's tag and passes the role to bindRoleView,
 * which fills the role card. Group and child ids are plain positions, and hasStableIds reports
 * false, so ids are not expected to survive data changes.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.holders.RoleHolder;
import com.bellevia.talentexchange.common.models.PushNotificationBean;
import com.bellevia.talentexchange.common.models.RoleBean;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CustomerRatingBar;
import com.bellevia.talentexchange.common.widgets.RightImgTextView;

import java.util.ArrayList;
import java.util.Locale;
import com.bellevia.talentexchange.common.utils.StringUtils;

/**
 * Digest adapter
 */

public class DigestAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Each entry is one group; its getRoles() list supplies that group's children, indexed
     * directly by childPosition.
     */
    private ArrayList<PushNotificationBean.DigestDetails> digests;
    /**
     * Called from the right-image tap of every group row, with that row's group position.
     */
    OnGroupClickListener listener;


    public DigestAdapter(Context context, ArrayList<PushNotificationBean.DigestDetails> digestDetails, OnGroupClickListener listener) {
        this.context = context;
        this.digests = digestDetails;
        this.listener = listener;
    }

    /**
     * Callback for taps on a group row's right-hand image, which is separate from the list's own
     * group expand and collapse handling.
     */
    public interface OnGroupClickListener {
        void onGroupClick(int groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes straight into the group's role list, so an out-of-range position throws instead
        // of returning null.
        return digests.get(groupPosition).getRoles().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the group, so the same id is used in every group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A holder is created only for a freshly inflated row and stored as its tag; recycled rows
        // get theirs back from the tag.
        RoleHolder roleHolder = null;
        if (convertView == null) {
            roleHolder = new RoleHolder();
            convertView = LayoutInflater.from(BaseApplication.getContext().getApplicationContext()).inflate(R.layout.single_role, null);
            convertView.setTag(roleHolder);
        } else {
            roleHolder = (RoleHolder) convertView.getTag();
        }
        RoleBean bean = digests.get(groupPosition).getRoles().get(childPosition);
        // bindRoleView looks every view up again on each call, so the holder mainly carries the
        // references between the two methods.
        bindRoleView(convertView, roleHolder, bean);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return digests.get(groupPosition).getRoles().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return digests.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return digests.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(BaseApplication.getContext().getApplicationContext()).inflate(R.layout.item_focus_area_notification, null);
        }
        RightImgTextView rightImgTextView = (RightImgTextView) convertView.findViewById(R.id.rtv_more_data);
        // The count is appended only when roles exist, e.g. "Design" with 3 roles shows "Design
        // (3)" and with 0 roles shows "Design".
        rightImgTextView.setContentText(digests.get(groupPosition).getRoles().size() == 0 ? digests.get(groupPosition).getSubscribedItemName() : digests.get(groupPosition).getSubscribedItemName() + " (" + digests.get(groupPosition).getRoles().size() + ")");
        // A new click callback is set on every bind so it captures this call's groupPosition; a
        // recycled row would otherwise report the group it showed before.
        rightImgTextView.setOnRightImageClickListener(new RightImgTextView.OnRightImageClick() {
            @Override
            public void onRightImageClick() {
                listener.onGroupClick(groupPosition);
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be clicked.
        return true;
    }


    /**
     * Fills one role card from a RoleBean: it looks up the card's views into the holder, hides the
     * fit-score banner, shows the star and rating bar, and writes text fields.
     */
    public void bindRoleView(View view, RoleHolder holder, RoleBean role) {
        holder.roleTitleView = (TextView) view.findViewById(R.id.single_role_title);
        holder.serviceCatalogView = (TextView) view.findViewById(R.id.single_role_service_catalog);
        // postDateView and postedDateView both point at R.id.role_post_date; only postedDateView
        // is written below.
        holder.postDateView = (TextView) view.findViewById(R.id.role_post_date);
        holder.descriptionView = (TextView) view.findViewById(R.id.single_role_description);
        holder.calendarDateView = (TextView) view.findViewById(R.id.single_role_calender_data);
        holder.calendarDurationView = (TextView) view.findViewById(R.id.single_role_calender_duration);
        holder.travelLocationView = (TextView) view.findViewById(R.id.single_role_travel_location);
        holder.travelPercentageView = (TextView) view.findViewById(R.id.single_role_travel_percentage);
        holder.activityView = (TextView) view.findViewById(R.id.tv_activity);
        holder.roleCardLayout = (LinearLayout) view.findViewById(R.id.ll_role_card);

        holder.fitScoreBanner = (TextView) view.findViewById(R.id.fit_score_banner);
        holder.ratingBar = (CustomerRatingBar) view.findViewById(R.id.rb_score);
        holder.starIcon = (ImageView) view.findViewById(R.id.single_role_star);
        holder.postedDateView = (TextView) view.findViewById(R.id.role_post_date);

        holder.fitScoreBanner.setVisibility(View.GONE);
        holder.starIcon.setVisibility(View.VISIBLE);
        holder.ratingBar.setVisibility(View.VISIBLE);
        // The star's selected state mirrors the favourite flag, so a recycled row never keeps the
        // previous role's star.
        holder.starIcon.setSelected(role.getFavourite());
        // The fit score is a percentage turned into a star count by Utility.percentToRating.
        holder.ratingBar.setStar(Utility.percentToRating(role.getFitScore()));
        holder.roleTitleView.setText(role.getRoleName());
        holder.serviceCatalogView.setText(role.getSector());
        Typeface fontTypeface = FormatUtils.getFontTypeface(BaseApplication.getContext());
        holder.serviceCatalogView.setTypeface(fontTypeface);
        // List tags are first turned into paragraphs, then the HTML is parsed and toString() drops
        // the styling, leaving plain text.
        holder.descriptionView.setText(Html.fromHtml(Utility.convertListTagsToParagraphs(role.getJobDescription())).toString());
        holder.travelLocationView.setText(role.getJobLocation());
        holder.calendarDateView.setText(DateUtils.normalizeDate(role.getJobStartDate()));
        holder.calendarDurationView.setText(role.getDuration());
        holder.travelLocationView.setText(role.getJobLocation());
        // The literal "No Travel Required" is shown as is; any other value gets " Travel"
        // appended, e.g. "25%" becomes "25% Travel".
        if ("No Travel Required".equals(role.getTravelPercentage()))
            holder.travelPercentageView.setText("No Travel Required");
        else
            holder.travelPercentageView.setText(role.getTravelPercentage() + " Travel");
        holder.roleTitleView.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.orange));
        // A null posted time becomes empty before lower-casing in the US locale; DateUtils.timeAgo
        // gets the "MM/dd/yyyy" pattern, and the result is prefixed with the posted string and a
        // space.
        String postDateString = BaseApplication.getContext().getString(R.string.posted) + " " + DateUtils.timeAgo(StringUtils.nullToEmpty(role.getJobPostedTime()).toLowerCase(Locale.US), "MM/dd/yyyy");
        holder.postedDateView.setText(postDateString);
    }
}
