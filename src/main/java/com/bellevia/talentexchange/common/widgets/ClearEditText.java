/*
 * An EditText that shows a clear icon in its right compound-drawable slot while focused and
 * non-empty, and empties the text when that icon is tapped. The widget registers itself as its own
 * focus listener and text watcher in init. Both paths call setClearIconVisible, gated by hasFoucs.
 * Losing focus also fires the optional FocusEvent listener, and a static helper builds a
 * horizontal shake animation.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.bellevia.talentexchange.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Taken from the XML right drawable when present, otherwise a default icon; it is kept here
     * even while hidden from the view.
     */
    private Drawable mClearDrawable;
    /**
     * Mirrors the last focus change so that onTextChanged can ignore edits made while unfocused.
     */
    private boolean hasFoucs;

    /**
     * FocusLeaveEvent
     */
    private FocusEvent mFocusLeaveEvent;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // editTextStyle keeps the platform EditText look; a default style of 0 would lose it.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 of getCompoundDrawables is the right slot (left, top, right, bottom).
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources()
                    .getDrawable(R.drawable.find_roles_clear_icon);
        }
        // setCompoundDrawables draws only drawables with bounds set, so the intrinsic size is
        // applied once here.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // A later setOnFocusChangeListener call from outside would replace this listener and stop
        // the icon from toggling on focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * Reads View.hasFocus rather than the hasFoucs field.
     */
    public boolean isHasFocus() {
        return hasFocus();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit zone runs from the start of the right padding, which includes the
                // drawable, to the inner padding edge. For example, with width 400, total right
                // padding 60 and right padding 10, x must fall between 340 and 390.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }

        // The event is still passed on, so cursor placement and focus handling still work.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View view, boolean hasFoucs) {
        this.hasFoucs = hasFoucs;

        if (hasFoucs) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
            this.hasFoucs = false;
            if (mFocusLeaveEvent != null) {
                mFocusLeaveEvent.onFocusLeaveEvent();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while unfocused leaves the icon hidden.
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setClearIconVisible(boolean visible) {
        // The other three drawables are kept as they are.
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
                getCompoundDrawables()[3]);
    }

    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }

    public static Animation shakeAnimation(int counts) {
        // CycleInterpolator(counts) turns the 0-to-10 px move into a sine wave that swings between
        // -10 and +10 px. With counts 5 over 1000 ms, each swing takes 200 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    /**
     * Set when out of the edit text call back
     *
     * @param focusLeaveEvent
     */
    public void setOnFocusLeaveEvent(FocusEvent focusLeaveEvent) {
        // Null is allowed; onFocusChange checks for it before calling.
        mFocusLeaveEvent = focusLeaveEvent;
    }

    /**
     * When left of EditText
     */
    public interface FocusEvent {
        void onFocusLeaveEvent();
    }

}
