/*
 * Shows a map with an address card. The address string passed in the arguments is split into city
 * and street for two text views and handed whole to the map view. A click on the card asks the map
 * to move to its target. The map view's lifecycle is driven from the fragment's own callbacks, and
 * a granted location permission turns on its location handling. setupToolbar must run only after
 * the view fields are bound, since showAddress writes to them.
 */
package com.bellevia.talentexchange.fragments.dashboard;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.widgets.map.PwcMapView;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_map)
public class MapFragment extends ToolbarFragment {

    @ViewById(R.id.pwcmap_view)
    PwcMapView mapView;

    @ViewById(R.id.map_address_street)
    TextView streetText;

    @ViewById(R.id.map_address_city)
    TextView cityText;

    @ViewById(R.id.map_address_card)
    LinearLayout addressCard;

    /**
     * Shared only by the address card; the id check means attaching it to any other view does
     * nothing.
     */
    private View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.map_address_card) {
                LogUtils.logInfo("MapFragment", "clicked address card, move to target!");

                mapView.moveToTarget();
            }
        }
    };

    /**
     * Reads "EXTRA_ADDRESS", so getArguments() must be non-null. An empty or missing address
     * leaves the card without text or click handling and the map without an address.
     */
    private void showAddress() {
        final String address = getArguments().getString("EXTRA_ADDRESS");

        if (TextUtils.isEmpty(address)) {
            LogUtils.logDebug("MapFragment", "address is null.");
            return;
        }

        // The address is expected as "<city>-<street>".
        final String[] arrayAddress = address.split("-");

        if (arrayAddress != null) {

            // One part, e.g. "Berlin", fills the street line and hides the city line. An input
            // made only of dashes such as "--" splits to zero parts, so no text is set, but the
            // map still gets the address.
            if (arrayAddress.length == 1) {

                LogUtils.logDebug("MapFragment", "just has city data.");

                streetText.setText(arrayAddress[0]);
                cityText.setVisibility(View.GONE);

            } else if (arrayAddress.length >= 2) {

                // With two or more parts, "Berlin- Main St" gives city "Berlin" and street "Main
                // St" after one leading space is dropped. Parts after the second are not shown.
                cityText.setText(arrayAddress[0]);

                String tempStreetText = arrayAddress[1];

                if (tempStreetText.startsWith(" ")) {
                    tempStreetText = tempStreetText.substring(1);
                }

                streetText.setText(tempStreetText);

            }

            mapView.setAddress(address);

            addressCard.setOnClickListener(cardClickListener);

        }

    }

    @AfterViews
    void setupToolbar() {

        LogUtils.logInfo("MapFragment", "Created!");

        setToolbarTitleRes(R.string.map_title);

        showAddress();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed while mapView is still set, so a subclass that clears its view
        // fields must do so after this call returns.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Enable location once a location permission has been granted.

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Index into grantResults, kept in step with permissions because the two arrays are
        // parallel. The first granted fine or coarse location permission enables location once and
        // ends the loop.
        int i = 0;

        for (String permission : permissions) {

            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {

                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    mapView.enableLocationManager();

                    break;

                }

            }

            i++;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
