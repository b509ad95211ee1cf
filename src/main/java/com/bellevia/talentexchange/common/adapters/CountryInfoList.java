package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.CountryInfo;

/**
 * Spinner list of the countries and their phone codes, read from the country_names and
 * country_phone_codes arrays (same order). Rows show the country name.
 */
public class CountryInfoList extends ArrayAdapter<CountryInfo> {

    public CountryInfoList(Context context) {
        super(context, R.layout.simple_spinner_text_item);
        String[] names = context.getResources().getStringArray(R.array.country_names);
        String[] codes = context.getResources().getStringArray(R.array.country_phone_codes);
        for (int i = 0; i < names.length; i++) {
            add(new CountryInfo(names[i], codes[i]));
        }
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
