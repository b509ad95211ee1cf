/*
 * Decides which start screen to show: the profile welcome screen, the work-arrangement survey or
 * the contractor dashboard. It uses personalization data from the server and a survey-completion
 * flag stored on the device. fetchPersonalization requests that data, works out a status, copies
 * the results onto the cached account and writes a matching eligibility flag into the memory cache
 * under ELIGIBILITY_FLAG. getCurrentFragment later reads that flag and maps it to a fragment
 * through getEligibilityFragment, so it reflects the server only after fetchPersonalization's
 * response has been handled. setMboProcess sets the device flag in default shared preferences,
 * isMboFinished reads it and clearMboFinished removes it.
 */
package com.bellevia.talentexchange.dashboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import android.util.Pair;
import com.bellevia.talentexchange.activity.BaseActivity;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.PersonalizationBean;
import com.bellevia.talentexchange.common.models.PreCheckBean;
import com.bellevia.talentexchange.common.models.RexPerson;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.Md5Utils;
import com.bellevia.talentexchange.fragments.CreateProfile.CreateProfileWelcomeFragment;
import com.bellevia.talentexchange.fragments.CreateProfile.WorkArrangementSurveyFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.dashboard.ContractorDashboardFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class EligibilityPresenter {
        /**
         * Written whenever no special screen applies; getCurrentFragment treats any other cached
         * value, including a missing one, the same way.
         */
        private static final String ELIGIBILITY_FLAG_NORMAL = "ELIGIBILITY_FLAG_NORMAL";
        /**
         * Memory-cache key whose value is one of the ELIGIBILITY_FLAG_* strings; it is shared by
         * every method that writes or reads the current eligibility state.
         */
        public static final String ELIGIBILITY_FLAG = "ELIGIBILITY_FLAG";

    //缓存类型
    public static final int CACHE_NONE = 0;
    /**
     * CACHE_* codes are the status values passed to getEligibilityFragment; any int other than 1
     * or 2 selects the dashboard.
     */
    public static final int CACHE_PROFILE = 1;
    public static final int CACHE_SURVEY = 2;

    //eligibility flag
    public static final String ELIGIBILITY_FLAG_NEW_USER = "ELIGIBILITY_FLAG_NEW_USER";
    public static final String ELIGIBILITY_FLAG_SURVEY = "ELIGIBILITY_FLAG_SURVEY";

    /**
     * Appended to the user id to form the shared-preference key that setMboProcess, isMboFinished
     * and clearMboFinished all use.
     */
    public static final String FLAG_MBO_FINISHED = "FLAG_MBO_FINISHED";
    /**
     * 判断对应缓存类型对应的fragment
     *
     * @param type    1:Profile 2:Survey 其他:Normal
     */
    public static Pair<Boolean, ToolbarFragment> getEligibilityFragment(Context context, int type) {
        // Each branch also writes the flag that matches its fragment, so a later
        // getCurrentFragment rebuilds the same screen. The first element is true only in the
        // default branch; for example, type 2 gives a survey fragment, flag SURVEY and first
        // false.
        boolean isNormal = false;
        ToolbarFragment fragment;
        switch (type) {
            case CACHE_PROFILE:
                //首次登录选择profile
                fragment = new CreateProfileWelcomeFragment();
                ACacheHelper.setMemoryCache(context, ELIGIBILITY_FLAG, ELIGIBILITY_FLAG_NEW_USER, true);
                break;
            case CACHE_SURVEY:
                //首次登陆mbo的判断逻辑
                fragment = WorkArrangementSurveyFragment.newDefaultInstance();
                ACacheHelper.setMemoryCache(context, ELIGIBILITY_FLAG, ELIGIBILITY_FLAG_SURVEY, true);
                break;
            default:
                isNormal = true;
                ACacheHelper.setMemoryCache(context, ELIGIBILITY_FLAG, ELIGIBILITY_FLAG_NORMAL, true);
                fragment = new ContractorDashboardFragment();
                break;
        }
        return new Pair<>(isNormal, fragment);
    }

    /**
     * 重置为normal flag并获取默认fragment
     */
    public static ToolbarFragment getNormalFragment(Context context) {
        // getEligibilityFragment with CACHE_NONE writes the normal flag as well, so the result is
        // always a new ContractorDashboardFragment with the flag set to normal.
        ACacheHelper.setMemoryCache(context, ELIGIBILITY_FLAG, ELIGIBILITY_FLAG_NORMAL, true);
        Pair<Boolean, ToolbarFragment> pair = getEligibilityFragment(context,CACHE_NONE);
        return pair.second;
    }

    /**
     * 请求Personalization
     */
    public static void fetchPersonalization(final Context context, final ResponseCallback callback) {
        // Passes sendShowHome false, so the survey redirect is skipped and the callback always
        // receives the response.
        fetchPersonalization(context, callback, false);
    }

    /**
     * 请求Personalization
     *
     * @param callback     回调
     * @param sendShowHome 是否重定向
     */
    public static void fetchPersonalization(final Context context, final ResponseCallback callback, final boolean sendShowHome) {
        // The time-zone query value comes from DateUtils.gmtOffsetString.
        String url = ApiConfig.PERSONALIZATION_URL + "?TimeZone=" + DateUtils.gmtOffsetString(false, null);
        LogUtils.logDebug("EligibilityPresenter", "getPersonalization>>>>" + url);
        ApiClient.get(context, url, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // Status stays CACHE_NONE when isResponseSuccess is false, so a failed reply still
                // writes the normal flag and still reaches the callback.
                int status = CACHE_NONE;
                PersonalizationBean personalizationBean = new Gson().fromJson(response, PersonalizationBean.class);
                if (personalizationBean.isResponseSuccess()) {
                    boolean isNewUser = personalizationBean.isNewUser();
                    RexPerson account = BaseApplication.getInstance().getAccount();
                    // The expression is true exactly when isForceMBOSurvey is false: with force
                    // true the second operand is false, and with force false both operands are
                    // true. For example, surveyComplete true with force true gives false, so the
                    // device flag is consulted.
                    boolean local_mbo_finished = (personalizationBean.isSurveyComplete() || !personalizationBean.isForceMBOSurvey())
                            && (!personalizationBean.isForceMBOSurvey());
                    if (local_mbo_finished) {
                        // Once the server stops forcing the survey, the device flag is removed so
                        // it does not carry into a later forced survey.
                        if (isMboFinished()) {
                            clearMboFinished();
                        }
                    } else {
                        //服务端未完成时使用本地mbo完成flag
                        local_mbo_finished = isMboFinished();
                    }
                    //如果是新用户，并且首次登陆,跳转profile
                    if (isNewUser && account != null && account.isFirstLogin()) {
                        // The profile screen needs a new user, a non-null account and a first
                        // login, and it takes precedence over the survey.
                        status = CACHE_PROFILE;
                    } else if (personalizationBean.isProfileComplete() && !local_mbo_finished && personalizationBean.isAuthorized()
                            && (personalizationBean.isNewUser() || personalizationBean.isGracePeriodExpired())) {
                        // The survey needs a complete profile, an unfinished survey,
                        // authorization, and either a new user or an expired grace period. For
                        // example: profile complete, force true, no device flag, authorized, grace
                        // period expired gives SURVEY.
                        status = CACHE_SURVEY;
                    }
                    // Account fields are refreshed and saved only after a successful reply and
                    // only when an account exists.
                    if (account != null) {
                        account.setAuthorize(personalizationBean.getEligibilityData().getAuthorize());
                        account.setProfileComplete(personalizationBean.isProfileComplete());
                        account.setIsSurveyComplete(personalizationBean.isSurveyComplete());
                        account.setCityMBO(personalizationBean.getCityMBO());
                        account.setCountryMBO(personalizationBean.getCountryMBO());
                        account.setPostalMBO(personalizationBean.getPostalMBO());
                        account.setStateMBO(personalizationBean.getStateMBO());
                        account.setPayroll(personalizationBean.isPayroll());
                        account.setUscitizenMBO(personalizationBean.getUscitizenMBO());
                        account.setGoogleAPIKeyAndroid(personalizationBean.getGoogleAPIKeyAndroid());
                        BaseApplication.getInstance().saveAccount(account);
                    }
                } else {
                    LogUtils.logError("EligibilityPresenter", "response failed!");
                }
                LogUtils.logInfo("EligibilityPresenter", "eligibility status:" + status);
                // The redirect happens only for a BaseActivity context with sendShowHome true and
                // status SURVEY. The return then skips both the flag write and the callback.
                if (context instanceof BaseActivity && sendShowHome) {
                    BaseActivity baseActivity = (BaseActivity) context;
                    if (status == CACHE_SURVEY) {
                        LogUtils.logInfo("EligibilityPresenter", "status change to survey");
                        baseActivity.showSurvey();
                        return;
                    }
                }
                // The flag is written after the status is settled; getCurrentFragment later turns
                // it into a fragment.
                switch (status) {
                    case CACHE_PROFILE:
                        ACacheHelper.setMemoryCache(context, ELIGIBILITY_FLAG, ELIGIBILITY_FLAG_NEW_USER, true);
                        break;
                    case CACHE_SURVEY:
                        ACacheHelper.setMemoryCache(context, ELIGIBILITY_FLAG, ELIGIBILITY_FLAG_SURVEY, true);
                        break;
                    default:
                        ACacheHelper.setMemoryCache(context, ELIGIBILITY_FLAG, ELIGIBILITY_FLAG_NORMAL, true);
                        break;
                }

                // The callback gets the raw response string, not the parsed bean; a null callback
                // is allowed.
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("EligibilityPresenter", "onErrorResponse");
                // On a network error the flag falls back to normal, so the dashboard is chosen.
                ACacheHelper.setMemoryCache(context, ELIGIBILITY_FLAG, ELIGIBILITY_FLAG_NORMAL, true);
                if (callback != null) {
                    callback.onErrorResponse(error);
                }
            }
        });
    }



    /**
     * 设置mbo完成
     */
    public static void setMboProcess(Context context, PreCheckBean preCheckBean) {
        // The bean is serialized with Gson and wrapped in a JSONObject to match ApiClient.post.
        Gson gson = new Gson();
        JSONObject object = null;
        try {
            object = new JSONObject(gson.toJson(preCheckBean));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is only logged and errors are ignored; nothing waits on this request.
        ApiClient.post(context, ApiConfig.MBO_PROCESS_URL, object, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logError("EligibilityPresenter", "setMBOProcess-->" + response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        //记录mbo完成
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext());
        // The device flag is written as soon as the post is queued, whatever the request's
        // outcome; commit writes synchronously.
        SharedPreferences.Editor edit = sp.edit();
        // Key is Md5Utils.md5 of getUserId2 plus FLAG_MBO_FINISHED, the same key that
        // isMboFinished and clearMboFinished use, so the flag is kept per user.
        edit.putBoolean(Md5Utils.md5(BaseApplication.getInstance().getUserId2() + FLAG_MBO_FINISHED), true);
        edit.commit();
    }

    /**
     * 全局重置验证flag
     */
    public static void resetEligibilityFlag(Context context) {
        // Writes only the normal flag, so the next getCurrentFragment yields the dashboard.
        ACacheHelper.setMemoryCache(context, ELIGIBILITY_FLAG, ELIGIBILITY_FLAG_NORMAL, true);
    }

    /**
     * 获取本地mbo完成flag
     */
    public static boolean isMboFinished() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext());
        // Returns false when the key is absent.
        return sp.getBoolean(Md5Utils.md5(BaseApplication.getInstance().getUserId2() + FLAG_MBO_FINISHED), false);
    }

    /**
     * 清楚mbo缓存
     */
    public static void clearMboFinished() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext());
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(Md5Utils.md5(BaseApplication.getInstance().getUserId2() + FLAG_MBO_FINISHED));
        edit.commit();
    }

    /**
     * Returns a new survey fragment and leaves the flag set to SURVEY.
     */
    public static ToolbarFragment getSurveyFragment(Context context) {
        ACacheHelper.setMemoryCache(context, ELIGIBILITY_FLAG, ELIGIBILITY_FLAG_SURVEY, true);
        Pair<Boolean, ToolbarFragment> pair = getEligibilityFragment(context,CACHE_SURVEY);
        return pair.second;
    }

    /**
     * 根据缓存的eligibility flag获取当前fragment
     */
    public static Pair<Boolean, ToolbarFragment> getCurrentFragment(Context context) {
        final String memoryCache = ACacheHelper.getMemoryCache(context, ELIGIBILITY_FLAG);
        int type = CACHE_NONE;
        if (ELIGIBILITY_FLAG_NEW_USER.equals(memoryCache)) {
            // NEW_USER maps to the profile screen only while the account still reports a first
            // login; otherwise type stays CACHE_NONE and getEligibilityFragment overwrites the
            // flag to normal.
            if (BaseApplication.getInstance().getAccount().isFirstLogin()) {
                type = CACHE_PROFILE;
            }
        } else if (ELIGIBILITY_FLAG_SURVEY.equals(memoryCache)) {
            type = CACHE_SURVEY;
        }
        return getEligibilityFragment(context, type);
    }
}
