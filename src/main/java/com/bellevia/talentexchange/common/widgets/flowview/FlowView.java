/*
 * A ViewGroup that places its children left to right and wraps them into new rows when the width
 * runs out, with 10 dp gaps both ways. setAdapter replaces all children with the adapter's views.
 * onMeasure rebuilds mLines from scratch on each pass and computes the height, and onLayout places
 * rows from that list, so layout relies on the measure pass before it. getCheckList and isCheck
 * cast children to FlowItem and report which are in SELECTION_STATUS.
 */
package com.bellevia.talentexchange.common.widgets.flowview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.flowview.adapter.FlowBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class FlowView extends ViewGroup
{

  private String TAG = getClass().getSimpleName();

  private int mHorizontalSpacing = Utility.dpToPx(10);

  private int mVerticalSpacing = Utility.dpToPx(10);

  /**
   * Rows built by the latest onMeasure; read by onLayout.
   */
  private List<Line> mLines = new ArrayList<Line>();

  private Line mCurrentLine;

  /**
   * Width used on the current row so far, gaps included.
   */
  private int mUseWidth = 0;

  public FlowView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public FlowView(Context context)
  {
    super(context);
    init();
  }

  private void init()
  {

  }

  /**
   * Stores the line in progress and starts a new empty one.
   */
  private void newLine()
  {
    mLines.add(mCurrentLine);

    mCurrentLine = new Line();
  }

  public ArrayList<Integer> getCheckList()
  {
    ArrayList<Integer> checkList = new ArrayList<>();
    for (int i = 0; i < getChildCount(); i++)
    {
      FlowItem item = (FlowItem) getChildAt(i);
      if (item.getCurrentStatus() == FlowItem.SELECTION_STATUS)
      {
        // Child positions match adapter positions, since setAdapter adds views in order.
        checkList.add(i);
      }
    }
    return checkList;
  }

  public boolean isCheck(int pos)
  {
    // pos must be a child index; getChildAt returns null outside the range.
    FlowItem item = (FlowItem) getChildAt(pos);
    return (item.getCurrentStatus() == FlowItem.SELECTION_STATUS);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    int mTop = 0;
    for (int i = 0; i < mLines.size(); i++)
    {
      Line line = mLines.get(i);
      // Each row starts at x = 0 and rows stack with a vertical gap after each.
      line.layout(0, mTop);
      mTop += line.getHeight() + mVerticalSpacing;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    mLines.clear();
    mCurrentLine = null;
    mUseWidth = 0;
    int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
    int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

    // EXACTLY becomes AT_MOST, since the parent's spec is passed straight to each child; this lets
    // a child take its own width up to the limit instead of being forced to the full size.
    if (heightSpecMode == MeasureSpec.EXACTLY)
    {
      heightSpecMode = MeasureSpec.AT_MOST;
    }

    if (widthSpecMode == MeasureSpec.EXACTLY)
    {
      widthSpecMode = MeasureSpec.AT_MOST;
    }

    int widthMeasureSpecNew = MeasureSpec.makeMeasureSpec(widthSpecSize, widthSpecMode);
    int heightMeasureSpecNew = MeasureSpec.makeMeasureSpec(heightSpecSize, heightSpecMode);
    mCurrentLine = new Line();
    for (int i = 0; i < getChildCount(); i++)
    {
      View child = getChildAt(i);
      child.measure(widthMeasureSpecNew, heightMeasureSpecNew);
      int childMeasuredWidth = child.getMeasuredWidth();
      mUseWidth += childMeasuredWidth;

      // With width 300 and a 10 px gap, children 120, 120, 120: the first brings the total to 120
      // and then 130, the second to 250 and then 260, and the third would reach 380, so it starts
      // a new row.
      if (mUseWidth <= widthSpecSize)
      {

        mCurrentLine.addChild(child);

        mUseWidth += mHorizontalSpacing;

        // If even the trailing gap does not fit, the row is closed at once: 295 + 10 = 305 > 300
        // starts a new row with the total reset to 0.
        if (mUseWidth > widthSpecSize)
        {

          newLine();

          mUseWidth = 0;
        }
      }
      else
      {

        // A child wider than the whole width on an empty row gets a row to itself.
        if (mCurrentLine.getChildCount() < 1)
        {
          mCurrentLine.addChild(child);
          newLine();
          mUseWidth = 0;
        }
        else
        {
          newLine();
          // The child moved to the new row starts the count: its width plus one gap.
          mUseWidth = childMeasuredWidth + mHorizontalSpacing;
          mCurrentLine.addChild(child);
        }
      }
    }
    // Appends the line in progress, which can be empty if the last child closed a row; an empty
    // line adds height 0 but one more gap.
    if (!mLines.contains(mCurrentLine))
    {
      mLines.add(mCurrentLine);
    }
    int mTotalHeight = 0;
    for (Line line : mLines)
    {
      int height = line.getHeight();
      mTotalHeight += height;
    }
    // Height is the sum of row heights plus one gap per row: two 40 px rows give 40 + 40 + 2 * 10
    // = 100, then resolved against the incoming spec; width always takes the spec size.
    setMeasuredDimension(widthSpecSize, resolveSize(mTotalHeight + mVerticalSpacing * mLines.size(), heightMeasureSpec));
  }

  /**
   * One row of children and the height of its tallest child.
   */
  private class Line
  {
    private int mHeight = 0;

    private List<View> mChildren = new ArrayList<View>();

    public void addChild(View child)
    {
      mChildren.add(child);
      // The line is as tall as its tallest child
      if (child.getMeasuredHeight() > mHeight)
      {
        mHeight = child.getMeasuredHeight();
      }
    }

    public int getChildCount()
    {
      return mChildren.size();
    }

    public int getHeight()
    {
      return mHeight;
    }

    /**
     * Places each child at its measured size, top-aligned at t, moving right by its width plus the
     * gap.
     */
    public void layout(int l, int t)
    {
      for (int i = 0; i < mChildren.size(); i++)
      {
        View child = mChildren.get(i);
        child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
        l = l + child.getMeasuredWidth() + mHorizontalSpacing;
      }
    }
  }

  public void setAdapter(FlowBaseAdapter adapter)
  {
    // Clears old children first, so calling this again replaces the views instead of adding to
    // them.
    this.removeAllViews();
    int count = adapter.getCount();
    for (int i = 0; i < count; i++)
    {
      View view = adapter.getView(i, this);
      this.addView(view);
    }
  }
}
