/*
 * A rounded selectable tag that inflates flow_item into itself and shows a text and an add icon.
 * The status given at construction sets its starting look and decides how clicks work. SHOW_STATUS
 * and NONE_SELECTION_STATUS hide the icon and pass clicks to the listener from setOnClickListener.
 * SELECTION_STATUS and NO_SELECTION_STATUS switch into each other on each click, turning the icon
 * a further 135 degrees and animating the background over 500 ms. FlowView reads getCurrentStatus
 * to find the selected items.
 */
package com.bellevia.talentexchange.common.widgets.flowview;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.utils.LogUtils;

public class FlowItem extends RelativeLayout implements View.OnClickListener
{
  private static final String TAG = "FlowItem";

  public static final int SHOW_STATUS = 0;

  public static final int SELECTION_STATUS = 1;

  public static final int NO_SELECTION_STATUS = 2;

  public static final int NONE_SELECTION_STATUS = 3;

  /**
   * Changed by onClick between SELECTION_STATUS and NO_SELECTION_STATUS; setCurrentStatus changes
   * only this value, not the look.
   */
  private int mCurrentStatus;

  private GradientDrawable mCurrentDrawable;

  private View mRootView;

  private TextView mTvContent;

  private View mRlParent;

  private ImageView mIvAdd;

  private OnClickListener mOnClickListener;

  /**
   * Angle the icon has reached so far; starts at 0 and grows by 135 per toggle, so rotations run 0
   * to 135, then 135 to 270, and so on.
   */
  private int mRotateFromDegrees;

  private Context mContext;

  public FlowItem(Context context, int status)
  {
    super(context);
    mContext = context;
    initView();
    initStatus(status);
  }

  /**
   * setBackground needs API 16.
   */
  @TargetApi(16)
  private void initStatus(int status)
  {
    mCurrentStatus = status;

    mCurrentDrawable = new GradientDrawable();
    // A very large radius clamps to half the shorter side, giving fully round ends.
    mCurrentDrawable.setCornerRadius(Integer.MAX_VALUE);
    switch (status)
    {
      case SHOW_STATUS:
        mTvContent.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.brownGrey));
        mIvAdd.setVisibility(View.GONE);
        break;
      case SELECTION_STATUS:
        mCurrentDrawable.setColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.light_orange));
        // This call replaces the colour set just above; its alpha of 20 equals the fill the click
        // animation ends on (200 / 10).
        mCurrentDrawable.setColor(Color.argb(20, 252, 155, 117));
        mIvAdd.setRotation(45f);
        break;
      case NO_SELECTION_STATUS:
        // Not selected: orange 2 px outline, no fill.
        mCurrentDrawable.setStroke(2, ContextCompat.getColor(BaseApplication.getContext(), R.color.orange));
        break;
      case NONE_SELECTION_STATUS:
        mCurrentDrawable.setStroke(2, ContextCompat.getColor(BaseApplication.getContext(), R.color.orange));
        mTvContent.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.orange));
        mIvAdd.setVisibility(View.GONE);
        break;
    }
    mRlParent.setBackground(mCurrentDrawable);
  }

  private void initView()
  {
    // With this as root the layout is attached to this view and inflate returns this, so mRootView
    // is this view itself.
    mRootView = View.inflate(mContext, R.layout.flow_item, this);
    mRlParent = findViewById(R.id.rl_parent);
    mTvContent = (TextView) mRootView.findViewById(R.id.tv_content);
    mIvAdd = (ImageView) mRootView.findViewById(R.id.iv_add);
    // Clicks are taken on the inner rl_parent, which is why onClick checks that id.
    mRlParent.setOnClickListener(this);
  }

  public int getCurrentStatus()
  {
    return mCurrentStatus;
  }

  /**
   * onClick
   *
   * @param view view
   */
  @Override
  public void onClick(View view)
  {
    int startValue = 0;
    int endValue = 0;
    if (view.getId() == R.id.rl_parent)
    {
      // Only the two toggle states animate; the other two forward the click.
      if (mCurrentStatus != SHOW_STATUS && mCurrentStatus != NONE_SELECTION_STATUS)
      {
        if (getCurrentStatus() == NO_SELECTION_STATUS)
        {
          // Selecting runs the animated value from 0 to 200, so the fill fades in.
          startValue = 0;
          endValue = 200;
          setCurrentStatus(SELECTION_STATUS);
        }
        else
        {
          // Deselecting runs it from 200 down to 0.
          startValue = 200;
          endValue = 0;
          setCurrentStatus(NO_SELECTION_STATUS);
        }

        // The first argument reads the old angle and the second stores old + 135, so each rotation
        // starts where the last one stopped; the pivot is the icon's centre.
        RotateAnimation rotateAnimation = new RotateAnimation(mRotateFromDegrees, mRotateFromDegrees += 135,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        // Keeps the final angle after the animation ends instead of snapping back.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setFillEnabled(true);
        mIvAdd.startAnimation(rotateAnimation);

        final int finalStartValue = startValue;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
          @TargetApi(16)
          @Override
          public void onAnimationUpdate(ValueAnimator animation)
          {
            int currentValue = (Integer) animation.getAnimatedValue();
            // Fill alpha is value / 10, so 0 to 20, matching the selected fill set in initStatus.
            int endColor = Color.argb(currentValue / 10, 252, 155, 117);
            // When deselecting (start 200) the value falls from 200 to 0 and the stroke alpha
            // rises from 0 to 255; value 100 gives (200 - 100) * 1.275 = 127.
            int strokeColor = Color.argb((int) ((finalStartValue - currentValue) * 1.275), 252, 89, 18);
            View parent = findViewById(R.id.rl_parent);
            GradientDrawable gd = new GradientDrawable();
            gd.setStroke(2, strokeColor);
            gd.setColor(endColor);

            LogUtils.logDebug(TAG, "end Color" + endColor);
            gd.setCornerRadius(100);
            parent.setBackground(gd);
          }
        });
        valueAnimator.start();
      }
      else

      {
        if (mOnClickListener != null)
        {
          // The listener receives this FlowItem, not the inner rl_parent.
          mOnClickListener.onClick(this);
        }
      }
    }
  }

  /**
   * Stores the status only; no colours or icon change until the next click animation.
   */
  public void setCurrentStatus(int mCurrentStatus)
  {
    this.mCurrentStatus = mCurrentStatus;
  }

  /**
   * The listener is kept rather than set on this view; it is called from onClick on the inner
   * rl_parent.
   */
  @Override
  public void setOnClickListener(OnClickListener onClickListener)
  {
    mOnClickListener = onClickListener;
  }

  public void setText(String text)
  {
    mTvContent.setText(text);
  }
}
