/*
 * Launch screen that shows the app version and, after a short delay, sends the user to the login
 * screen or the main screen. onCreate first drops a duplicate launcher start, then copies any
 * deep-link query values into the intent and passes it to routeAfterLaunch. Routing reads two
 * cached values, the last seen version name and a sign-in flag. The delayed start of the next
 * screen runs on a Handler whose pending posts are cleared in onDestroy.
 */
package com.bellevia.talentexchange.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.LogUtils;

public class WelcomeActivity extends Activity {
    /**
     * Carries the delayed hand-off to the next screen; onDestroy clears it so a closed splash does
     * not start another activity.
     */
    private final Handler mHandler = new Handler();
    /**
     * Returns true unless the cached version is non-empty and equal to the running one, and it
     * always stores the running version, so a second call in the same launch returns false. For
     * example, an empty cache gives true, and a cached name equal to the current one gives false.
     */
    private boolean isVersionChanged() {
        String currentVersion = ACacheHelper.getMemoryCache(this, "VERSION_NAME");
        String newVersion = BaseApplication.getVersionName();

        boolean isVersionChanged = true;
        if(TextUtils.isEmpty(currentVersion) == false && currentVersion.equals(newVersion)){
            isVersionChanged = false;
        }
        // store the current version for the next launch
        ACacheHelper.setMemoryCache(this, "VERSION_NAME", newVersion, true);
        return isVersionChanged;
    }

    private void routeAfterLaunch(final Intent intent) {
        String flag = ACacheHelper.getMemoryCache(this, "SIGNIN_FLAG");
        // isVersionChanged comes first in the chain, so it runs and updates the cache on every
        // launch. Login is chosen after a version change, when there is no sign-in flag, or when
        // the flag is the login value; any other flag opens the main screen.
        boolean isResigerUser = isVersionChanged()
                || TextUtils.isEmpty(flag)
                || "SIGNIN_FLAG_LOGIN".equals(flag);

        if (isResigerUser) {
            openLoginScreen(intent);
        } else {
            openMainScreen(intent);
        }
    }

    private void openLoginScreen(final Intent intent) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                intent.setComponent(new ComponentName(WelcomeActivity.this, LoginActivity.class));
                // Clearing the task leaves the login screen as the only activity in it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }, 800L);
    }

    private void openMainScreen(final Intent intent) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                intent.setComponent(new ComponentName(WelcomeActivity.this, BaseActivity.class));
                // Asks the main screen to refresh the token; unlike the login path, this path does
                // not clear the task.
                intent.putExtra("FLAG_REFRESH_TOKEN", true);
                startActivity(intent);
                finish();
            }
        }, 800L);
    }

    /**
     * Returns the intent for the next screen: a new empty one for null input, and the input
     * unchanged unless it is a VIEW with data. A deep link gets its query values copied into
     * extras, or is replaced by a new empty intent when redirectType is not an integer.
     */
    private Intent handleDeepLinkIntent(Intent intent) {

        if (intent == null) {
            intent = new Intent();
        } else {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri data = intent.getData();
                if (data != null) {
                    String profileId = data.getQueryParameter("profileId");
                    String redirectType = data.getQueryParameter("redirectType");
                    String roleId = data.getQueryParameter("roleId");
                    String searchId = data.getQueryParameter("searchId");
                    String focusAreaId = data.getQueryParameter("focusAreasId");
                    String engagementId = data.getQueryParameter("engagementId");
                    String transactionId = data.getQueryParameter("transactionId");
                    String timeSheetDate = data.getQueryParameter("startDate");
                    boolean validIntent = true;
                    try {
                        // Used only as a check: a missing redirectType reaches parseInt as null
                        // and fails the same way as text such as abc.
                        Integer.parseInt(redirectType);
                    } catch (NumberFormatException e) {
                        LogUtils.logError("WelcomeActivity",
                                "bad deep link redirect type");
                        validIntent = false;
                    }

                    // engagementId is optional: engagementId=42 gives 42, while a missing or
                    // non-numeric value leaves -1 in the extra.
                    int engId = -1;
                    try {
                        engId = Integer.parseInt(engagementId);
                    } catch (Exception e) {
                    }

                    if (validIntent) {
                        // The remaining values are passed on as strings, null when the query lacks
                        // them; the focusAreasId and startDate parameters go into
                        // EXTRA_FOCUS_AREA_ID and EXTRA_TIME_SHEET_DATE.
                        intent.putExtra("EXTRA_PROFILE_ID", profileId);
                        intent.putExtra("EXTRA_ROLE_ID", roleId);
                        intent.putExtra("EXTRA_REDIRECT_TYPE", redirectType);
                        intent.putExtra("EXTRA_SEARCH_ID", searchId);
                        intent.putExtra("EXTRA_FOCUS_AREA_ID", focusAreaId);
                        intent.putExtra("EXTRA_ENGAGEMENT_ID", engId);
                        intent.putExtra("EXTRA_TRANSACTION_ID", transactionId);
                        intent.putExtra("EXTRA_TIME_SHEET_DATE", timeSheetDate);
                    } else {
                        // An invalid link is replaced by an empty intent, which drops its action,
                        // data and any extras it carried.
                        intent = new Intent();
                    }
                }
            }
        }

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.logInfo("WelcomeActivity", "WelcomeActivity onCreate");

        /**
         * Finish a second launcher instance when the task already exists
         */
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String intentAction = intent.getAction();
            // Only a plain launcher start, with the MAIN action and LAUNCHER category, is finished
            // when other activities already sit in the task, so the user returns to the running
            // app; other starts, such as deep links, continue.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null
                    && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_welcome);
        TextView headTextView = (TextView) findViewById(R.id.tv_head);
        TextView tmTextView = (TextView) findViewById(R.id.tv_tm);
        TextView appVersion = (TextView) findViewById(R.id.tv_app_version);
        appVersion.setText(getResources().getString(R.string.version_info) + " " + BaseApplication.getVersionName());
        headTextView.setTypeface(FormatUtils.getFontTypeface(this));
        tmTextView.setTypeface(FormatUtils.getFontTypeface(this));

        // Deep-link parsing runs before routing so the extras reach whichever screen is opened.
        Intent  intent = handleDeepLinkIntent(getIntent());
        routeAfterLaunch(intent);

        BaseApplication.getInstance();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
