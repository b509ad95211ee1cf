/*
 * Handles messages delivered through Firebase Cloud Messaging. A message with a data payload adds
 * one to the app badge and one to the notification total, but only while the app holds a valid
 * token. Any exception from that work is logged rather than thrown. The data handler does nothing
 * with the payload, and a notification payload is only logged.
 */
package com.bellevia.talentexchange.service;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.utils.BadgeDelegator;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.NotificationData;

import java.util.Map;

@Deprecated
public class GlobalMessagingService extends FirebaseMessagingService {
    private static final String logTag = "GlobalMessagingService";

    /**
     * Called once per data message, so the badge and the stored total each rise by exactly one.
     */
    private void refreshSessionState() {
        BadgeDelegator.getInstance().addBadges(1);
        NotificationData.getInstance().incrementTotalCount();
    }

    private void handleDataPayload(Map<String, String> data) {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(logTag, "Robin From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(logTag, "Robin Message data payload: " + remoteMessage.getData());
            try {
                // Without a valid token, the message is logged but the counters are left alone.
                if (BaseApplication.getInstance().hasValidToken()) {
                    refreshSessionState();
                    handleDataPayload(remoteMessage.getData());
                }
            } catch (Exception ex) {
                LogUtils.logException(logTag, ex);
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(logTag, "Robin Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }
}
