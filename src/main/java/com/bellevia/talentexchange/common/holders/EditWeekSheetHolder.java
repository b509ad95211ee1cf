/*
 * Builds one week row of a timesheet that the user toggles on or off rather than editing hours.
 * bindData labels the row with the week's range from the billing date, chooses one of three
 * display states from the bean and tags the row with its position. selectListener flips the
 * selection on click, repaints the row through applySelectedState and reports a fixed value for
 * that position to the pick callback. createView must run first, since it stores the context,
 * callback and views that both paths use.
 */
package com.bellevia.talentexchange.common.holders;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.CalendarWeekInfo;
import com.bellevia.talentexchange.common.models.TimeSheetResponseBean;
import com.bellevia.talentexchange.common.widgets.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EditWeekSheetHolder {

    private Context context;
    private TimePickerDialog.OnTimePickCallback timePickCallback;

    private TextView weekView;
    private TextView dayView;
    private LinearLayout timeSectionLayout;

    /**
     * Parses billing dates as MM/dd/yyyy; each holder keeps its own instance.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

    private View.OnClickListener selectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks that arrive before bindData has tagged the row carry no position and are
            // ignored.
            if (v.getTag(R.id.tag_position) == null)
                return;
            int position = (int) v.getTag(R.id.tag_position);
            // Selecting reports "40" and deselecting reports "0" for this position, and the
            // current-days tag is set to 1 or 0 to match.
            v.setSelected(!v.isSelected());
            if (v.isSelected()) {
                v.setTag(R.id.tag_current_days, 1);
                applySelectedState("6");
                timePickCallback.onTimePick("40", position);
            } else {
                v.setTag(R.id.tag_current_days, 0);
                applySelectedState("4");
                timePickCallback.onTimePick("0", position);
            }
        }
    };

    // "6" = selected, "5" = beyond range (disabled), anything else = not selected
    private void applySelectedState(String state) {
        switch (state) {
            case "6":
                timeSectionLayout.setSelected(true);
                timeSectionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.orange));
                weekView.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
            case "5":
                timeSectionLayout.setSelected(false);
                timeSectionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.whiteGrey1));
                timeSectionLayout.setEnabled(false);
                weekView.setTextColor(ContextCompat.getColor(context, R.color.whiteGrey2));
                break;
            default:
                timeSectionLayout.setSelected(false);
                timeSectionLayout.setEnabled(true);
                timeSectionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.whiteGrey1));
                weekView.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
                dayView.setTextColor(ContextCompat.getColor(context, R.color.darkGrey2));
                break;
        }
    }

    public View createView(Context context, ViewGroup parent, TimePickerDialog.OnTimePickCallback timePickCallback) {
        this.context = context;
        this.timePickCallback = timePickCallback;

        View targetView = LayoutInflater.from(context)
                .inflate(R.layout.item_edit_week_sheet, parent, false);

        this.weekView = targetView.findViewById(R.id.week_week);
        this.dayView = targetView.findViewById(R.id.week_day);
        this.timeSectionLayout = targetView.findViewById(R.id.time_section_layout);

        return targetView;
    }

    public void bindData(int position, TimeSheetResponseBean.TimesBean timesBean) {
        CalendarWeekInfo calendarWeekInfo = new CalendarWeekInfo();
        Calendar calendar = Calendar.getInstance();
        String billingDate = timesBean.getBillingDate();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        String weekEndDate = dateFormat.format(calendarWeekInfo.getLastDayOfWeek(calendar).getTime());
        Calendar nowCalendar = Calendar.getInstance(Locale.getDefault());
        try {
            // The label runs from the billing date to six days later, using short month names of
            // the default locale in upper case. Setting a day past the month's end rolls into the
            // next month, so a start on the 29th of a 31-day month ends on the 4th of the next. If
            // parsing fails, the stack trace is printed and the label keeps its previous text.
            nowCalendar.setTime(this.dateFormat.parse(billingDate));
            String fmon = nowCalendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
            int fday = nowCalendar.get(Calendar.DAY_OF_MONTH);
            Calendar lastCalendar = (Calendar) nowCalendar.clone();
            lastCalendar.set(lastCalendar.get(Calendar.YEAR), lastCalendar.get(Calendar.MONTH), lastCalendar.get(Calendar.DAY_OF_MONTH) + 6);
            String lmon = lastCalendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
            int lday = lastCalendar.get(Calendar.DAY_OF_MONTH);

            StringBuffer sb = new StringBuffer();
            sb.append(fmon).append(" ").append(fday).append(" - ").append(lmon).append(" ").append(lday);
            this.weekView.setText(sb.toString().toUpperCase());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        double hours = timesBean.getBilledHours();
        // Beyond range takes precedence as "5", so such a week shows disabled even when hours are
        // billed. Otherwise any positive hours select it with "6", and zero or negative hours fall
        // to the default branch through "4".
        String hourState = timesBean.isBeyond() ? "5" : hours > 0 ? "6" : "4";
        applySelectedState(hourState);

        timeSectionLayout.setTag(R.id.tag_position, position);
        timeSectionLayout.setTag(R.id.tag_max_hours, timesBean.getMaxHours());
        timeSectionLayout.setTag(R.id.tag_current_days, timesBean.getBilledHours());
        // Rows disabled by state "5" receive no clicks, so only enabled rows reach the listener.
        timeSectionLayout.setOnClickListener(selectListener);
    }

}
