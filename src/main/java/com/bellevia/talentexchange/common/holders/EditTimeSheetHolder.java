/*
 * Builds and fills one day row of an editable timesheet. createView inflates the row and keeps its
 * views, the context and the pick callback; bindData then writes the weekday label, the date and
 * the billed hours. Rows that are not beyond range carry their position, maximum hours and current
 * hours as view tags. The shared click listener reads those tags back to open a TimePickerDialog,
 * which reports the chosen time through the callback. createView must run before bindData, because
 * bindData needs the stored context and views.
 */
package com.bellevia.talentexchange.common.holders;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.TimeSheetResponseBean;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.widgets.TimePickerDialog;

public class EditTimeSheetHolder {

    private Context context;
    TimePickerDialog.OnTimePickCallback timePickCallback;

    private TextView hoursDayView;
    private TextView hoursWeekView;
    private TextView hoursHourView;
    private LinearLayout hoursLayout;

    /**
     * Reads the tags written by bindData. The casts unbox them, so the tags must hold an Integer
     * and two Doubles, and only the non-beyond branch sets them.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.tag_position);
            double maxHours = (double) v.getTag(R.id.tag_max_hours);
            double currentHours = (double) v.getTag(R.id.tag_current_hours);

            LogUtils.logInfo("EditTimeSheetHolder", "clicked position:" + position + ",maxHours:" + maxHours);

            TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                    timePickCallback,
                    (float) maxHours,
                    (float) currentHours,
                    position);

            timePickerDialog.show();
        }
    };

    /**
     * Returns the billing date without its last slash-separated part, so a value shaped MM/dd/yyyy
     * becomes MM/dd. A string with no slash makes substring throw, and an empty result is only
     * logged, not replaced.
     */
    private String extractDate(String billingDate) {
        String date = billingDate.substring(0, billingDate.lastIndexOf("/"));
        if (TextUtils.isEmpty(date)) {
            LogUtils.logError("EditTimeSheetHolder", "date parse error!");
        }
        return date;
    }

    public View createView(Context context, ViewGroup parent, TimePickerDialog.OnTimePickCallback timePickCallback) {

        this.context = context;
        this.timePickCallback = timePickCallback;

        View targetView = LayoutInflater.from(context)
                .inflate(R.layout.item_edit_time_sheet, parent, false);

        this.hoursWeekView = targetView.findViewById(R.id.hours_week);
        this.hoursDayView = targetView.findViewById(R.id.hours_day);
        this.hoursHourView = targetView.findViewById(R.id.hours_hour);
        this.hoursLayout = targetView.findViewById(R.id.hours_layout);

        this.hoursLayout.setOnClickListener(clickListener);

        return targetView;
    }

    public void bindData(int position, TimeSheetResponseBean.TimesBean timesBean) {
        // Positions 0 to 6 map to Monday through Sunday; any other position leaves the weekday
        // label with whatever text it already had.
        switch (position) {
            case 0:
                this.hoursWeekView.setText("MON");
                break;

            case 1:
                this.hoursWeekView.setText("TUE");
                break;

            case 2:
                this.hoursWeekView.setText("WED");
                break;

            case 3:
                this.hoursWeekView.setText("THU");
                break;

            case 4:
                this.hoursWeekView.setText("FRI");
                break;

            case 5:
                this.hoursWeekView.setText("SAT");
                break;

            case 6:
                this.hoursWeekView.setText("SUN");
                break;
        }

        this.hoursDayView.setText(extractDate(timesBean.getBillingDate()));

        double hours = timesBean.getBilledHours();
        // The fraction is taken as an absolute value so negative hours are compared the same way;
        // for 7.5 it is 0.5, so the text stays "7.5".
        double diff = Math.abs(hours - (int) hours);
        // whole hours are shown without a fractional part
        String strHours = (diff <= 0.0) ? String.valueOf((int) hours) : String.valueOf(hours);

        this.hoursHourView.setText(strHours);
        // Beyond-range days are greyed and made unclickable, so the listener does not run for
        // them. Other days get the orange background and fresh tags, so a reused row opens the
        // picker with this day's values.
        if (timesBean.isBeyond()) {
            this.hoursLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.whiteGrey1));
            this.hoursLayout.setClickable(false);
        } else {
            this.hoursLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.light_orange));
            this.hoursLayout.setClickable(true);
            this.hoursLayout.setTag(R.id.tag_position, position);
            this.hoursLayout.setTag(R.id.tag_max_hours, timesBean.getMaxHours());
            this.hoursLayout.setTag(R.id.tag_current_hours, timesBean.getBilledHours());
        }
    }
}
