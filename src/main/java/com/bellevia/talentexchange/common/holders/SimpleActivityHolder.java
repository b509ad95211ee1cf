/*
 * Shows one activity history entry with its display name as a grey title and its date, formatted
 * as MM/dd/yyyy, in the content view. It fills the views only through bindDataWithExtra, which
 * ignores the extra argument, so callers must use setDataWithExtra.
 */
package com.bellevia.talentexchange.common.holders;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.models.ActivityHistoryBean;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Holder for an activity with its title and date
 */
public class SimpleActivityHolder extends ActivityHolderBase<ActivityHistoryBean.TalentHistoryDetails> {

    private TextView contentView;
    private TextView titleView;

    @Override
    public View createView() {
        View itemView = View.inflate(BaseApplication.getContext(), R.layout.item_activity_detail_simple, null);
        contentView = (TextView) itemView.findViewById(R.id.tv_activity_detail_content);
        titleView = (TextView) itemView.findViewById(R.id.tv_activity_detail_title);
        return itemView;
    }

    /**
     * Left empty; all binding is done in bindDataWithExtra.
     */
    @Override
    public void bindData(ActivityHistoryBean.TalentHistoryDetails detail) {

    }

    @Override
    public void bindDataWithExtra(ActivityHistoryBean.TalentHistoryDetails detail, Object extra) {

        String activityDisplayName = StringUtils.trimOrEmpty(detail.getActivityDisplayName());

        titleView.setText(activityDisplayName);
        titleView.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.darkGrey));


        String activityDate;
        // First parses the raw date, formats it as MM/dd/yyyy and converts it to the local zone.
        // If any step throws, it parses the raw value as a US "MM/dd/yyyy hh:mm:ss a" timestamp
        // instead.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            activityDate = DateUtils.convertToLocalZone(DateUtils.formatDateWithFormatter(DateUtils.parseTime(detail.getActivityDate()), sdf),
                    sdf);
        } catch (Exception e) {
            activityDate = DateUtils.convertToLocalZoneFormat(detail.getActivityDate(), new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a",
                            Locale.US),
                    new SimpleDateFormat("MM/dd/yyyy", Locale.US));
        }

        // The layout has no separate date view, so the date goes into the content view.
        contentView.setText(activityDate);
    }
}
