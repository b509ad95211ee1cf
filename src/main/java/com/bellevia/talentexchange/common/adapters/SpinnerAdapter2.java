/*
 * Spinner adapter over a string array. The closed spinner uses ArrayAdapter's own rendering with
 * the spinner_item layout. The drop-down list uses the platform's simple drop-down row, restyled
 * as 16sp black text.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bellevia.talentexchange.R;

/**
 * Customized spinner
 */
public class SpinnerAdapter2 extends ArrayAdapter {

    private Context context;

    private String[] items;

    public SpinnerAdapter2(Context context, String[] strings) {
        super(context, R.layout.spinner_item, strings);
        this.context = context;
        this.items = strings;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        // The label comes from the array given to the constructor, indexed by drop-down position;
        // the size is in scaled pixels, the default unit of setTextSize.
        textView.setText(items[position]);
        textView.setTextSize(16);
        textView.setTextColor(Color.BLACK);
        return convertView;
    }
}
