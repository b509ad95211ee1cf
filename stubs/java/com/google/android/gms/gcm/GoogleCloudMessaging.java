/*
 * Stand-in for Google Cloud Messaging's GoogleCloudMessaging (play-services-gcm is not served).
 * Only the scope name the app asks InstanceID tokens for.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    /** Scope of a token that lets the authorized entity send messages to this app. */
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
