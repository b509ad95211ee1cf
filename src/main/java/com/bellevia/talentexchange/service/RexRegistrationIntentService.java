/*
 * Registers the device for GCM on the IntentService worker thread. It tries to get an instance ID
 * token and falls back to an MD5 of the account access token. It stores the result under
 * "GCM_TOKEN", uploads it through ApiClient and records the outcome in "sentTokenToServer". Last,
 * it always sends a local "registrationComplete" broadcast, whether registration worked or failed.
 */
package com.bellevia.talentexchange.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.Md5Utils;

public class RexRegistrationIntentService extends IntentService{

    public RexRegistrationIntentService() {
        super("RexRegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // Fallback id derived from the access token, used if no GCM token can be obtained
            String deviceId = Md5Utils.md5(BaseApplication.getInstance().getAccount().getAccess_token());
            // A failure here is only logged, so the MD5 fallback id is still stored and uploaded.
            try{
                // The sender id is looked up by resource name at run time, so the app must define
                // a string resource called "gcm_defaultSenderId".
                String senderId = getString(
                        getResources().getIdentifier("gcm_defaultSenderId", "string",
                                getPackageName()));

                deviceId = instanceID.getToken(senderId,
                        GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            }catch (Exception e){
                LogUtils.logError("RexRegistrationIntentService", e.getMessage());
            }
            LogUtils.logError("RexRegistrationIntentService", "register_for_gcm Token obtained");
            sharedPreferences.edit().putString("GCM_TOKEN", deviceId).apply();

            ApiClient.uploadGcmToken(deviceId);

            // Reached only if uploadGcmToken returns without throwing.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            LogUtils.logException("RexRegistrationIntentService", e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }

        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
