/*
 * Shows a two-column price picker and returns the chosen hourly rate to the activity that started
 * it. initViews reads the "mMaxSelfPricing" extra (default 150), fills the price wheel from that
 * maximum down to $0 and the unit wheel with one entry, and keeps the current choice of each wheel
 * in selectedPrice and selectedUnit through their select listeners. The done button writes both
 * choices into the launching intent and closes the screen. The clear button closes it without
 * setting a result.
 */
package com.bellevia.talentexchange.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.PickerView;
import com.bellevia.talentexchange.service.PushNotificationSender;

import java.util.ArrayList;
import java.util.List;

public class PricePickerActivity extends Activity {
    int priceIndex = 0;
    int unitIndex = 0;

    PickerView pv_price_picker_price;
    PickerView pv_price_picker_price_unit;

    TextView tv_price_picker_ctl_clear;
    TextView tv_price_picker_ctl_done;
    Intent intent;

    /**
     * Highest dollar amount offered in the price wheel; read from the launching intent before the
     * wheel is filled.
     */
    private int mMaxSelfPricing;

    String selectedPrice;

    String selectedUnit;

    void initViews() {
        List<String> listUnit = new ArrayList<String>();
        List<String> listPrice = new ArrayList<String>();

        intent = this.getIntent();
        // The price list is built from this value, so it must be read before the loop below.
        mMaxSelfPricing = intent.getIntExtra("mMaxSelfPricing", 150);

        pv_price_picker_price = (PickerView) findViewById(R.id.pv_price_picker_price);
        pv_price_picker_price_unit = (PickerView) findViewById(R.id.pv_price_picker_price_unit);

        tv_price_picker_ctl_clear = (TextView) findViewById(R.id.tv_price_picker_ctl_clear);
        tv_price_picker_ctl_done = (TextView) findViewById(R.id.tv_price_picker_ctl_done);

        listUnit.add("per hour");

        // Counts down so the highest price comes first: a maximum of 150 gives 151 entries, "$150"
        // through "$0".
        for(int i = mMaxSelfPricing; i >=0; i--) {
            listPrice.add("$" + i);
        }

        priceIndex = 0;
        // Seeds the selection to match the wheel's first entry, so pressing done without scrolling
        // still returns a value ("$150" for the default maximum).
        selectedPrice = listPrice.get(priceIndex);

        pv_price_picker_price.setData(listPrice);
        pv_price_picker_price.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectedPrice = text;
            }
        });

        unitIndex = 0;
        selectedUnit = listUnit.get(unitIndex);

        pv_price_picker_price_unit.setData(listUnit);
        pv_price_picker_price_unit.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectedUnit = text;
            }
        });

        tv_price_picker_ctl_clear.setOnClickListener(doneClickListener);
        tv_price_picker_ctl_done.setOnClickListener(doneClickListener);
    }

    /**
     * Handles both buttons; only the done button sets a result before the shared finish().
     */
    private View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_price_picker_ctl_done:
                    try {
                        // With "$150" and "per hour" this stores "$150 per hour".
                        intent.putExtra("selectPrice", selectedPrice + " " + selectedUnit);
                        // Drops the leading "$" and parses the rest, so "$150" becomes 150; a
                        // parse or null failure is only logged, and the result is still set below.
                        intent.putExtra("selectPriceInt", Integer.valueOf(selectedPrice.substring(1,selectedPrice.length())));
                    } catch (NullPointerException e) {
                        LogUtils.logException("PricePickerActivity", e);
                    } catch (Exception e) {
                        LogUtils.logException("PricePickerActivity", e);
                    }
                    // The launching intent, now carrying the extras, is sent back with result code
                    // 404.
                    setResult(404, intent);
                    // falls through to close the picker
                case R.id.tv_price_picker_ctl_clear:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_picker);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requests a token refresh only when a stored expiry value exists, that time has passed,
        // and a network connection is available.
        if (StringUtils.isNotEmpty((CharSequence) BaseApplication.getInstance().getExpires2()) && DateUtils.previousTimeExpired(BaseApplication.getInstance().getExpires2()) && InputValidator.checkNetwork(this)) {
            PushNotificationSender pushNotificationSender = new PushNotificationSender();
            pushNotificationSender.sendTokenRefresh(this);
        }
    }
}
