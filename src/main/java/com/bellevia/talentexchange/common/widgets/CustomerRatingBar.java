/*
 * Horizontal row of star images whose count, size, clickability and empty, full and half drawables
 * come from the RatingBar styleable. Each star gets a click listener that, while clicking is
 * enabled, fills stars up to the tapped one and reports that one-based score to the optional
 * listener. setStar draws a possibly fractional rating by filling whole stars, drawing one half
 * star for any fractional part and emptying the rest. The drawable setters only take effect on the
 * next setStar, and the size setter does not resize stars already created.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellevia.talentexchange.R;

import java.math.BigDecimal;

public class CustomerRatingBar extends LinearLayout {
	/**
	 * Star width and height, rounded to whole pixels when each star's layout params are built; 20
	 * by default.
	 */
	private float starImageSize;
	/**
	 * Number of stars created in the constructor; setStar indexes children up to this count.
	 */
	private int starCount;
	/**
	 * Checked at click time, so setmClickable takes effect without rebuilding the stars.
	 */
	private boolean mClickable;
	private Drawable starEmptyDrawable;
	private Drawable starFillDrawable;
	private Drawable starHalfDrawable;

	public CustomerRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.RatingBar);
		this.starImageSize = array.getDimension(
				R.styleable.RatingBar_starImageSize, 20f);
		this.starCount = array.getInteger(R.styleable.RatingBar_starCount, 5);
		this.starEmptyDrawable = array.getDrawable(R.styleable.RatingBar_starEmpty);
		this.starFillDrawable = array.getDrawable(R.styleable.RatingBar_starFill);
		this.starHalfDrawable = array.getDrawable(R.styleable.RatingBar_starHalf);
		this.mClickable = array.getBoolean(R.styleable.RatingBar_clickable, true);
		array.recycle();
		for (int i = 0; i < this.starCount; i++) {
			ImageView imageView = getStarImageView(context, attrs);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mClickable) {
						// indexOfChild is evaluated at click time, so the third star gives a score
						// of 3.
						setStar(indexOfChild(v) + 1);
						if(onRatingChangeListener != null){
							onRatingChangeListener.onRatingChange(indexOfChild(v) + 1);
						}
					}
				}
			});
			this.addView(imageView);
		}
	}

	private ImageView getStarImageView(Context context, AttributeSet attrs) {
		ImageView imageView = new ImageView(context);
		ViewGroup.LayoutParams para = new ViewGroup.LayoutParams(Math.round(starImageSize),
				Math.round(starImageSize));
		imageView.setLayoutParams(para);
		// The 8-pixel right padding spaces the stars and lies inside each star's fixed size.
		imageView.setPadding(0, 0, 8, 0);
		imageView.setImageDrawable(starEmptyDrawable);
		imageView.setMaxWidth(10);
		imageView.setMaxHeight(10);
		return imageView;
	}

	private OnRatingChangeListener onRatingChangeListener;

	public void setOnRatingChangeListener(
			OnRatingChangeListener onRatingChangeListener) {
		this.onRatingChangeListener = onRatingChangeListener;
	}

	/**
	 * Worked example with five stars: 3.5 gives wholeStars 3 and fraction 0.5, so stars 0 to 2 are
	 * filled, star 3 is half and star 4 is empty.
	 */
	public void setStar(float rating) {

		int wholeStars = (int) rating;// 取整数部分
		// Building from Float.toString keeps the printed decimal digits, so 3.7f minus 3 gives
		// exactly 0.7, not a binary float remainder.
		BigDecimal ratingValue = new BigDecimal(Float.toString(rating));
		BigDecimal wholeValue = new BigDecimal(Integer.toString(wholeStars));

		BigDecimal fractionValue = ratingValue.subtract(wholeValue);// 两数相减的精度计算。

		float fraction = fractionValue.floatValue();// 取小数

		// Clamps the filled count to 0..starCount: 7 with five stars fills all five, and -1.5
		// fills none with a negative fraction, so no half star is drawn.
		rating = wholeStars > starCount ? starCount : wholeStars;
		rating = rating < 0 ? 0 : rating;

		for (int i = 0; i < rating; i++) {
			((ImageView) this.getChildAt(i)).setImageDrawable(starFillDrawable);
		}
		// The half star goes at index wholeStars, just after the filled ones, so emptying starts
		// one position later than in the whole-number case.
		if (fraction > 0) {
			((ImageView) this.getChildAt(wholeStars)).setImageDrawable(starHalfDrawable);
			for (int i = starCount - 1; i >= rating + 1; i--) {
				((ImageView) this.getChildAt(i))
						.setImageDrawable(starEmptyDrawable);
			}
		} else {
			for (int i = starCount - 1; i >= rating; i--) {
				((ImageView) this.getChildAt(i))
						.setImageDrawable(starEmptyDrawable);
			}
		}
	}

	public void setStarEmptyDrawable(Drawable drawable) {
		this.starEmptyDrawable = drawable;
	}

	public void setStarFillDrawable(Drawable drawable) {
		this.starFillDrawable = drawable;
	}

	public void setStarHalfDrawable(Drawable drawable) {
		this.starHalfDrawable = drawable;
	}

	public void setStarImageSize(float starImageSize) {
		this.starImageSize = starImageSize;
	}

	public void setmClickable(boolean mClickable) {
		this.mClickable = mClickable;

	}

	public interface OnRatingChangeListener {
		/**
		 * score ranges from 1 to starCount.
		 */
		public void onRatingChange(int score);
	}

}
