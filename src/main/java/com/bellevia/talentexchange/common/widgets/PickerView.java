package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bellevia.talentexchange.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of strings. The selected entry sits in the middle in the largest text; its
 * neighbours shrink and fade with distance. Dragging moves the wheel one entry per row height, and
 * when the finger lifts the wheel settles on the middle entry and onSelectListener is told.
 */
public class PickerView extends View {

    /** Rows drawn on each side of the selected one. */
    private static final int SIDE_ROWS = 2;

    private List<String> mData = new ArrayList<>();
    private int mSelected;
    private float mMoveLen;
    private float mLastY;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMaxTextSize;
    private final float mMinTextSize;
    private final float mItemHeight;

    private onSelectListener mSelectListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                getResources().getDisplayMetrics());
        mMinTextSize = mMaxTextSize / 2;
        mItemHeight = mMaxTextSize * 2;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(ContextCompat.getColor(context, R.color.darkGrey));
    }

    /**
     * Replaces the entries and selects the first one.
     */
    public void setData(List<String> data) {
        mData = data;
        mSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    /**
     * Moves the wheel to the entry at index without telling the listener.
     */
    public void setSelected(int index) {
        mSelected = index;
        mMoveLen = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mItemHeight * (SIDE_ROWS * 2 + 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.isEmpty()) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int i = -SIDE_ROWS - 1; i <= SIDE_ROWS + 1; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            float y = centerY + i * mItemHeight + mMoveLen;
            // 0 in the middle, 1 at the edge of the drawn rows
            float distance = Math.min(1f, Math.abs(y - centerY) / (mItemHeight * (SIDE_ROWS + 1)));
            mPaint.setTextSize(mMaxTextSize - (mMaxTextSize - mMinTextSize) * distance);
            mPaint.setAlpha((int) (255 * (1 - distance * 0.8f)));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mData.get(index), centerX, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mData.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastY;
                mLastY = event.getY();
                // Dragging down brings earlier entries to the middle, dragging up later ones.
                while (mMoveLen > mItemHeight / 2 && mSelected > 0) {
                    mSelected--;
                    mMoveLen -= mItemHeight;
                }
                while (mMoveLen < -mItemHeight / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mMoveLen += mItemHeight;
                }
                // At either end the wheel gives no more than half a row.
                mMoveLen = Math.max(-mItemHeight / 2, Math.min(mItemHeight / 2, mMoveLen));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveLen = 0;
                invalidate();
                if (mSelectListener != null) {
                    mSelectListener.onSelect(mData.get(mSelected));
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Told the entry in the middle each time the finger lifts.
     */
    public interface onSelectListener {
        void onSelect(String text);
    }
}
