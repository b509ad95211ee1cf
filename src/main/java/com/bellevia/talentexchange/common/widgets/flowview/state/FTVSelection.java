/*
 * Supplies the selected look for a flow view item, matching the unselected state's orange text and
 * white pill background with orange stroke. It differs only in the right-hand icon, which is
 * treated as a RotateDrawable and given a 0 to 45 degree rotation range. The icon's bounds are set
 * to its minimum size before it is returned.
 */
package com.bellevia.talentexchange.common.widgets.flowview.state;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RotateDrawable;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.utils.Utility;

public class FTVSelection extends FTVBaseState {
    @Override
    public int getTextColor() {
        return BaseApplication.getContext().getResources().getColor(R.color.orange);
    }

    @Override
    public Drawable getDrawable() {
        GradientDrawable drawable=new GradientDrawable();
        drawable.setCornerRadius(Utility.dpToPx(100));
        drawable.setStroke(2,BaseApplication.getContext().getResources().getColor(R.color.orange));
        drawable.setColor(BaseApplication.getContext().getResources().getColor(R.color.white));
        return drawable;
    }

    /**
     * setFromDegrees and setToDegrees exist only from API 21, which is why the method is marked
     * for that target.
     */
    @TargetApi(21)
    @Override
    public Drawable getRightDrawable() {
        Drawable drawable=BaseApplication.getContext().getResources().getDrawable(R.drawable.datepicker_icon);
        // The cast requires the datepicker_icon resource to inflate as a RotateDrawable; any other
        // drawable type throws ClassCastException here.
        RotateDrawable rotateDrawable=(RotateDrawable) drawable;
        rotateDrawable.setFromDegrees(0);
        // RotateDrawable maps its level from 0 to 10000 onto this 0 to 45 degree range, so at
        // level 0 the icon is unrotated.
        rotateDrawable.setToDegrees(45);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        return drawable;
    }
}
