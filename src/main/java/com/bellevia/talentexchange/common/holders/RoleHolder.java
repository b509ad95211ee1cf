/*
 * Holds the views of one role row as public fields with no methods; each field stays null until
 * the code building the row assigns it.
 */
package com.bellevia.talentexchange.common.holders;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.common.widgets.CustomerRatingBar;

/**
 * Views of one role row (single_role layout), filled by DigestAdapter.bindRoleView.
 */
public class RoleHolder {
    /**
     * Fields are public so the binding code reads and writes them directly.
     */
    public TextView roleTitleView;
    public TextView serviceCatalogView;
    public TextView postDateView;
    public TextView descriptionView;
    public TextView calendarDateView;
    public TextView calendarDurationView;
    public TextView travelLocationView;
    public TextView travelPercentageView;
    public TextView activityView;
    public LinearLayout roleCardLayout;
    public TextView fitScoreBanner;
    public CustomerRatingBar ratingBar;
    public ImageView starIcon;
    public TextView postedDateView;
}
