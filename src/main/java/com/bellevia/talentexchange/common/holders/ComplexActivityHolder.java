/*
 * Shows one activity history entry with its title, a date formatted as MM/dd/yyyy, the bid rate
 * and the minimum to maximum rate range. It fills the views only through bindDataWithExtra, so
 * callers must use setDataWithExtra; setData leaves the views unchanged.
 */
package com.bellevia.talentexchange.common.holders;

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
 * Holder for an activity with its bid and bid range
 */
public class ComplexActivityHolder extends ActivityHolderBase<ActivityHistoryBean.TalentHistoryDetails> {

    private TextView dateView;
    private TextView titleView;
    private TextView bidView;
    private TextView bidRangeView;

    @Override
    public View createView() {
        View itemView = View.inflate(BaseApplication.getContext(), R.layout.item_activity_detail_complex, null);
        titleView = (TextView) itemView.findViewById(R.id.tv_activity_detail_title);
        dateView = (TextView) itemView.findViewById(R.id.tv_activity_detail_date);
        bidView = (TextView) itemView.findViewById(R.id.tv_activity_detail_bid);
        bidRangeView = (TextView) itemView.findViewById(R.id.tv_activity_detail_bid_range);
        return itemView;
    }

    /**
     * Left empty; all binding is done in bindDataWithExtra.
     */
    @Override
    public void bindData(ActivityHistoryBean.TalentHistoryDetails detail) {

    }

    @Override
    public void bindDataWithExtra(ActivityHistoryBean.TalentHistoryDetails detail,
                                  Object extra) {
        super.bindDataWithExtra(detail, extra);

        CharSequence activityName = StringUtils.trimOrEmpty(detail.getActivityDisplayName());
        titleView.setText(activityName);

        CharSequence activityDate;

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
        dateView.setText(activityDate);

        CharSequence newRoleBid;
        // An empty bid shows "$0/Hour"; a bid of "45" shows "$45/Hour".
        if (StringUtils.isEmptyString(detail.getBidRate())) {
            newRoleBid = "$0/Hour";
        } else {
            newRoleBid = "$" + detail.getBidRate() + "/Hour";
        }
        bidView.setText(newRoleBid);

        String minRate = detail.getMinRate();
        String maxRate = detail.getMaxRate();
        // Each missing bound falls back to "0" on its own, so a min of "30" with no max shows "$30
        // - $0/Hour".
        if (StringUtils.isEmptyString(minRate)) {
            minRate = "0";
        }
        if (StringUtils.isEmptyString(maxRate)) {
            maxRate = "0";
        }
        String newRoleSalaryRange = "$" + minRate + " - $" + maxRate + "/Hour";
        bidRangeView.setText(newRoleSalaryRange);
    }
}
