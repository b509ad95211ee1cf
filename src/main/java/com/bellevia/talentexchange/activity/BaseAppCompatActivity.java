/*
 * Base activity for the app's screens: it builds the toolbar and back navigation, and on every
 * resume registers itself with the application and, when the network check passes, runs push-token
 * calls and a server version check. A per-instance foreground flag and the memory-cache entry
 * "activityTime" are shared by onResume and onStop to decide whether a token refresh is sent. The
 * version check fetches the server's version code asynchronously and, if it is higher than the
 * installed one, shows a non-cancelable update dialog. Subclasses must call initToolbar before
 * setupNavigation, because setupNavigation uses the toolbar it assigns.
 */
package com.bellevia.talentexchange.activity;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.CacheUtils.MemoryCacheUtils;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.fragments.CommonProgressDialogFragment;
import com.bellevia.talentexchange.fragments.CommonVersionDialogFragment;
import com.bellevia.talentexchange.service.PushNotificationSender;

/**
 * Description:     The base activity for activity which extends AppCompatActivity
 */
public class BaseAppCompatActivity extends AppCompatActivity  {
    protected Toolbar toolbar;
    protected FrameLayout toolbarView;
    protected CommonProgressDialogFragment loadingDialog = null;
    protected CommonVersionDialogFragment versionDialog = null;
    /**
     * False until the first onResume of this instance; onStop resets it only when Utility reports
     * the whole app is no longer in the foreground.
     */
    private boolean inForeground = false;
    private void checkAppVersion() {
        // Asynchronous: the outcome is handled only in the callbacks below, after onResume has
        // returned.
        ApiClient.getServerVersionCode(this, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logInfo("BaseAppCompatActivity", "error serverVersionCode:" + error);
            }

            @Override
            public void onResponse(String response) {
                int curVersionCode = BaseApplication.getVersionCode();
                try {
                    // The body must be plain integer text; e.g. "12" against an installed 11 shows
                    // the dialog, while a non-numeric body goes to the catch and is only logged.
                    int serverVersionCode = Integer.valueOf(response).intValue();
                    if (curVersionCode < serverVersionCode)
                        showVersionDialog(BaseAppCompatActivity.this);
                } catch (NumberFormatException e) {
                    LogUtils.logInfo("BaseAppCompatActivity", "error serverVersionCode:" + response);
                }
            }
        });
    }

    /**
     *show update dialog
     */
    public void showVersionDialog(AppCompatActivity activity) {
        // Created lazily once per activity and reused; its button opens the store listing through
        // Utility with the application context.
        if(versionDialog == null) {
            versionDialog = CommonVersionDialogFragment.newInstance(activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utility.openPlayStore(BaseApplication.getInstance());
                }
            });
        }
        // The isAdded guard stops a second show when a later resume finishes another version check
        // while the dialog is already displayed.
        if(!versionDialog.isAdded())
        {
            versionDialog.show(getFragmentManager(), "dialog");
            // Non-cancelable, so back or an outside tap cannot dismiss the update prompt.
            versionDialog.setCancelable(false);
        }
    }

    /**
     * Init the toolbar
     */
    public void initToolbar(String title) {
        // The layout must contain both ids; without R.id.toolbar the field is null and setTitle
        // throws.
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbarView = (FrameLayout) this.findViewById(R.id.toolbar_view);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        //set overflow icon to null
        toolbar.setOverflowIcon(null);
        // No navigation icon is set here; setupNavigation only adds a click listener.
        toolbar.setNavigationIcon(null);
    }

    /**
     * Set up the action bar
     */
    public void setupNavigation() {
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setVisibility(View.VISIBLE);
        final BaseAppCompatActivity activity = this;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not stay open over the previous screen.
                Utility.hideKeyboard(v.getRootView());
                activity.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!inForeground) {
            inForeground = true;
            Log.e("ACTIVITY", "Program arise to forceground");
        }
        try {
            // Registered before any network check, so the application knows the visible activity
            // even when offline.
            BaseApplication.getInstance().setCurrentActivity(this);
            if (InputValidator.checkNetwork(this)) {
                // Push calls run only when the application holds a non-empty getIssued2 value.
                if (StringUtils.isNotEmpty(BaseApplication.getInstance().getIssued2())) {
                    PushNotificationSender pushNotificationSender = new PushNotificationSender();
                    if (inForeground) {
                        String firstCalls = MemoryCacheUtils.getInstance().getCache("activityTime", MemoryCacheUtils.QUAT_HOUR_TTL);
                        // A refresh is sent when getCache returns nothing for "activityTime" under
                        // the quarter-hour TTL, or when DateUtils reports the issued2 value
                        // expired with the argument 15.
                        if (TextUtils.isEmpty(firstCalls) || DateUtils.isExpired(BaseApplication.getInstance().getIssued2(), 15)) {
                            pushNotificationSender.sendTokenRefresh(this);
                        }
                    }
                    pushNotificationSender.sendGatherMobilePhone(this);
                }
                // Runs on every resume with network, whether or not an issued2 value exists.
                checkAppVersion();
            }
        }catch(Exception e)
        {
            // Any exception from the steps above is logged and swallowed so the resume itself
            // completes.
            LogUtils.logException("BaseAppCompatActivity", e);
        }
    }

    @Override
    protected void onStop() {
        if (!Utility.isAppInForeground(this)) {
            inForeground = false;
            // onResume only tests this entry for emptiness, so what matters is whether it is still
            // cached, not that it holds "false".
            MemoryCacheUtils.getInstance().setCache("activityTime", String.valueOf(inForeground));
            Log.e("ACTIVITY", "Program enter into background");
        }
        super.onStop();
    }
}
