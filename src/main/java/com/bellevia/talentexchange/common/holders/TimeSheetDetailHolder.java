/*
 * Builds and fills one row of a weekly timesheet list. createView inflates the row and caches its
 * views, and bindData then copies one timeline item into them, so createView must run first on the
 * same holder. The row shows the WBS code, description and location, a bold total of billed hours,
 * and seven day cells fed from the first seven time entries in Monday-to-Sunday order. The holder
 * listens to its own edit control and passes the bound row position to the ItemActionListener.
 */
package com.bellevia.talentexchange.common.holders;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.bellevia.talentexchange.common.widgets.TimeSheetHourView;

import java.util.List;

public class TimeSheetDetailHolder implements View.OnClickListener {
    private Context context;
    /**
     * Receives the row position on edit clicks; when it is null, clicks are only logged.
     */
    private ItemActionListener listener;

    private TextView editWbs;
    private TextView wbsCode;
    private TextView wbsDescription;
    private TextView wbsLocation;
    private TextView total;

    private TimeSheetHourView monday;
    private TimeSheetHourView tuesday;
    private TimeSheetHourView wednesday;
    private TimeSheetHourView thursday;
    private TimeSheetHourView friday;
    private TimeSheetHourView saturday;
    private TimeSheetHourView sunday;

    public View createView(Context context, ViewGroup parent, ItemActionListener actionListener) {
        this.context = context;
        this.listener = actionListener;

        // With attachToRoot false, the parent only supplies layout params and the caller adds the
        // view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_time_sheet_week, parent, false);

        editWbs = (TextView) view.findViewById(R.id.edit_wbs);
        wbsCode = (TextView) view.findViewById(R.id.wbs_code);
        wbsDescription = (TextView) view.findViewById(R.id.wbs_description);
        wbsLocation = (TextView) view.findViewById(R.id.wbs_location);
        total = (TextView) view.findViewById(R.id.total);

        monday = (TimeSheetHourView) view.findViewById(R.id.monday);
        tuesday = (TimeSheetHourView) view.findViewById(R.id.tuesday);
        wednesday = (TimeSheetHourView) view.findViewById(R.id.wednesday);
        thursday = (TimeSheetHourView) view.findViewById(R.id.thursday);
        friday = (TimeSheetHourView) view.findViewById(R.id.friday);
        saturday = (TimeSheetHourView) view.findViewById(R.id.saturday);
        sunday = (TimeSheetHourView) view.findViewById(R.id.sunday);

        // The weekday labels are set once here, while dates and hours change with each bindData
        // call.
        monday.setWeek("MON");
        tuesday.setWeek("TUE");
        wednesday.setWeek("WED");
        thursday.setWeek("THU");
        friday.setWeek("FRI");
        saturday.setWeek("SAT");
        sunday.setWeek("SUN");

        editWbs.setOnClickListener(this);
        return view;
    }

    public void bindData(int position, TimeSheetResponseBean.TimeLineItemsBean timeLine, boolean editable) {
        // The position lives on the edit view so onClick can read it back; the holder itself keeps
        // no position, so one holder can be rebound to other rows.
        editWbs.setTag(position);

        if (editable) {
            editWbs.setVisibility(View.VISIBLE);
        } else {
            editWbs.setVisibility(View.GONE);
        }

        // Missing WBS or location details leave the matching fields blank rather than keeping text
        // from an earlier binding.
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

        // times must be non-null here, and with fewer than seven entries the get calls below throw
        // IndexOutOfBoundsException; entries past the seventh still count in the total but appear
        // in no cell.
        showTotal(formatTotalHours(timeLine.getTimes()));

        // Index 0 feeds Monday through index 6 for Sunday; each billing date is cut at its last
        // "/" by extractDate before display.
        monday.setDay(extractDate((timeLine.getTimes().get(0).getBillingDate())));
        tuesday.setDay(extractDate((timeLine.getTimes().get(1).getBillingDate())));
        wednesday.setDay(extractDate((timeLine.getTimes().get(2).getBillingDate())));
        thursday.setDay(extractDate((timeLine.getTimes().get(3).getBillingDate())));
        friday.setDay(extractDate((timeLine.getTimes().get(4).getBillingDate())));
        saturday.setDay(extractDate((timeLine.getTimes().get(5).getBillingDate())));
        sunday.setDay(extractDate((timeLine.getTimes().get(6).getBillingDate())));

        monday.setHours(timeLine.getTimes().get(0).getBilledHours());
        tuesday.setHours(timeLine.getTimes().get(1).getBilledHours());
        wednesday.setHours(timeLine.getTimes().get(2).getBilledHours());
        thursday.setHours(timeLine.getTimes().get(3).getBilledHours());
        friday.setHours(timeLine.getTimes().get(4).getBilledHours());
        saturday.setHours(timeLine.getTimes().get(5).getBilledHours());
        sunday.setHours(timeLine.getTimes().get(6).getBilledHours());
    }

    @Override
    public void onClick(View v) {
        LogUtils.logInfo("TimeSheetDetailHolder", "click edit");
        if (listener != null) {
            // bindData stored the position as an Integer tag, which is unboxed here and passed to
            // the listener unchanged.
            int position = (int) v.getTag();
            listener.onItemSelected(position);
        }
    }

    /**
     * Sums billed hours over all entries as a float. For example, 8 + 7.5 + 8 gives 23.5 and
     * returns "23.5", 8 + 8 gives 16 and returns "16", and an empty list returns "0".
     */
    private String formatTotalHours(List<TimeSheetResponseBean.TimesBean> times) {
        float total = 0f;
        for (TimeSheetResponseBean.TimesBean time : times) {
            total += time.getBilledHours();
        }
        // The cast truncates toward zero, so totalInt equals total only when total has no
        // fractional part; the absolute difference is never negative, so the test below is an
        // exact equality check.
        int totalInt = (int) total;
        // whole numbers are shown without a fraction
        if (Math.abs((double) totalInt - (double) total) <= 0) {
            return String.valueOf(totalInt);
        } else {
            return String.valueOf(total);
        }
    }

    private void showTotal(String hours) {
        // "Total " has six characters, so the bold span from index 5 starts at the space and runs
        // to the end. For "Total 16" (length 8), characters 5 to 8, " 16", are bold, and
        // INCLUSIVE_INCLUSIVE also bolds text later inserted at either edge.
        String wholeTotal = "Total " + hours;
        int length = wholeTotal.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(wholeTotal);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 5, length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        total.setText(ssb);
    }

    private String extractDate(String time) {
        // Keeps everything before the last "/", so "a/b/c" becomes "a/b". With no "/", lastIndexOf
        // returns -1 and substring throws StringIndexOutOfBoundsException, so the error below is
        // logged only when the only "/" is the first character.
        String date = time.substring(0, time.lastIndexOf("/"));
        if (TextUtils.isEmpty(date)) {
            LogUtils.logError("TimeSheetDetailHolder", "date parse error!");
        }
        return date;
    }
}
