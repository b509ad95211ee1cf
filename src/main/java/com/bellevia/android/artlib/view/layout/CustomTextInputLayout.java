/*
 * Adds a helper-text line under the layout's EditText that is shown only while the field has
 * focus, and keeps helper text and error display from being on together. The constructor reads the
 * helper text and color from XML attributes. When the EditText is added, addView hooks the focus
 * listener, adjusts its IME and line settings, and replays any stored helper text.
 * setHelperTextEnabled creates or removes the helper TextView, and setErrorEnabled and
 * setHelperTextEnabled turn each other off. The early returns on unchanged flags end that mutual
 * calling.
 */
package com.bellevia.android.artlib.view.layout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevia.talentexchange.R;

public class CustomTextInputLayout extends TextInputLayout {
    static final Interpolator interpolator = new FastOutSlowInInterpolator();

    private CharSequence helperText;
    private TextView helperView;
    private ColorStateList helperTextColor;

    private int horizontalPadding;
    private boolean helperTextEnabled = false;
    private boolean errorEnabled = false;

    private int helperTextAppearance = R.style.HelperTextAppearance;

    /**
     * Shows the helper view on focus and hides it otherwise. If helper text is disabled,
     * helperView is null, and the exception this raises is caught and logged.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            try {
                if (hasFocus) {
                    helperView.setVisibility(VISIBLE);
                } else {
                    helperView.setVisibility(GONE);
                }
            } catch (Exception ex) {
                Log.e(CustomTextInputLayout.class.getName(), "onFocusChange exception");
            }
        }
    };

    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The constructor only stores these values. Creating the helper view has to wait until the
        // EditText exists, so it happens in addView.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextInputLayout, 0, 0);
        try {
            helperTextColor = a.getColorStateList(R.styleable.CustomTextInputLayout_helperTextColor);
            helperText = a.getText(R.styleable.CustomTextInputLayout_helperText);
        } finally {
            a.recycle();
        }
    }

    private int getEditTextPaddingBottom() {
        // Returns 0 while no EditText has been added yet.
        return getEditText() != null ? getEditText().getPaddingBottom() : 0;
    }

    private int dpToPx(View view, int dp) {
        float scale = view.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 5dp at density
        // 1.5 gives 7.5 + 0.5 = 8.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof EditText) {
            // The EditText's left padding is stored so the helper view can be indented to line up
            // with the input text.
            horizontalPadding = child.getPaddingLeft();
            child.setOnFocusChangeListener(focusChangeListener);

            EditText editText = (EditText)child;

            // keep an explicitly set "Done" IME action
            if (editText.getImeOptions() != EditorInfo.IME_ACTION_DONE) {
                // set IME action to "Next"
                editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            // force single-line input regardless of the defined inputType
            editText.setSingleLine(true);

            // If the helper text was set before the EditText was added, add the helper text now
            if (!TextUtils.isEmpty(helperText)) {
                setHelperText(this.helperText);
            }
        }
    }

    public int getHelperTextAppearance() {
        return helperTextAppearance;
    }

    @Override
    public void setErrorEnabled(boolean enabled) {
        // Returning on an unchanged flag keeps the call back from setHelperTextEnabled from
        // running the rest of this method again.
        if (this.errorEnabled == enabled) {
            return;
        }

        // The flag is set before the helper is disabled, so setHelperTextEnabled(false) sees the
        // new state.
        this.errorEnabled = enabled;
        // Disable HelperText if ErrorEnabled
        if (this.errorEnabled && this.helperTextEnabled) {
            setHelperTextEnabled(false);
        }
        super.setErrorEnabled(this.errorEnabled);

        // Re-enable HelperText if ErrorEnabled is disabled and HelperText exists
        if (!this.errorEnabled && !TextUtils.isEmpty(helperText)) {
            setHelperText(this.helperText);
        }
    }

    @Override
    public void setHelperText(CharSequence helperText) {
        this.helperText = helperText;

        // Enable HelperText if it is disabled
        if (!this.helperTextEnabled) {
            // Empty text with the helper disabled returns at once. No view is created and no
            // accessibility event is sent.
            if (TextUtils.isEmpty(this.helperText)) {
                return;
            }
            setHelperTextEnabled(true);
        }

        if (!TextUtils.isEmpty(this.helperText)) {
            helperView.setText(this.helperText);
            // The view stays GONE even as it fades in. The focus listener or
            // setHelperTextAndVisible decides when it actually appears.
            helperView.setVisibility(View.GONE);

            // Set alpha to 0
            ViewCompat.setAlpha(helperView, 0f);
            ViewCompat.animate(helperView).alpha(1f)
                    .setDuration(200L)
                    .setInterpolator(interpolator)
                    .setListener(null)
                    .start();
        } else if (helperView.getVisibility() == VISIBLE) {
            // Empty text on a visible helper fades it out over 200 ms. Its text is cleared only
            // when the animation ends.
            ViewCompat.animate(helperView).alpha(0f)
                    .setDuration(200L)
                    .setInterpolator(interpolator)
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(View view) {
                            helperView.setText(null);
                            helperView.setVisibility(View.INVISIBLE);
                        }
                    })
                    .start();
        }

        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    }

    public void setHelperTextAndVisible(CharSequence text) {
        setHelperText(text);
        if (helperView != null) {
            // hasFocus() is also true when the focus is on a child view such as the EditText, so
            // the text shows at once if the user is already in the field.
            helperView.setVisibility(hasFocus() ? VISIBLE : View.GONE);
        }
    }

    public void setHelperTextAppearance(int helperTextAppearance) {
        // This only affects helper views created later, because the appearance is applied only
        // when the view is built in setHelperTextEnabled.
        this.helperTextAppearance = helperTextAppearance;
    }

    @Override
    public void setHelperTextColor(ColorStateList textColor) {
        // Like the appearance, the color is applied only when a new helper view is created.
        this.helperTextColor = textColor;
    }

    @Override
    public void setHelperTextEnabled(boolean enabled) {
        if (this.helperTextEnabled == enabled) {
            return;
        }
        // Disable ErrorEnabled if HelperText is being enabled
        if (enabled && this.errorEnabled) {
            setErrorEnabled(false);
        }

        if (this.helperTextEnabled != enabled) {
            if (enabled) {
                helperView = new TextView(getContext());
                helperView.setTextAppearance(getContext(), this.helperTextAppearance);

                if (this.helperTextColor != null) {
                    helperView.setTextColor(this.helperTextColor);
                }

                helperView.setText(this.helperText);
                helperView.setVisibility(View.GONE);

                // addView appends the helper after the EditText. Because it is not an EditText,
                // the EditText branch of the overridden addView is skipped.
                addView(helperView);

                if (helperView != null) {
                    // The EditText's left padding is used on both sides, and its bottom padding
                    // above and below the helper.
                    ViewCompat.setPaddingRelative(helperView, horizontalPadding, getEditTextPaddingBottom(), horizontalPadding, getEditTextPaddingBottom());
                }
            } else {
                // Removing the view and clearing the reference means the next enable builds a
                // fresh view with the current appearance and color.
                removeView(helperView);
                helperView = null;
            }
            this.helperTextEnabled = enabled;
        }
    }
}
