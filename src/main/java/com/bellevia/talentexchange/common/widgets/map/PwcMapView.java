package com.bellevia.talentexchange.common.widgets.map;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.AttributeSet;

import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.PermissionUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Google map that shows one address. setAddress looks the address up with the Geocoder and puts
 * a marker on it; moveToTarget brings the camera back to it. The map is created with the view, so
 * the host only passes on onResume, onPause, onLowMemory and onDestroy. Where Google Play services
 * is missing, the map shows Google's own notice in place of tiles and the calls below do nothing.
 */
public class PwcMapView extends MapView implements OnMapReadyCallback {

    private static final String TAG = "PwcMapView";

    private static final float TARGET_ZOOM = 15f;

    private GoogleMap mMap;
    private LatLng mTarget;
    private String mAddress;

    public PwcMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(null);
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        showTarget();
        enableLocationManager();
    }

    /**
     * Takes an address in the "<city>-<street>" form the dashboard hands on, or a city alone. The
     * lookup runs off the main thread; the marker follows when it returns.
     */
    public void setAddress(final String address) {
        mAddress = address;
        int dash = address.indexOf('-');
        final String query = dash < 0 ? address
                : address.substring(dash + 1).trim() + ", " + address.substring(0, dash).trim();
        final Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        new Thread(new Runnable() {
            @Override
            public void run() {
                LatLng target = null;
                try {
                    List<Address> found = geocoder.getFromLocationName(query, 1);
                    if (found != null && !found.isEmpty()) {
                        target = new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
                    }
                } catch (IOException e) {
                    LogUtils.logException(TAG, e);
                }
                final LatLng result = target;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!address.equals(mAddress)) {
                            return;
                        }
                        mTarget = result;
                        showTarget();
                    }
                });
            }
        }).start();
    }

    /**
     * Marks the looked-up address and centres the camera on it, once both the map and the
     * address are there.
     */
    private void showTarget() {
        if (mMap == null || mTarget == null) {
            return;
        }
        mMap.clear();
        mMap.addMarker(new MarkerOptions().position(mTarget).title(mAddress));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mTarget, TARGET_ZOOM));
    }

    /**
     * Animates the camera back to the address after the user has moved the map.
     */
    public void moveToTarget() {
        if (mMap == null || mTarget == null) {
            return;
        }
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mTarget, TARGET_ZOOM));
    }

    /**
     * Shows the user's own position on the map. Without the fine location permission it asks for
     * it instead; the host calls this again once the permission is granted.
     */
    public void enableLocationManager() {
        if (mMap == null) {
            return;
        }
        if (PermissionUtils.hasFineLocationPermission(getContext())) {
            mMap.setMyLocationEnabled(true);
        } else {
            PermissionUtils.requestFineLocationPermission((Activity) getContext());
        }
    }
}
