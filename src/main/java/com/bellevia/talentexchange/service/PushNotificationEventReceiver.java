/*
 * Receives the app's broadcast actions and routes each one to its work. These are: opening the app
 * from a tapped notification, refreshing the auth token, checking whether a contact number must be
 * collected, showing a survey, logging out with or without a message, and reacting to finished or
 * tapped downloads. Any intent with a "type" extra first cancels the notification with that id.
 * Both logout paths clear the session, badges and all notifications, then start the login action
 * in a new, cleared task. A failed token refresh leads to the logout that shows a message.
 */
package com.bellevia.talentexchange.service;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.BaseActivity;
import com.bellevia.talentexchange.activity.LoginActivity;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.models.PersonalizationBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.BadgeDelegator;
import com.bellevia.talentexchange.common.utils.CacheUtils.MemoryCacheUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.dashboard.EligibilityPresenter;
import com.bellevia.talentexchange.dashboard.FragmentFactory;
import com.bellevia.talentexchange.fragments.CreateProfile.CreateMobilePhoneFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.io.File;

public class PushNotificationEventReceiver extends BroadcastReceiver {

    /**
     * Pops the top back-stack entry once if a CreateMobilePhoneFragment is among the current
     * fragments. It does nothing for a null activity or an empty back stack.
     */
    private void popProfileFragment(AppCompatActivity ctx) {

        if (ctx != null && ctx.getSupportFragmentManager() != null &&
                ctx.getSupportFragmentManager().getBackStackEntryCount() > 0) {

            for (Fragment mFragment : ctx.getSupportFragmentManager().getFragments()) {
                if (mFragment instanceof CreateMobilePhoneFragment) {
                    ctx.getSupportFragmentManager().popBackStackImmediate();
                    break;
                }
            }
        }
    }
    /**
     * When a contact number is required, opens factory type 90 on the current activity. Otherwise
     * it leaves the contact-number screen if that screen is showing.
     */
    private void routeAfterContactCheck(boolean isBlocked) {
        if (isBlocked) {
            ToolbarFragment newFragment = FragmentFactory.createFragment(BaseApplication.getInstance().getCurrentActivity(), 90);
            ToolbarFragment.pageTransition(BaseApplication.getInstance().getCurrentActivity(), newFragment, true);

        } else {

            popProfileFragment(BaseApplication.getInstance().getCurrentActivity());
        }
    }
    /**
     * Decides whether the user must give a contact number. A cached answer under
     * "mobilePhoneCollect" is used at once. Without one, personalization is fetched, a successful
     * answer is cached and then routed. A failed fetch or a reply that is not a success changes
     * nothing.
     */
    private void handleContactNumberGate(final Context ctx) {
        final String cachedBlocked = MemoryCacheUtils.getInstance().getCache("mobilePhoneCollect", MemoryCacheUtils.SHORT_TTL);

        LogUtils.logDebug("PushNotificationEventReceiver", "Robin doWorkForContactNo>>" + cachedBlocked);

        if (cachedBlocked == null) {
            EligibilityPresenter.fetchPersonalization(ctx,  new ResponseCallback() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // no-op here
                }

                @Override
                public void onResponse(String response) {
                    Gson gson = new Gson();
                    PersonalizationBean personalizationBean = gson.fromJson(response, PersonalizationBean.class);
                    LogUtils.logDebug("PushNotificationEventReceiver", "Robin call PersonalizationBean>>" + personalizationBean.isForceFillContactNo());

                    if (personalizationBean.isResponseSuccess()) {

                        // Stored as the string "true" or "false", which Boolean.valueOf turns back
                        // into the flag on the cached path.
                        MemoryCacheUtils.getInstance().setCache("mobilePhoneCollect", String.valueOf(personalizationBean.isForceFillContactNo()));

                        routeAfterContactCheck(personalizationBean.isForceFillContactNo());

                    }
                }
            }, false);
        } else {
            // Boolean.valueOf is true only for "true", ignoring case, so any other cached text
            // counts as not required.
            boolean isBlocked = Boolean.valueOf(cachedBlocked);

            routeAfterContactCheck(isBlocked);

        }
    }

    private class RefreshTokenCallback implements ResponseCallback {
        private Context context;

        public RefreshTokenCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Logs out on a 401 or 400 status, or when no network response arrived at all, as with
            // a timeout or no connection. Other status codes, such as 500, leave the session in
            // place.
            if ((error.networkResponse != null && (error.networkResponse.statusCode == 401 || error.networkResponse.statusCode == 400))
                    || error.networkResponse == null) {
                logoutWithMessage(context);
            }
        }

        @Override
        public void onResponse(String response) {
            LogUtils.logDebug("PushNotificationEventReceiver", "refresh SUCCESS");
        }
    }

    private void refreshToken(Context context) {
        ApiClient.refreshToken(context, new RefreshTokenCallback(context));
    }


    /**
     * Shows the authentication-failed toast, then does the same teardown as logoutSilently.
     */
    private void logoutWithMessage(Context context) {

        Toast.makeText(context, context.getString(R.string.authentication_failed), Toast.LENGTH_SHORT).show();

        // Both clearSession variants run. If either throws, the exception is logged and the logout
        // goes on.
        try {
            ApiClient.clearSession();
            ApiClient.clearSession(context);
        } catch (Exception ex) {
            LogUtils.logException(PushNotificationEventReceiver.class.getSimpleName(), ex);

        }
        Intent logoutIntent = new Intent("com.talentexchange.LOGIN_ACTION");
        // NEW_TASK is needed to start an activity from a receiver's context, and CLEAR_TASK drops
        // the activities already in that task.
        logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        EligibilityPresenter.clearMboFinished();
        BadgeDelegator.getInstance().clearBadges();

        // clear notification
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        context.startActivity(logoutIntent);

    }

    /**
     * Same teardown and login launch as logoutWithMessage, but without the toast.
     */
    private void logoutSilently(Context context) {


        try {
            ApiClient.clearSession();
            ApiClient.clearSession(context);
        } catch (Exception ex) {
            LogUtils.logException(PushNotificationEventReceiver.class.getSimpleName(), ex);

        }
        Intent logoutIntent = new Intent("com.talentexchange.LOGIN_ACTION");
        logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        EligibilityPresenter.clearMboFinished();
        BadgeDelegator.getInstance().clearBadges();

        // clear notification
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        context.startActivity(logoutIntent);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.logDebug("PushNotificationEventReceiver", "Robin onReceive>>" + action);

        // "type" carries a notification id, and RexGcmListenerService puts 1 there. With no extra
        // the default of -1 skips the cancel.
        int notificationId = intent.getIntExtra("type", -1);
        if (notificationId != -1) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notificationId);
        }

        if ("message_clicked".equals(action)) {
            String destinationTypeId = intent.getExtras().getString("destinationTypeId");

            Intent i = new Intent(context, BaseActivity.class);
            // Destination "0" opens BaseActivity as the launcher entry, whatever the sign-in
            // state. Any other destination opens BaseActivity, or LoginActivity when there is no
            // valid token.
            if (String.valueOf(0).equals(destinationTypeId)) {
                // go to the app opening page
                i.setAction(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
            } else {
                // check user sign-in state
                if ( ! BaseApplication.getInstance().hasValidToken()) {
                    i = new Intent(context, LoginActivity.class);
                }
            }

            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Every extra from the notification is passed on, so the opened screen receives
            // roleId, destinationTypeId and the rest.
            i.putExtras(intent.getExtras());
            context.startActivity(i);

            // Each tapped message removes one badge, matching the one added when it arrived.
            BadgeDelegator.getInstance().removeBadge();
        } else if ("token_refresh".equals(action)) {
            refreshToken(context);
        } else if ("gather_mobile_phone".equals(action)) {
            handleContactNumberGate(context);
        } else if ("un-survey".equals(action)) {
            EligibilityPresenter.getSurveyFragment(context);
        } else if ("logout".equals(action)) {
            logoutWithMessage(context);
        } else if ("logoutwithNoError".equals(action)) {
            logoutSilently(context);
        } else if ("alarm_refresh".equals(action)) {
            // nothing to do for an alarm refresh
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            final DownloadManager dm = (DownloadManager) context.
                    getSystemService(Context.DOWNLOAD_SERVICE);
            final DownloadManager.Query reqQ = new DownloadManager.Query();
            // A missing download id falls back to 0 and is used as the query filter.
            final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            reqQ.setFilterById(downloadId);
            Cursor c = dm.query(reqQ);
            try {

            // With no matching row, neither the notification nor the toast appears.
            if (c.moveToFirst()) {
                String filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));

                if (filePath != null) {
                    Bundle data = new Bundle();
                    // The notification gets the local file's name and its size in bytes.
                    data.putString("file_name", new File(filePath).getName());
                    data.putLong("file_size", new File(filePath).length());

                    PushNotificationSender sender = new PushNotificationSender();
                    sender.showDownloadNotification(context, data);
                }

                String toastMsg = context.getResources().getString(R.string.save_to_local_success);
                Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
            }
            } finally {
                // The cursor is closed in finally, so it is released even if reading a column
                // throws.
                c.close();
            }
        } else if ("download_clicked".equals(action)) {
            // Opens the system list of downloads in a new task.
            Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
