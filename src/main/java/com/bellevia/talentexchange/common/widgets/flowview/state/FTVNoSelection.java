/*
 * Supplies the unselected look for a flow view item: orange text, a white pill-shaped background
 * with a 2-pixel orange border, and the datepicker icon as the right-hand drawable, sized to its
 * own minimum dimensions.
 */
package com.bellevia.talentexchange.common.widgets.flowview.state;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.utils.Utility;

public class FTVNoSelection extends FTVBaseState {
    @Override
    public int getTextColor() {
        return BaseApplication.getContext().getResources().getColor(R.color.orange);
    }

    @Override
    public Drawable getDrawable() {
        GradientDrawable drawable=new GradientDrawable();
        // A radius this large rounds the short ends completely, so the background reads as a pill
        // rather than a rounded rectangle.
        drawable.setCornerRadius(Utility.dpToPx(100));
        drawable.setStroke(2,BaseApplication.getContext().getResources().getColor(R.color.orange));
        drawable.setColor(BaseApplication.getContext().getResources().getColor(R.color.white));
        return drawable;
    }

    @Override
    public Drawable getRightDrawable() {
        Drawable drawable=BaseApplication.getContext().getResources().getDrawable(R.drawable.datepicker_icon);
        // A drawable without bounds draws at zero size, so bounds are set to its minimum width and
        // height before it is returned.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        return drawable;
    }
}
