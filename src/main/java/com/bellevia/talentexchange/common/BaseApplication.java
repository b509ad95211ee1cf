/*
 * Application singleton that exposes itself statically, keeps the current activity and a login
 * flag in memory, and stores the signed-in account through ACacheHelper under the "account" key.
 * Every token getter goes through hasValidToken, which reads the account from the cache again on
 * each call. When no account or access token is stored they return null, except the user id, which
 * returns "0", and the user name, which returns "".
 */
package com.bellevia.talentexchange.common;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.bellevia.talentexchange.common.models.RexPerson;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.CacheUtils.MemoryCacheUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;

/**
 * 基类
 */
public class BaseApplication extends AnalysisApplication {

    private static BaseApplication instance;
    private AppCompatActivity currentActivity;
    private boolean loginState = false;

    public static Context getContext() {
        return instance;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Reads this package's info from PackageManager; any exception is printed and gives "" here
     * and 0 in getVersionCode.
     */
    public static String getVersionName() {
        try {
            return getContext().getPackageManager().getPackageInfo(
                    getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getVersionCode() {
        try {
            return getContext().getPackageManager().getPackageInfo(
                    getContext().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 清除应用缓存
     */
    private void clearCaches() {
        // Runs from onCreate, so the memory cache starts empty in each new process while the
        // cached account is read through ACacheHelper.
        MemoryCacheUtils.getInstance().removeAllCache();
    }

    public void setCurrentActivity(AppCompatActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public void saveAccount(RexPerson account) {
        ACacheHelper.setBeanToCache(this, "account", account);
    }

    /**
     * Sets the login state.
     *
     * @param loginState the new login state
     */
    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }

    /**
     * 获取当前activity
     *
     * @return currentActivity
     */
    public AppCompatActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * @return loginState
     */
    public boolean isLoginState() {
        return this.loginState;
    }

    public RexPerson getAccount() {
        // Returns null when nothing is cached; a cached object that is not a RexPerson fails the
        // cast with ClassCastException.
        Object obj = ACacheHelper.getObjectFromCache(this, "account", true);
        if (obj != null) {
            return (RexPerson) obj;
        } else {
            return null;
        }
    }

    public boolean hasValidToken() {
        // An account that is present but whose access token StringUtils.isEmptyString accepts as
        // empty still counts as invalid.
        return !(getAccount() == null || StringUtils.isEmptyString(getAccount().getAccess_token()));
    }

    public String getAuthorizationHeader() {
        if (hasValidToken() && getAccount() != null) {
            // Token type, one space, then the access token; for example type "Bearer" and token
            // "abc" give "Bearer abc".
            return getAccount().getToken_type() + " " + getAccount().getAccess_token();
        } else {
            return null;
        }
    }

    public String getAccessToken() {
        if (hasValidToken()) {
            return getAccount().getAccess_token();
        } else {
            return null;
        }
    }

    public String getExpires2() {
        if (hasValidToken()) {
            return getAccount().getExpires();
        } else {
            return null;
        }
    }

    public String getIssued2() {
        if (hasValidToken()) {
            return getAccount().getIssued();
        } else {
            return null;
        }
    }

    public String getUserId2() {
        if (hasValidToken() && getAccount() != null) {
            return getAccount().getUser_id();
        } else {
            // Without a valid token the user id falls back to the string "0", not null as the
            // other token getters return.
            return "0";
        }
    }

    public String getUserName() {
        if (hasValidToken() && getAccount() != null) {
            return getAccount().getUserName();
        } else {
            return "";
        }
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so getContext and getInstance are already non-null for
        // code that runs during the analytics setup.
        instance = this;
        super.onCreate();
        clearCaches();
    }

}
