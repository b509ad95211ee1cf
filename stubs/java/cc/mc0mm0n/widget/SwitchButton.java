package cc.mc0mm0n.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * Stand-in for the SwitchButton widget of the unpublished cc.mc0mm0n library, which no package
 * registry serves. A small working toggle: a rounded track with a round thumb that sits right and
 * turns green when checked, left and grey when not. Tapping toggles it; checked state, the
 * OnCheckedChangeListener and enabled state come from CompoundButton, which is all the app uses.
 */
public class SwitchButton extends CompoundButton {

    private static final int ON_COLOR = Color.rgb(76, 175, 80);
    private static final int OFF_COLOR = Color.rgb(200, 200, 200);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private final float mDensity;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (52 * mDensity) + getPaddingLeft() + getPaddingRight();
        int height = (int) (30 * mDensity) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float height = Math.min(getHeight() - top - getPaddingBottom(), 30 * mDensity);
        float width = Math.min(getWidth() - left - getPaddingRight(), height * 52 / 30);
        float radius = height / 2;
        mTrack.set(left, top, left + width, top + height);
        mPaint.setColor(isChecked() ? ON_COLOR : OFF_COLOR);
        mPaint.setAlpha(isEnabled() ? 255 : 100);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        float thumbX = isChecked() ? mTrack.right - radius : mTrack.left + radius;
        canvas.drawCircle(thumbX, mTrack.centerY(), radius - 2 * mDensity, mPaint);
    }
}
