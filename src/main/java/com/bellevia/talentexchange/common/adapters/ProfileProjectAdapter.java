package com.bellevia.talentexchange.common.adapters;

import android.view.View;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.holders.ActivityHolderBase;
import com.bellevia.talentexchange.common.models.FocusItemBean.ProfileProject;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows high-profile projects: title, subtitle and one description each.
 */
public class ProfileProjectAdapter extends ViewHolderAdapter<ProfileProject> {
    public ProfileProjectAdapter(List<ProfileProject> data) {
        super(data);
    }

    @Override
    protected ActivityHolderBase<ProfileProject> createHolder() {
        return new ProfileProjectHolder();
    }

    class ProfileProjectHolder extends ActivityHolderBase<ProfileProject> {

        private TextView titleView, headerView, textView;

        @Override
        public View createView() {
            // Inflated with the application context and no parent.
            View view = View.inflate(BaseApplication.getContext(), R.layout.focus_areas_high_profile,null);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            headerView = (TextView) view.findViewById(R.id.tv_activityheader);
            textView = (TextView) view.findViewById(R.id.tv_activitytext);

            return view;
        }

        @Override
        public void bindData(ProfileProject data) {
            titleView.setText(StringUtils.trimOrEmpty(data.getTitle()));
            headerView.setText(StringUtils.trimOrEmpty(data.getSubTitle()));
            ArrayList<String> descriptions = data.getDiscriptions();
            // Only the first description is shown. With a null or empty list, the text view is not
            // set at all.
            if(descriptions!=null && descriptions.size()>0){
                textView.setText(StringUtils.trimOrEmpty(descriptions.get(0)));
            }
        }
    }
}
