/*
 * Binds one user-activity notification into a row whose child views the constructor looks up once
 * from rootView. bind sets the unread marker, role title, header, activity text, local-time date
 * and offer status. It also turns the screener's name in the activity text into a clickable span
 * that reports the screener's email to the OnNotificationActionListener. The offer status type
 * both picks the status label from statusNames and sets the title color.
 */
package com.bellevia.talentexchange.common.holders;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.Notification;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.NoLineClickableSpan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

public class NotificationViewHolder extends SimpleViewHolder {
    private TextView titleView;
    private TextView activityHeaderView;
    private TextView timeView;
    private TextView offerStatusView;
    private TextView activityTextView;
    private ImageView pointIcon;
    private Context context;
    OnNotificationActionListener listener;

    /**
     * Callback for the clickable screener name; bind passes the screener's email and the flag
     * value 5.
     */
    public interface OnNotificationActionListener {
        void onContactRequested(String email,int flag);
    }

    /**
     * Labels shown in the offer status view for types other than 0 and 1; a type missing from the
     * map gives a null label.
     */
    public static LinkedHashMap<Integer, String> statusNames = new LinkedHashMap<>();

    static {
        statusNames.put(1, "Role Offer Pending");
        statusNames.put(2, "Role Accepted");
        statusNames.put(3, "Role Declined");
        statusNames.put(4, "Role Offer Expired");
    }

    private final int statusNone = 0;
    private final int statusPending = 1;


    public NotificationViewHolder(Context context, View rootView, OnNotificationActionListener listener) {
        super(rootView);
        this.context = context;
        this.listener = listener;
        pointIcon = (ImageView) rootView.findViewById(R.id.iv_point);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        activityHeaderView = (TextView) rootView.findViewById(R.id.tv_activityheader);
        timeView = (TextView) rootView.findViewById(R.id.tv_timeDuration);
        activityTextView = (TextView) rootView.findViewById(R.id.tv_activitytext);
        offerStatusView = (TextView) rootView.findViewById(R.id.tv_offer_status);

    }

    public void bind(final Notification.UserActivity activity) {

        // The marker is enabled only while the activity is unread, so its enabled state tracks
        // read status.
        pointIcon.setEnabled(!activity.isRead());

        String roleTitle = StringUtils.nullToEmpty(activity.getRoleName());
        titleView.setText(roleTitle);

        String activityHeader = StringUtils.nullToEmpty(activity.getActivityHeader());
        activityHeaderView.setText(activityHeader);
        activityHeaderView.setTypeface(FormatUtils.getFontTypeface(context));

        String activityText = StringUtils.nullToEmpty(activity.getActivityText());
        // LinkMovementMethod is what lets a ClickableSpan inside the text receive taps; it is set
        // before the branches so the highlighted name below can be clicked.
        activityTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The name becomes a link only when it is non-empty and appears in the activity text;
        // otherwise the plain text is shown, empty when it was null.
        if (StringUtils.isNotEmpty(activity.getScreenerName())) {
            if (activityText.contains(activity.getScreenerName())) {
                activity.getActivityText().replace(activity.getScreenerName(),context.getResources().getString(R.string.replace_name));
                activityTextView.setText(StringUtils.highlightName(activity.getActivityText(), activity.getScreenerName(), new NoLineClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.onContactRequested(activity.getScreenerEmail(),5);
                    }
                }));
            } else {
                activityTextView.setText(activityText);
            }
        } else {
            activityTextView.setText(activityText);
        }

        String activityDate = StringUtils.nullToEmpty(activity.getActivityDate());
        // Parses the stored date, reformats it as month/day/year with 24-hour time and converts it
        // to the local zone; any exception leaves the unconverted string, which is empty when the
        // date was null.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Date parsed = DateUtils.parseTime(activityDate);
            activityDate = DateUtils.formatDateWithFormatter(parsed, sdf);
            activityDate = DateUtils.convertToLocalZone(activityDate, sdf);
        } catch (Exception e) {

        }
        timeView.setText(activityDate);

        int statusType = activity.getOfferStatusType();
        // Status 0 or 1 hides the status line and colors the title orange. Any other type shows
        // its label with a darkGrey title; for example, 3 gives Role Declined.
        if (statusType == statusNone || statusType == statusPending) {
            offerStatusView.setVisibility(View.GONE);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.orange));
        } else {
            offerStatusView.setVisibility(View.VISIBLE);
            offerStatusView.setText(statusNames.get(statusType));
            titleView.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        }
    }

}
