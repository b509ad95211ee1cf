package com.bellevia.talentexchange.common.widgets.flowview.adapter;

import android.content.Context;
import android.view.View;

import com.bellevia.talentexchange.common.models.FindRoleDataDetails;
import com.bellevia.talentexchange.common.widgets.flowview.FlowItem;
import com.bellevia.talentexchange.common.widgets.flowview.FlowView;

import java.util.List;

/**
 * Shows a role's focus areas as tappable FlowItems. A tap hands the focus area's id to the
 * callback, which opens that focus area.
 */
public class RoleDetailFlowAdapter extends FlowBaseAdapter {

    private List<FindRoleDataDetails> mFocusAreas;
    private OnItemClickCallback mCallback;

    public RoleDetailFlowAdapter(Context context, List<FindRoleDataDetails> focusAreas, OnItemClickCallback callback) {
        super(context);
        mFocusAreas = focusAreas;
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mFocusAreas.size();
    }

    @Override
    public View getView(int i, FlowView flowLayout) {
        final FindRoleDataDetails focusArea = mFocusAreas.get(i);
        // NONE_SELECTION_STATUS items pass clicks on to the listener set here.
        FlowItem item = new FlowItem(mContext, FlowItem.NONE_SELECTION_STATUS);
        item.setText(focusArea.getValue());
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onItemClicked(focusArea.getId());
            }
        });
        return item;
    }

    public interface OnItemClickCallback {
        /**
         * @param focusAreaId id of the tapped focus area
         */
        void onItemClicked(int focusAreaId);
    }
}
