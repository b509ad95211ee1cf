/*
 * Fills a menu row's title and shows the about description only on the last row.
 */
package com.bellevia.talentexchange.common.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;

/**
 * Holder for a menu item with a title, an optional description and an arrow.
 */
public class MenuHolder extends SimpleViewHolder {

    Context context;

    TextView titleView;
    TextView descView;
    ImageView arrowView;

    public MenuHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;

        titleView = (TextView) itemView.findViewById(R.id.menu_title);
        descView = (TextView) itemView.findViewById(R.id.menu_title_desc);
        arrowView = (ImageView) itemView.findViewById(R.id.arrow_next);
    }

    public void bindItem(Object menuObj, boolean lastItem) {
        // The item must be a String; any other object throws ClassCastException.
        String menuTitle = (String) menuObj;
        this.titleView.setText(menuTitle);

        if (lastItem) {

            this.descView.setVisibility(View.VISIBLE);
            this.descView.setText(this.context.getResources().getString(R.string.about_description));

        } else {
            // INVISIBLE rather than GONE keeps the description's layout space. Resetting it here
            // also hides the text left visible when a row that was the last item is reused.
            this.descView.setVisibility(View.INVISIBLE);
        }
    }
}
