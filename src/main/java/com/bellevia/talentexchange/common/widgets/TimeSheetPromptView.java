/*
 * Shows a prompt text in which the first occurrence of a link phrase becomes a clickable
 * deep-orange span, plus a view-more view when the text runs past a line limit. setText lifts any
 * earlier line limit, sets the text and starts an empty AsyncTask whose post-execute step runs
 * later on the main thread. That step reads the line count, clamps it to mMaxLines and shows or
 * hides the view-more view. Taps on the span and on view-more go to the registered callback, if
 * one is set.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.utils.LogUtils;

/**
 * View to show the prompt hints in the time sheet page
 */
public class TimeSheetPromptView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "TimesheetPromptView";

    private Context mContext;

    private TextView mPrompt;
    private TextView mViewMore;
    /**
     * Defaults to no limit, so view-more stays hidden until a smaller limit is set. The limit is
     * read in the post-execute step, not when it is set.
     */
    private int mMaxLines = Integer.MAX_VALUE;

    private OnClickCallback mOnClickCallback;

    /**
     * The address passed to onEmailClicked when the span is tapped.
     */
    private String mEmail;


    public TimeSheetPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_time_sheet_prompt, this);

        mPrompt = (TextView) rootView.findViewById(R.id.prompt);
        mViewMore = (TextView) rootView.findViewById(R.id.view_more);

        mViewMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_more) {
            LogUtils.logInfo(TAG, "clicked view more");
            if (mOnClickCallback != null)
                mOnClickCallback.onViewDetailClicked();
        }
    }

    public void setCallback(OnClickCallback callback) {
        this.mOnClickCallback = callback;
    }

    public void setMaxLines(int maxLines) {
        this.mMaxLines = maxLines;
    }

    /**
     * Set the text to display.
     * If the linkText exists in the text, then it is emailText which should be highlighted and clickable.
     *
     * @param text     the total text to display
     * @param linkText the part of the text to highlight as a link
     * @param email    the email address is linkText exists
     */
    public void setText(String text, String linkText, String email) {
        this.mEmail = email;

        // Lifts any earlier clamp first. Otherwise getLineCount could never exceed the old limit,
        // and view-more would stay hidden for a long text.
        mPrompt.setMaxLines(Integer.MAX_VALUE);
        // A transparent highlight keeps a tap on the span from painting a colored press
        // background.
        mPrompt.setHighlightColor(ContextCompat.getColor(mContext, R.color.transparent));

        if (!TextUtils.isEmpty(linkText)) {
            // Only the first match is linked; if the phrase is absent, the text is set plain.
            int start = text.indexOf(linkText);
            if (start != -1) {
                int end = start + linkText.length();
                SpannableString spanableInfo = new SpannableString(text);
                MyClickableSpan myClickableSpan = new MyClickableSpan();
                spanableInfo.setSpan(myClickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mPrompt.setText(spanableInfo);
                // A ClickableSpan receives taps only when the TextView uses a link movement
                // method.
                mPrompt.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                mPrompt.setText(text);
            }
        } else {
            mPrompt.setText(text);
        }

        // The empty background step only delays the check to a later main-thread callback after
        // this call returns, since getLineCount reflects the new text only once it has been laid
        // out.
        new MyOpenTask().execute();
    }

    /**
     * To check whether the prompt TextView exceeds the max lines, and limit it if so
     */
    private class MyOpenTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // nothing to do
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // E.g. a limit of 3 with a 5-line text clamps to 3 lines and shows view-more, while a
            // 3-line text hides it.
            if (mPrompt.getLineCount() > mMaxLines) {
                mPrompt.setMaxLines(mMaxLines);
                mViewMore.setVisibility(View.VISIBLE);
            } else {
                mViewMore.setVisibility(View.GONE);
            }

        }
    }

    private class MyClickableSpan extends ClickableSpan {

        @Override
        public void onClick(View view) {
            LogUtils.logInfo(TAG, "clicked email link");
            if (mOnClickCallback != null)
                mOnClickCallback.onEmailClicked(mEmail);
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Replaces the link color set by the parent class; the parent's underline remains.
            ds.setColor(ContextCompat.getColor(mContext, R.color.deepOrange));
        }
    }

    public interface OnClickCallback {
        void onEmailClicked(String email);

        void onViewDetailClicked();
    }
}
