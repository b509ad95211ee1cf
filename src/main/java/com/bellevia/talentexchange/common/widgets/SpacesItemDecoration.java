package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellevia.talentexchange.R;

/**
 * ItemDecoration, setup custom decoration for recyclerView
 * The class includes override function "getItemOffsets" method to custom offset.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace = 16;
    private static final int SPACING = 16;
    private Drawable mDivider;

    public SpacesItemDecoration(Context context, int leftAndRightSpace) {
        this.mSpace = leftAndRightSpace;
        loadDivider(context);
    }

    public SpacesItemDecoration(Context context) {
        loadDivider(context);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        int left = view.getPaddingLeft();

        // The second last item gets half of the left padding as bottom offset,
        // every other item gets the divider height

        int listSize = parent.getAdapter().getItemCount();
        int childPosition = parent.getChildLayoutPosition(view);

        // Only the second-last position passes. With 10 items, position 8 gives 8 >= 8 and 8 < 9.
        // The pre-decrement changes the local count only.
        if ((childPosition >= listSize - 2) && (childPosition < --listSize)) {
            // Only the bottom side is set. It is half the item's own left padding, so 32px of
            // padding gives a 16px gap.
            outRect.bottom = left / 2;
        } else {
            // Every other item, including the last, gets the divider's intrinsic height below it.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }

    }


    public void loadDivider(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.line_divider);
    }

}
