/*
 * A titled text field for a resume section that reports whether its text differs from the value
 * last loaded from the server. When verification is on, it tints the title to flag a field left
 * empty in edit mode. setContentData records the server value, and setEditMode enables the field
 * or disables it, hiding an empty field outside edit mode. A TextWatcher reruns the title styling
 * after every edit, so the warning tint follows the text as the user types.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;

/**
 * 自定义文本内容标题组合View
 */
public class ResumeEditContentView extends LinearLayout {
    private Context mContext;
    TextView mTitleView;
    EditText mContentView;

    private boolean mIsVerification;
    private boolean mIsEdit;
    /**
     * Last value passed to setContentData, used by isModified as the baseline for unsaved changes.
     */
    String mServerContent;

    public ResumeEditContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LinearLayout item = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.widget_resume_title_view, this);
        mTitleView = (TextView) item.findViewById(R.id.title_view_title);
        mContentView = (EditText) item.findViewById(R.id.title_view_content);
        mContentView.addTextChangedListener(mTextWatcher);
    }

    public String getData() {
        return String.valueOf(mContentView.getText());
    }

    /**
     * Treats a null server value and an empty one the same: for example, server null with empty
     * text is unmodified, while server "Java" with text "Java " counts as modified.
     */
    public boolean isModified() {
        return TextUtils.isEmpty(mServerContent) ? !TextUtils.isEmpty(mContentView.getText()) :
                !TextUtils.equals(mServerContent, mContentView.getText());
    }

    /**
     * setText already fires the watcher, but the explicit call below restyles with the final
     * state. The field is hidden only when the value is empty and edit mode is off at call time; a
     * later setEditMode(true) shows it again.
     */
    public void setContentData(String contentData) {
        mContentView.setText(contentData);
        mServerContent = contentData;
        mContentView.setVisibility((TextUtils.isEmpty(contentData)
                && !mIsEdit) ? View.GONE : View.VISIBLE);
        setVerificationState(TextUtils.isEmpty(mContentView.getText()));
    }

    public void setEditMode(boolean isEdit) {
        mIsEdit = isEdit;
        if (isEdit) {
            mContentView.setVisibility(VISIBLE);
            mContentView.setEnabled(true);
        } else {
            mContentView.setEnabled(false);
            if (TextUtils.isEmpty(mContentView.getText().toString())) {
                mContentView.setVisibility(GONE);
            }
        }

        setVerificationState(TextUtils.isEmpty(mContentView.getText()));
    }

    /**
     * Only sets a minimum height of five lines; the field stays multi-line.
     */
    public void setSummaryImeOptions() {
        mContentView.setMinLines(5);
    }

    public void setTitleData(String titleText, String contentHint) {
        mTitleView.setText(titleText);
        mContentView.setHint(contentHint);
    }

    /**
     * Makes the field single-line with a Done action on the keyboard, so Enter cannot add a line
     * break.
     */
    public void setTitleImeOptions() {
        mContentView.setMaxLines(1);
        mContentView.setSingleLine();
        mContentView.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    public void setVerification(boolean isVerification) {
        mIsVerification = isVerification;
        setVerificationState(TextUtils.isEmpty(mContentView.getText()));
    }

    public void setVisible(boolean visible) {
        this.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Does nothing unless verification is on. An empty field in edit mode gets an orange fill at
     * alpha 20 of 255; otherwise the border drawable is restored at full opacity. The 16dp left
     * padding is set again because changing the background can replace the view's padding.
     */
    private void setVerificationState(boolean empty) {
        if (mIsVerification) {
            if (mIsEdit && empty) {
                mTitleView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.orange));
                mTitleView.getBackground().setAlpha(20);
            } else {
                mTitleView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.headline_border));
                mTitleView.getBackground().setAlpha(255);
            }
            int padding16dp = (int) mContext.getResources().getDimension(R.dimen.size_16);
            mTitleView.setPadding(padding16dp, 0, 0, 0);
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setVerificationState(TextUtils.isEmpty(s));

        }
    };
}
