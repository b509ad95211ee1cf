package com.bellevia.talentexchange.common.widgets.flowview.state;

import android.graphics.drawable.Drawable;

/**
 * The look of a flow text view in one state: its text colour, its background and the icon on its
 * right.
 */
public abstract class FTVBaseState {

    public abstract int getTextColor();

    public abstract Drawable getDrawable();

    public abstract Drawable getRightDrawable();
}
