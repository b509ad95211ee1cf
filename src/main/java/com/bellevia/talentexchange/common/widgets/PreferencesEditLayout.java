/*
 * Shows a titled text field for one preference and switches it between an editable, bordered state
 * and a read-only state. setType sets the title, hint and keyboard type. setData loads the stored
 * value, which isModified later compares against, and getData returns the trimmed text. In
 * read-only mode the whole row is hidden once data has loaded and the field is empty. For phone
 * input, a watcher inserts dashes while the user types.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.utils.StringUtils;

public class PreferencesEditLayout extends LinearLayout {
    public enum InputType {
        EMAIL, PHONE, NONE
    }

    EditText mContentView;
    /**
     * Hint given by setType, kept so setEditMode can restore it after read-only mode clears it.
     */
    String mContentHint;
    /**
     * Value last passed to setData and the baseline for isModified; a null baseline compares as an
     * empty string.
     */
    String mServerString;
    TextView mTitleView;
    /**
     * Set once setData runs; until then setEditMode keeps the row visible even when the field is
     * empty, so a row that has not loaded yet is not hidden.
     */
    boolean mIsDataInit;
    boolean mIsEditMode;
    /**
     * Text lengths before and after each edit; the watcher adds a dash only when the text grew.
     */
    private int beforeLength = 0;
    private int afterLength = 0;


    public PreferencesEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout mainLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.widget_preferencens_edit_layout, this);
        mTitleView = (TextView)mainLayout.findViewById(R.id.preferences_edit_title);
        mContentView = (EditText)mainLayout.findViewById(R.id.preferences_edit_content);
    }

    public String getData() {
        return StringUtils.nullToEmpty(mContentView.getText()).trim();
    }

    public boolean isModified () {
        // Only the field text is trimmed here, so a baseline with surrounding spaces reads as
        // modified.
        if (StringUtils.nullToEmpty(mServerString).equals(StringUtils.nullToEmpty(mContentView.getText()).trim())) {
            return false;
        } else {
            return true;
        }
    }

    public void setClickContentListener(OnClickListener listener) {
        mContentView.setOnClickListener(listener);
    }

    public void setData(String data) {
        mServerString = data;
        mContentView.setText(data);
        setVisibility((!mIsEditMode && TextUtils.isEmpty(data)) ? View.GONE : View.VISIBLE);
        mIsDataInit = true;
    }

    public void setEditMode(boolean editMode) {
        mIsEditMode = editMode;
        if (editMode) {
            mContentView.setHint(mContentHint);
            mContentView.setEnabled(true);
            mContentView.setClickable(true);
            mContentView.setBackground(this.getResources().getDrawable(R.drawable.edittext_border));
        } else {
            mContentView.setHint("");
            mContentView.setEnabled(false);
            mContentView.setClickable(false);
            mContentView.setBackgroundColor(this.getResources().getColor(R.color.white));
        }
        if (mIsDataInit && !mIsEditMode && TextUtils.isEmpty(mContentView.getText())) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    public void setType(String title, String hint, InputType type) {
        mContentHint = hint;
        mTitleView.setText(title);
        mContentView.setHint(mContentHint);
        switch(type) {
            case EMAIL:
                mContentView.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case PHONE:
                mContentView.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
                // Twelve characters fit three digits, a dash, three digits, a dash and four
                // digits, e.g. 555-123-4567.
                mContentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                mContentView.addTextChangedListener(textWatcher);
                break;
            case NONE:
            default:
                break;
        }
    }

    /**
     * Inserts a dash after the third and seventh character of the phone number while typing
     * **/
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            String str = StringUtils.nullToEmpty(mContentView.getText());
            afterLength = str.length();

            // Example: typing the third digit takes the length from 2 to 3, so the text becomes
            // "555-" and the cursor moves to the end. That setText fires the watcher again with
            // lengths 3 and 4, which adds nothing, so it does not loop. Deleting back to a length
            // of 3 or 7 shrinks the text, so no dash is re-added.
            if (afterLength > beforeLength) {
                if (str.length() == 3 || str.length() == 7) {
                    mContentView.setText(mContentView.getText() + "-");
                    mContentView.setSelection(mContentView.getText().length());
                }
            }
        }
    };
}
