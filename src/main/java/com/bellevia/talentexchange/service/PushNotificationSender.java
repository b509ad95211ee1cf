/*
 * Sends intents to PushNotificationEventReceiver, each tagged with an action string and an int
 * extra "type" of 1. The token-refresh, gather-phone and logout methods broadcast their intent at
 * once. The download method instead posts a system notification whose tap fires a one-shot
 * broadcast carrying the caller's bundle. No state is kept between calls; each call builds its own
 * Intent.
 */
package com.bellevia.talentexchange.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.bellevia.talentexchange.R;

public class PushNotificationSender {

    public void sendTokenRefresh(Context context){
        Intent intent = new Intent(context, PushNotificationEventReceiver.class);
        intent.setAction("token_refresh");
        intent.putExtra("type", 1);
        PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);
        context.sendBroadcast(intent, null);
    }

    public void showDownloadNotification(Context context, Bundle data){
        Intent intent = new Intent(context, PushNotificationEventReceiver.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("download_clicked");
        intent.putExtra("type", 1);
        // Extras from the bundle are copied after "type" is set, so a "type" key inside the bundle
        // replaces the value 1.
        intent.putExtras(data);

        String file_name = data.getString("file_name", "");
        Long file_size = data.getLong("file_size", 0L);

        // The millisecond clock truncated to int is the request code, so notifications made at
        // different times get separate PendingIntents and none reuses another's extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);

        // Integer division truncates at each step: 3,500,000 bytes gives 3417 K and then "3Mb",
        // 500,000 bytes gives "488Kb", and anything under 1024 bytes gives "0Kb".
        Long file_size_k = file_size / 1024;
        String size_info = "";
        if (file_size_k >= 1024){
            size_info = (file_size_k / 1024) + "Mb";
        }else {
            size_info = file_size_k + "Kb";
        }

        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_message)
                .setContentTitle(file_name)
                .setContentText("Downloaded," + size_info)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText("Downloaded," + size_info))
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The clock-based id gives each download its own notification instead of replacing the
        // previous one.
        notificationManager.notify((int)System.currentTimeMillis(), notification);
    }

    public void sendGatherMobilePhone(Context context){
        Intent intent = new Intent(context, PushNotificationEventReceiver.class);
        intent.setAction("gather_mobile_phone");
        intent.putExtra("type", 1);
        PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);
        context.sendBroadcast(intent, null);
    }

    public void sendLogout(Context context){
        Intent intent = new Intent(context, PushNotificationEventReceiver.class);
        intent.setAction("logoutwithNoError");
        intent.putExtra("type", 1);
        PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);
        context.sendBroadcast(intent, null);
    }
}
