package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView for choosing part of a picture. The picture is fitted into the view and a crop frame
 * is drawn over it, with everything outside the frame dimmed. The frame is as large as fits the
 * shown picture and can be dragged over it; getCroppedBitmap returns the part of the bitmap under
 * the frame, at the bitmap's own resolution.
 */
public class CropImageView extends ImageView {

    /**
     * Shape of the crop frame.
     */
    public enum CropMode {
        /** A round frame, as for profile photos. The crop is the circle, transparent around it. */
        CIRCLE
    }

    private CropMode mCropMode = CropMode.CIRCLE;
    private final RectF mFrame = new RectF();
    private final Paint mDimPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mOutside = new Path();
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mDimPaint.setColor(Color.argb(160, 0, 0, 0));
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCropMode(CropMode mode) {
        mCropMode = mode;
        invalidate();
    }

    /**
     * Where the picture lies within the view, after the scale type has fitted it.
     */
    private RectF getImageRect() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    private void placeFrame() {
        RectF image = getImageRect();
        float size = Math.min(image.width(), image.height());
        mFrame.set(image.centerX() - size / 2, image.centerY() - size / 2,
                image.centerX() + size / 2, image.centerY() + size / 2);
    }

    /**
     * A new picture of another size lays the view out again, which places the frame anew.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getDrawable() != null) {
            placeFrame();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            return;
        }
        if (mFrame.isEmpty()) {
            placeFrame();
        }
        mOutside.reset();
        mOutside.setFillType(Path.FillType.EVEN_ODD);
        mOutside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mCropMode == CropMode.CIRCLE) {
            mOutside.addCircle(mFrame.centerX(), mFrame.centerY(), mFrame.width() / 2, Path.Direction.CW);
            canvas.drawPath(mOutside, mDimPaint);
            canvas.drawCircle(mFrame.centerX(), mFrame.centerY(), mFrame.width() / 2, mFramePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The frame follows the finger but stays on the picture.
                RectF image = getImageRect();
                float dx = event.getX() - mLastX;
                float dy = event.getY() - mLastY;
                dx = Math.max(image.left - mFrame.left, Math.min(image.right - mFrame.right, dx));
                dy = Math.max(image.top - mFrame.top, Math.min(image.bottom - mFrame.bottom, dy));
                mFrame.offset(dx, dy);
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The part of the bitmap under the frame (in CIRCLE mode, the circle on a transparent square).
     * Returns null when the view shows no bitmap.
     */
    public Bitmap getCroppedBitmap() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        if (mFrame.isEmpty()) {
            placeFrame();
        }
        // View coordinates back to bitmap pixels.
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF crop = new RectF(mFrame);
        crop.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(crop);
        float scaleX = (float) source.getWidth() / drawable.getIntrinsicWidth();
        float scaleY = (float) source.getHeight() / drawable.getIntrinsicHeight();
        int left = Math.max(0, Math.round(crop.left * scaleX));
        int top = Math.max(0, Math.round(crop.top * scaleY));
        int width = Math.min(source.getWidth() - left, Math.round(crop.width() * scaleX));
        int height = Math.min(source.getHeight() - top, Math.round(crop.height() * scaleY));
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap square = Bitmap.createBitmap(source, left, top, width, height);
        if (mCropMode != CropMode.CIRCLE) {
            return square;
        }
        Bitmap circle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(circle).drawOval(new RectF(0, 0, width, height), paint);
        return circle;
    }
}
