/*
 * Turns each GCM message into a system notification while the user holds a valid token, then adds
 * one to the badge and to the notification total. Tapping the notification sends a message_clicked
 * broadcast to PushNotificationEventReceiver carrying the payload's routing fields, so the routing
 * happens there. Any exception is logged and swallowed.
 */
package com.bellevia.talentexchange.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.utils.BadgeDelegator;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.NotificationData;
import com.bellevia.talentexchange.common.utils.StringUtils;

public class RexGcmListenerService extends GcmListenerService {

    @Override
    public void onCreate() {

    }

    private void refreshCounters() {
        BadgeDelegator.getInstance().addBadges(1);
        NotificationData.getInstance().incrementTotalCount();
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        try {
            // Only notify when a user is signed in
            if (BaseApplication.getInstance().hasValidToken()) {
                showNotification(data);

                // Counters rise only after the notification was posted without throwing.
                refreshCounters();
            }

        } catch (Exception ex) {
            LogUtils.logException(RexGcmListenerService.class.getSimpleName(), ex);
        }
    }

    /**
     * Reads the message text and routing fields from the payload and posts a notification whose
     * tap broadcasts them back to the app.
     */
    private void showNotification(Bundle data) {

        String message = data.getString("message");
        String roleId;

        // A missing roleId becomes "0" unless matchingEventId is present, in which case
        // matchingEventId is used below.
        if (data.getString("roleId") == null && !StringUtils.isNotEmpty(data.getString("matchingEventId"))) {
            roleId = "0";
        } else {
            roleId = data.getString("roleId");
        }

        String matchingEventId = data.getString("matchingEventId");
        String destinationTypeId = data.getString("destinationTypeId");
        String activityId = data.getString("activityId");
        String screenerName = data.getString("screenerName");
        String digestScheduleId = data.getString("digestScheduleId");

        if (StringUtils.isNotEmpty(screenerName)) {
            // screener notifications always use destination type 104
            destinationTypeId = String.valueOf(104);
        }
        LogUtils.logDebug("RexGcmListenerService", "Robin data: " + data);
        LogUtils.logDebug("RexGcmListenerService", "Robin Message: " + message);
        LogUtils.logDebug("RexGcmListenerService", "Robin roleId: " + roleId);
        LogUtils.logDebug("RexGcmListenerService", "Robin destinationTypeId: " + destinationTypeId);
        LogUtils.logDebug("RexGcmListenerService", "Robin digestScheduleId: " + digestScheduleId);

        Intent intent = new Intent(this, PushNotificationEventReceiver.class);
        intent.setAction("message_clicked");
        intent.putExtra("type", 1);
        intent.putExtra("activityId", activityId);

        // A message mentioning a returned expense report or timesheet is sent with destination
        // "0", which the receiver opens as the launcher page.
        if (message.contains("Expense Report Returned") || message.contains("Timesheet returned")) {
            intent.putExtra("destinationTypeId", String.valueOf(0));
        } else {
            intent.putExtra("destinationTypeId", destinationTypeId);
        }

        // roleId wins when present, and matchingEventId is sent as roleId only when roleId is
        // empty. For example, with no roleId and matchingEventId "x", roleId is null here and "x"
        // is sent. With neither field, roleId is "0".
        if (StringUtils.isNotEmpty(roleId)) {
            intent.putExtra("roleId", roleId);
        } else if (StringUtils.isNotEmpty(matchingEventId)) {
            intent.putExtra("roleId", matchingEventId);
        }

        if (StringUtils.isNotEmpty(digestScheduleId)) {
            intent.putExtra("digestScheduleId", digestScheduleId);
        }

        // The request code comes from the current time, so each notification gets its own
        // PendingIntent instead of reusing an earlier one with old extras. FLAG_ONE_SHOT lets that
        // intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_message)
                .setContentTitle("Talent Exchange")
                .setContentText(message)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message));

        Notification notification = notificationBuilder.build();
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A time-based id keeps each new notification from replacing an earlier one posted under
        // the same id.
        notificationManager.notify((int) System.currentTimeMillis(), notification);
    }
}
