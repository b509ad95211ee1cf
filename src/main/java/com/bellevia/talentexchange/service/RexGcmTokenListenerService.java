/*
 * When the instance ID token is refreshed, starts RexRegistrationIntentService to handle the new
 * token.
 */
package com.bellevia.talentexchange.service;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class RexGcmTokenListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RexRegistrationIntentService.class);
        startService(intent);
    }
}
