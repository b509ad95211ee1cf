/*
 * Part of the Play services stand-ins (App Indexing, Drive; neither is served): api() makes their
 * Play services Api that GoogleApiClient.Builder.addApi takes, whose client is this one, with
 * nothing to bind to. It needs no Google Play services and connects at once, reported on the
 * client's looper as GoogleApiClient requires.
 */
package standin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public class LocalApiClient implements Api.Client {
    private final Context context;
    private final Handler handler;
    private final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
    private boolean connected;

    private LocalApiClient(Context context, Looper looper, GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(looper);
        this.connectionCallbacks = connectionCallbacks;
    }

    /** A Play services Api named name whose clients are LocalApiClients found under key. */
    public static Api<Api.ApiOptions.NoOptions> api(String name, Api.ClientKey<LocalApiClient> key) {
        return new Api<Api.ApiOptions.NoOptions>(name,
                new Api.AbstractClientBuilder<LocalApiClient, Api.ApiOptions.NoOptions>() {
                    @Override
                    public LocalApiClient buildClient(Context context, Looper looper, ClientSettings settings,
                                                      Api.ApiOptions.NoOptions options,
                                                      GoogleApiClient.ConnectionCallbacks callbacks,
                                                      GoogleApiClient.OnConnectionFailedListener listener) {
                        return new LocalApiClient(context, looper, callbacks);
                    }
                }, key);
    }

    /** The application context the client was built with. */
    public Context getContext() {
        return context;
    }

    @Override
    public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
        // Unlike a client that binds to Google Play services, this one is marked connected at
        // once, before the posted success and onConnected callbacks run, so isConnecting never
        // returns true.
        connected = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SUCCESS));
                connectionCallbacks.onConnected(null);
            }
        });
    }

    @Override
    public void disconnect() {
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isConnecting() {
        return false;
    }

    /**
     * Empty body: there is no remote service to fetch, whereas a Play services client asks its
     * service broker for one with these scopes.
     */
    @Override
    public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
    }

    @Override
    public boolean requiresSignIn() {
        return false;
    }

    @Override
    public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
        callbacks.onSignOutComplete();
    }

    @Override
    public boolean requiresAccount() {
        return false;
    }

    @Override
    public boolean requiresGooglePlayServices() {
        return false;
    }

    @Override
    public boolean providesSignIn() {
        return false;
    }

    @Override
    public Intent getSignInIntent() {
        return null;
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.println(prefix + getClass().getSimpleName() + " connected=" + connected);
    }

    @Override
    public IBinder getServiceBrokerBinder() {
        return null;
    }

    @Override
    public Feature[] getRequiredFeatures() {
        return new Feature[0];
    }

    @Override
    public String getEndpointPackageName() {
        return "com.google.android.gms";
    }

    @Override
    public int getMinApkVersion() {
        return 0;
    }

    @Override
    public Feature[] getAvailableFeatures() {
        return new Feature[0];
    }
}
