/*
 * Renders one row per week time card, showing the start and end day with short month names, the
 * total logged amount with its unit, and a coloured status label and icon. The engagement's
 * payment sub-type decides whether the amount appears as hours, days or weeks. selectedPosition
 * marks one row with a highlight, and setSelectedPosition moves it. Row views are recycled through
 * WeekViewHolder, so getView sets every visibility, colour and text that it may have changed on an
 * earlier row. DateParts splits each week's date strings into year, month and day.
 */
package com.bellevia.talentexchange.common.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.TimeDisplayOneRespondBean;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TimeCardAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TimeDisplayOneRespondBean.TimeCardBean> weeks;
    private TimeDisplayOneRespondBean.EngagementBean engagement;
    /**
     * Index of the highlighted row; a value outside the list range highlights no row.
     */
    private int selectedPosition;

    public TimeCardAdapter(Context context, ArrayList<TimeDisplayOneRespondBean.TimeCardBean> weeks, TimeDisplayOneRespondBean.EngagementBean engagement, int selectedPosition) {
        this.weeks = weeks;
        this.engagement = engagement;
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(weeks == null)
            return 0;
        return weeks.size();
    }

    @Override
    public Object getItem(int i) {
        return weeks.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Splits a string of the form year-month-day, optionally followed by T and a time. The hyphens
     * give three parts, and the day keeps only the text before T. A string with fewer than three
     * hyphen-separated parts makes the constructor throw.
     */
    private class DateParts {
        private String year;
        private String month;
        private String day;

        public DateParts(String date) {
            String[] parts = date.split("\\-");
            this.year = parts[0];
            this.month = parts[1];
            this.day = parts[2].split("T")[0];
        }
    }

    class WeekViewHolder{
        LinearLayout container;
        RelativeLayout selectedWeekLayout;
        TextView startDate,endDate,startMonth,endMonth,totalHours,statusName;
        ImageView statusIcon;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View getView(final int position, View view, ViewGroup viewGroup) {
        WeekViewHolder weekViewHolder = null;
        if (view == null){
            view = View.inflate(context, R.layout.select_week_item, null);
            weekViewHolder = new WeekViewHolder();
            weekViewHolder.container = view.findViewById(R.id.select_week_item_layout);
            weekViewHolder.selectedWeekLayout = (RelativeLayout)view.findViewById(R.id.selected_week_date);
            weekViewHolder.startDate = (TextView) view.findViewById(R.id.week_start_date);
            weekViewHolder.endDate = (TextView) view.findViewById(R.id.week_end_date);
            weekViewHolder.startMonth = (TextView) view.findViewById(R.id.week_start_month);
            weekViewHolder.endMonth = (TextView) view.findViewById(R.id.week_end_month);

            weekViewHolder.totalHours = (TextView) view.findViewById(R.id.selected_week_total_hours);
            weekViewHolder.statusName = (TextView) view.findViewById(R.id.selected_week_status_name);
            weekViewHolder.statusIcon = (ImageView) view.findViewById(R.id.selected_week_status_icon);
            view.setTag(weekViewHolder);
        }else {
            weekViewHolder = (WeekViewHolder) view.getTag();
        }
        String startDate = weeks.get(position).getStartDate();
        String endDate = weeks.get(position).getEndDate();
        String status = weeks.get(position).getDisplayStatus();
        // A missing or empty status hides hours, icon and label alike. Otherwise all three are
        // made visible first, which undoes any hiding left on a recycled row.
        if(!StringUtils.isEmptyString(status)){
            weekViewHolder.totalHours.setVisibility(View.VISIBLE);
            weekViewHolder.statusIcon.setVisibility(View.VISIBLE);
            weekViewHolder.statusName.setVisibility(View.VISIBLE);

            float hourFloat = weeks.get(position).getTotalHours();
            // Whole totals print without a fraction, so 40.0 becomes "40". A total of 37.5 stays
            // "37.5" because it exceeds its truncated value of 37.
            int hourInt = (int) hourFloat;

            String hours = "" + hourInt;

            if(hourFloat > hourInt)
                hours = "" + hourFloat;

            String hourUnits =" Hour(s)";
            if(Utility.isDayPeriod(engagement.getPaymentSubTypeID())){
                hourUnits =" Day(s)";
                // Day units count eight hours per day, so "36" becomes 4.5. Dividing by 8 or 40
                // always leaves a terminating decimal, which BigDecimal.divide without a scale
                // requires.
                hours = new BigDecimal(hours).divide(new BigDecimal("8")).toString();
            }else if(Utility.isWeekUnit(engagement.getPaymentSubTypeID())){
                hourUnits =" Week(s)";
                // Week units count forty hours per week, so "20" becomes 0.5.
                hours = new BigDecimal(hours).divide(new BigDecimal("40")).toString();
            }
            weekViewHolder.totalHours.setText(hours + hourUnits);
            if("Approved (Locked)".equalsIgnoreCase(status)){
                weekViewHolder.statusIcon.setBackground(context.getDrawable(R.drawable.icon_approved_status));
                SpannableString spannableString = new SpannableString(status);
                // The label "Approved (Locked)" is 17 characters long. Its first 8, "Approved",
                // are green, and the remaining " (Locked)" is grey in normal style.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)), 0, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.grey)), 8, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 8, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                weekViewHolder.statusName.setText(spannableString);
            }else if("Approved".equalsIgnoreCase(status)) {
                weekViewHolder.statusIcon.setBackground(context.getDrawable(R.drawable.icon_approved_status));
                weekViewHolder.statusName.setTextColor(context.getResources().getColor(R.color.green));
                weekViewHolder.statusName.setText(status);
            }else if("Returned".equalsIgnoreCase(status)){
                weekViewHolder.statusIcon.setBackground(context.getDrawable(R.drawable.icon_returned_status));
                weekViewHolder.statusName.setTextColor(context.getResources().getColor(R.color.squarecamera__red));
                weekViewHolder.statusName.setText(status);
            }else if("Re-submitted".equalsIgnoreCase(status) || "Submitted".equalsIgnoreCase(status)){
                weekViewHolder.statusIcon.setBackground(context.getDrawable(R.drawable.icon_re_submitted_status));
                weekViewHolder.statusName.setTextColor(context.getResources().getColor(R.color.grey));
                weekViewHolder.statusName.setText(status);
            }else if(status.equalsIgnoreCase("Draft")){
                // Drafts keep their hours and grey label but hide the icon.
                weekViewHolder.statusIcon.setVisibility(View.INVISIBLE);
                weekViewHolder.statusName.setTextColor(context.getResources().getColor(R.color.grey));
                weekViewHolder.statusName.setText(status);
            }else {
                // Any other status hides the whole status area, just as an empty status does.
                weekViewHolder.totalHours.setVisibility(View.INVISIBLE);
                weekViewHolder.statusIcon.setVisibility(View.INVISIBLE);
                weekViewHolder.statusName.setVisibility(View.INVISIBLE);
            }
        }else {
            weekViewHolder.totalHours.setVisibility(View.INVISIBLE);
            weekViewHolder.statusIcon.setVisibility(View.INVISIBLE);
            weekViewHolder.statusName.setVisibility(View.INVISIBLE);
        }
        DateParts startDateObj = new DateParts(startDate);
        DateParts endDateObj = new DateParts(endDate);

        String startDay = startDateObj.day;
        String endDay = endDateObj.day;

        // The month number is 1-based, so "03" selects index 2 of SHORT_MONTHS.
        String startMonth = DateUtils.SHORT_MONTHS[Integer.valueOf(startDateObj.month) - 1];
        String endMonth = DateUtils.SHORT_MONTHS[Integer.valueOf(endDateObj.month) - 1];

        weekViewHolder.startDate.setText(startDay);
        weekViewHolder.endDate.setText(endDay);
        weekViewHolder.startMonth.setText(startMonth);
        weekViewHolder.endMonth.setText(endMonth);

        // The end month shows only when the week crosses into another month.
        if(endMonth.equals(startMonth)){
            weekViewHolder.endMonth.setVisibility(View.GONE);
        }else {
            weekViewHolder.endMonth.setVisibility(View.VISIBLE);
        }

        // The selected row gets the darker pair of backgrounds. Other rows are reset because a
        // recycled view may have been the selected one.
        if(position == selectedPosition){
            weekViewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.whiteGrey));
            weekViewHolder.selectedWeekLayout.setBackgroundColor(context.getResources().getColor(R.color.lightGrey));
        }else {
            weekViewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
            weekViewHolder.selectedWeekLayout.setBackgroundColor(context.getResources().getColor(R.color.whiteGrey));
        }
        return view;
    }
}
