/*
 * Shows focus-area entries as rows, with the ViewHolderAdapter base creating a FocusItemHolder per
 * row and handing it each FocusItemBean. The holder inflates its layout once in createView and
 * keeps the title and following views. bindData then sets the title text and the following
 * marker's visibility from the bean.
 */
package com.bellevia.talentexchange.common.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.holders.ActivityHolderBase;
import com.bellevia.talentexchange.common.models.FocusItemBean;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.List;

public class FocusItemAdapter extends ViewHolderAdapter<FocusItemBean> {
    public FocusItemAdapter(List<FocusItemBean> data) {
        super(data);
    }

    @Override
    protected ActivityHolderBase<FocusItemBean> createHolder() {
        return new FocusItemHolder();
    }

    class FocusItemHolder extends ActivityHolderBase<FocusItemBean> {

        private RelativeLayout container;
        private TextView titleView;
        private TextView followingView;

        @Override
        public View createView() {
            // Inflates with the application context rather than an activity, and with no parent.
            View view = View.inflate(BaseApplication.getContext(), R.layout.focus_areas_item,null);
            container = (RelativeLayout) view.findViewById(R.id.ll_activity_group_item);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            followingView = (TextView) view.findViewById(R.id.tv_following);


            return view;
        }

        @Override
        public void bindData(FocusItemBean data) {
            // A code that trims to "0", such as " 0 ", hides the following marker; any other code,
            // including "1", shows it.
            if(StringUtils.trimOrEmpty(data.getCode()).equals("0")){
                followingView.setVisibility(View.GONE);
            }else{
                followingView.setVisibility(View.VISIBLE);
            }
            titleView.setText(StringUtils.trimOrEmpty(data.getValue()));
        }
    }
}
