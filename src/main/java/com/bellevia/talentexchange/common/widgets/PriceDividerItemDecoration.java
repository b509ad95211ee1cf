/*
 * Draws dividers between the children of a RecyclerView with the theme's listDivider drawable, in
 * either a vertical or a horizontal list. getItemOffsets reserves the divider's thickness after
 * each item, and the divider painted in onDraw falls into that gap. In a vertical list the
 * second-to-last adapter item gets extra space of half its left padding. When that item is on
 * screen, the whole canvas is flooded with a grey color. The three-argument constructor can skip
 * the first visible child when drawing.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellevia.talentexchange.R;

public class PriceDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS =
            { android.R.attr.listDivider };

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private Drawable mDivider;

    /**
     * Either HORIZONTAL_LIST or VERTICAL_LIST; setOrientation rejects any other value with an
     * IllegalArgumentException.
     */
    private int mOrientation;

    private int divinderColor;

    /**
     * Index of the first visible child that gets a divider: 0 by default, 1 when
     * firstVisibleItemLine is set.
     */
    private int start;

    public PriceDividerItemDecoration(Context context, int orientation) {

        final TypedArray a =
                context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            divinderColor = context.getColor(R.color.lightGrey);
        // The TypedArray is recycled once the drawable has been read, as the platform requires of
        // obtained styled attributes.
        a.recycle();
        setOrientation(orientation);
    }

    public PriceDividerItemDecoration(final Context context, final int orientation, final boolean firstVisibleItemLine) {

        final TypedArray a =
                context.obtainStyledAttributes(ATTRS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            divinderColor = context.getColor(R.color.lightGrey);
        if (firstVisibleItemLine)
            start = 1;
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {

        if (orientation != HORIZONTAL_LIST
                && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {

        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {

        final int childCount = parent.getChildCount();
        // The canvas is first painted white across its full area, underneath the item views, since
        // item decorations draw in onDraw before the children.
        c.drawColor(Color.WHITE);
        // The loop stops before the last visible child, so no divider is drawn under it.
        for (int i = start; i < childCount - 1; i++) {

            final View child = parent.getChildAt(i);

            final RecyclerView v = new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();


            final int top =
                    child.getBottom() + params.bottomMargin;
            int bottom =
                    top + mDivider.getIntrinsicHeight();


            int left = child.getPaddingLeft();
            int right = parent.getWidth() - child.getPaddingRight();

            // Example: with 10 items, the child at adapter position 8 gets a zero-width divider
            // whose bottom is 16px lower when its left padding is 32px, and the white fill is
            // replaced by the divider color; getItemOffsets adds the same half padding so the
            // reserved space matches.
            if (parent.getChildLayoutPosition(child) == parent.getAdapter().getItemCount() - 2) {

                /* For the second-to-last item the divider
                 * is lowered by half the left padding
                 * and the background is filled with the divider color.
                 */

                left = right = 0;
                bottom += child.getPaddingLeft()/2;
                c.drawColor(divinderColor);
            }

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        final int inset = view.getPaddingLeft();
        final RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter.getItemCount();
        if (mOrientation == VERTICAL_LIST) {
            // Reserves the divider's intrinsic height below every item; the check below adds half
            // the view's left padding for the second-to-last item, matching drawVertical.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            if (parent.getChildLayoutPosition(view) == count - 2) {

                outRect.bottom += inset/2;
            }
        } else {

            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {

        // Each vertical divider spans the parent's height inside its top and bottom padding and
        // sits just right of each child, the last one included.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = start; i < childCount; i++) {

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right =
                    left + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
