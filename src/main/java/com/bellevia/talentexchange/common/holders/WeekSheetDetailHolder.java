/*
 * Builds and fills one row of a week-level timesheet list that shows whether any day of the week
 * was billed, rather than the hours. createView inflates the row and caches its views and the
 * Context later used for colors. setWeekLabel supplies the text for the week cell, and bindData
 * fills the WBS details, location, a bold total and the week cell's colors from one timeline item.
 * Edit clicks pass the row position, stored as a tag, to the ItemActionListener.
 */
package com.bellevia.talentexchange.common.holders;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.listeners.ItemActionListener;
import com.bellevia.talentexchange.common.models.TimeSheetResponseBean;
import com.bellevia.talentexchange.common.models.profile.TEWbsBean;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.widgets.TimeSheetHdwView;

import java.util.List;

public class WeekSheetDetailHolder implements View.OnClickListener {
    private Context context;
    private ItemActionListener listener;

    /**
     * Shown in the week cell by every bindData call; it stays null until setWeekLabel runs, so set
     * it before binding.
     */
    private String weekLabel;

    private TextView editWbs;
    private TextView wbsCode;
    private TextView wbsDescription;
    private TextView wbsLocation;
    private TextView total;
    private TimeSheetHdwView week;

    public View createView(Context context, ViewGroup parent, ItemActionListener actionListener) {
        this.context = context;
        this.listener = actionListener;

        View view = LayoutInflater.from(context).inflate(R.layout.item_week_sheet_week, parent, false);

        editWbs = (TextView) view.findViewById(R.id.edit_wbs);
        wbsCode = (TextView) view.findViewById(R.id.wbs_code);
        wbsDescription = (TextView) view.findViewById(R.id.wbs_description);
        wbsLocation = (TextView) view.findViewById(R.id.wbs_location);
        total = (TextView) view.findViewById(R.id.total);
        week = (TimeSheetHdwView) view.findViewById(R.id.week);

        editWbs.setOnClickListener(this);
        return view;
    }

    public void bindData(int position, TimeSheetResponseBean.TimeLineItemsBean timeLine, boolean editable) {
        // onClick reads this tag back, since the holder keeps no position of its own.
        editWbs.setTag(position);

        if (editable) {
            editWbs.setVisibility(View.VISIBLE);
        } else {
            editWbs.setVisibility(View.GONE);
        }

        String wbs = "";
        String description = "";
        TEWbsBean wbsCodeDetail = timeLine.getWbsCodeDetail();
        if (wbsCodeDetail != null) {
            wbs = wbsCodeDetail.getWbsCode();
            description = wbsCodeDetail.getDescription();
        }
        wbsCode.setText(wbs);
        wbsDescription.setText(description);

        String locationName = "";
        if (timeLine.getLocationDetail() != null) {
            locationName = timeLine.getLocationDetail().getLocationName();
        }
        wbsLocation.setText(locationName);

        // The total is 1 when any entry is billed and 0 otherwise, including when times is null,
        // so the row reads "Total 1" or "Total 0" and never a larger count.
        int totalDays = timeLine.getTimes() != null ? hasBilledTimes(timeLine.getTimes()) : 0;
        showTotal(String.valueOf(totalDays));

        // A billed entry implies a non-empty list, so the orange style is chosen exactly when
        // totalDays is 1. A null or empty list, or one with no billed entries, gets the grey
        // style, and both branches show the same label.
        if (timeLine.getTimes() != null && timeLine.getTimes().size() > 0 && totalDays > 0) {
            // the week has some day billed
            week.setWeekBackground(ContextCompat.getColor(context, R.color.lightOrange));
            week.setWeek(weekLabel);
            week.setWeekTextColor(ContextCompat.getColor(context, R.color.orange));
        } else {
            week.setWeekBackground(ContextCompat.getColor(context, R.color.whiteGrey));
            week.setWeekTextColor(ContextCompat.getColor(context, R.color.grey));
            week.setWeek(weekLabel);
        }
    }

    @Override
    public void onClick(View v) {
        LogUtils.logInfo("DaySheetDetailHolder", "click edit");
        if (listener != null) {
            int position = (int) v.getTag();
            listener.onItemSelected(position);
        }
    }

    // returns 1 if any day of the list is billed, otherwise 0
    private int hasBilledTimes(List<TimeSheetResponseBean.TimesBean> times) {
        // The loop does not stop at the first billed entry and only ever sets the value to 1:
        // flags false, true, false give 1, and an empty list gives 0.
        int totalDays = 0;
        for (TimeSheetResponseBean.TimesBean time : times) {
            if (time.isBilled()) {
                totalDays = 1;
            }
        }
        return totalDays;
    }

    private void showTotal(String hours) {
        // Same layout as the hours total: bold from index 5, so "Total 1" bolds " 1".
        String wholeTotal = "Total " + hours;
        int length = wholeTotal.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(wholeTotal);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 5, length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        total.setText(ssb);
    }

    public void setWeekLabel(String weekLabel) {
        this.weekLabel = weekLabel;
    }
}
