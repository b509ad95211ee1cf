/*
 * Shows one activity history entry whose title colour, clickability and body text depend on the
 * activity display name. It fills the views only in bindDataWithExtra, whose extra must be an
 * ActivityHistoryAdapter.ActivityItemClickListener. For an offer or screening entry, the body
 * names a person in a clickable span that sends that person's email to the ActivityActionCallback.
 * For an offer, a tap on the title passes the role ID to the adapter listener.
 */
package com.bellevia.talentexchange.common.holders;

import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.ActivityHistoryAdapter;
import com.bellevia.talentexchange.common.models.ActivityHistoryBean;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.NoLineClickableSpan;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Single Holder For Default
 */
public class DefaultActivityHolder extends ActivityHolderBase<ActivityHistoryBean.TalentHistoryDetails> {

    /**
     * Receives an email address and an action code: 6 for the engagement manager span, 5 for the
     * screener span.
     */
    public interface ActivityActionCallback {
        void onActionClick(String userInfo, int actionType);
    }

    ActivityActionCallback actionCallback;

    private TextView dateView;
    private TextView titleView;
    private TextView contentView;
    /**
     * Replaced on every bind with the extra object, and read only when an offer title is clicked.
     */
    private ActivityHistoryAdapter.ActivityItemClickListener adapterCallback;

    /**
     * The base constructor has already run createView by the time the callback is stored.
     */
    public DefaultActivityHolder(ActivityActionCallback callback) {
        this.actionCallback = callback;
    }

    @Override
    public View createView() {
        View itemView = View.inflate(BaseApplication.getContext(), R.layout.item_activity_detail_default, null);
        contentView = (TextView) itemView.findViewById(R.id.tv_activity_detail_content);
        titleView = (TextView) itemView.findViewById(R.id.tv_activity_detail_title);
        dateView = (TextView) itemView.findViewById(R.id.tv_activity_detail_date);
        return itemView;
    }

    @Override
    public void bindData(ActivityHistoryBean.TalentHistoryDetails detail) {

    }

    @Override
    public void bindDataWithExtra(final ActivityHistoryBean.TalentHistoryDetails detail, Object extra) {

        Log.e("refreshView---->2", "refresh");
        // Throws ClassCastException if extra is another type. A null extra is accepted here but
        // would throw when an offer title is clicked.
        adapterCallback = (ActivityHistoryAdapter.ActivityItemClickListener) extra;

        String offerTitle;
        String activityDisplayName = detail.getActivityDisplayName();
        // Set before the branches, so an "Offer Sent" entry briefly shows its raw name until that
        // branch replaces it.
        titleView.setText(activityDisplayName);

        String activityDate;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            activityDate = DateUtils.convertToLocalZone(DateUtils.formatDateWithFormatter(DateUtils.parseTime(detail.getActivityDate()), sdf),
                    sdf);
        } catch (Exception e) {
            activityDate = DateUtils.convertToLocalZoneFormat(detail.getActivityDate(), new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a",
                            Locale.US),
                    new SimpleDateFormat("MM/dd/yyyy", Locale.US));
        }

        dateView.setText(activityDate);

        // Placeholder text from resources that highlightName receives with the real name and the
        // clickable span to build the body.
        final String REPLACE_NAME = StringUtils.trimOrEmpty(BaseApplication.getContext().getString(R.string.replace_name));

        // Without a link movement method, the clickable spans in the body would not receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Throws NullPointerException if the entry has no display name.
        if (activityDisplayName.equals("Offer Sent")) {

            offerTitle = "Offer Received";
            titleView.setText(offerTitle);
            titleView.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.orange));
            String offerMsg = "Congratulations! Engagement Manager "
                    + REPLACE_NAME
                    + " has offered you a role.";

            String managerName = detail.getEngManager();
            contentView.setText(StringUtils.highlightName(offerMsg, managerName, new NoLineClickableSpan() {
                @Override
                public void onClick(View textView) {
                    actionCallback.onActionClick(detail.getEngManagerEmail(),
                            6);
                }
            }));

            // Every branch sets the enabled state, and a disabled view does not fire its click
            // listener. A listener attached during an earlier offer bind therefore cannot fire for
            // other entry types.
            titleView.setEnabled(true);

            titleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Throws NumberFormatException if the role ID is not a whole number.
                    adapterCallback.onItemClick(Integer.parseInt(detail.getRoleID()));

                }
            });
        } else if (activityDisplayName.equals("Invited to Screening")
                || activityDisplayName.equals("Screened")
                || activityDisplayName.equals("Screening Cancelled")) {

            titleView.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.darkGrey));
            String descprtion = "Screener " + REPLACE_NAME;

            String screenerName = StringUtils.trimOrEmpty(detail.getScreenedBy());

            contentView.setText(StringUtils.highlightName(descprtion, screenerName,
                    new NoLineClickableSpan() {
                        @Override
                        public void onClick(View textView) {
                            actionCallback.onActionClick(detail.getScreenerEmail(),
                                    5);
                        }
                    }));
            titleView.setEnabled(false);
        } else if (activityDisplayName.equals("Shown Interest")) {
            titleView.setEnabled(false);
            titleView.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.darkGrey));
            contentView.setText(detail.getShowInterestComments());

        } else if (activityDisplayName.equals("Withdrew Interest")) {
            titleView.setEnabled(false);
            titleView.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.darkGrey));
            contentView.setText(detail.getWithdrawnReason());

        } else if (activityDisplayName.equals("Declined Screening")) {
            titleView.setEnabled(false);
            titleView.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.darkGrey));
            contentView.setText(detail.getScreeningNote());

        } else if (activityDisplayName.equals("Offer Declined")) {

            titleView.setEnabled(false);
            titleView.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.darkGrey));
            // Shows only the first decline reason; an empty list throws IndexOutOfBoundsException.
            contentView.setText(StringUtils.trimOrEmpty(detail.getOfferDeclineReasons().get(0)));
        } else {
            // Any other activity type gets a grey, disabled title and empty body text.
            titleView.setEnabled(false);
            titleView.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.darkGrey));
            contentView.setText("");
        }
    }
}
