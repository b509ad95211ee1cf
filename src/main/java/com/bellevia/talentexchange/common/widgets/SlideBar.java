/*
 * Splits its height into 26 equal cells, one per letter, and draws each letter centred in its
 * cell. onTouchEvent turns the finger's y into a cell index and, when that index changes, stores
 * it in mChoose, tells the listener, fills the text view and redraws. onDraw reads mChoose to
 * paint that letter in the touched colour. Lifting or cancelling sets mChoose back to -1 and
 * redraws every letter in the normal colour.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bellevia.talentexchange.R;

/**
 * Vertical A to Z index bar beside a list. Touching or sliding over a letter reports it to the
 * listener and shows it in the text view given to setTextView; the text view hides again when the
 * finger lifts.
 */
public class SlideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mNormalColor;
    private final int mTouchedColor;
    /**
     * -1 means no cell is touched; because a lift resets it, touching the same letter again in a
     * new gesture reports it again.
     */
    private int mChoose = -1;
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener mListener;

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNormalColor = ContextCompat.getColor(context, R.color.darkGrey);
        mTouchedColor = ContextCompat.getColor(context, R.color.orange);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * The view that shows the touched letter, e.g. a large letter over the list.
     */
    public void setTextView(TextView textView) {
        mTextDialog = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Two text sizes wide and 1.5 text sizes per letter: at 24 px text that asks for 48 px by
        // (int)(24 * 1.5 * 26) = 936 px plus padding, which resolveSize then fits to the parent's
        // limits.
        int width = (int) (mPaint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mPaint.getTextSize() * 1.5f * LETTERS.length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? mTouchedColor : mNormalColor);
            float centerY = cellHeight * i + cellHeight / 2;
            // Ascent is negative, so subtracting half of ascent plus descent centres the glyph
            // vertically on centerY.
            canvas.drawText(LETTERS[i], getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            // Returning true for every event keeps the rest of the gesture coming to this view.
            return true;
        }
        // Truncation maps y to a cell: with height 936, y = 100 gives 2.78, so 2, letter C; y =
        // -10 gives -0.28, which also truncates to 0, while y below the bottom gives 26 or more
        // and the range check drops it.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (index >= 0 && index < LETTERS.length && index != mChoose) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        return true;
    }

    /**
     * Told each letter the finger reaches, once per letter.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
