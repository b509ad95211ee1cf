/*
 * Binds one timesheet line (a WBS code with its client, location and seven daily entries) to a row
 * of day cells with a billed-day total and an edit button. createView must run first: it inflates
 * the row, labels the day cells MON to SUN and registers this holder as the edit button's click
 * listener. bind then fills the texts from the line item, reading entries 0 to 6 of its times list
 * as Monday to Sunday, and tags the edit button with the row position. A click on the edit button
 * passes that tagged position to the item listener.
 */
package com.bellevia.talentexchange.common.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.listeners.ItemActionListener;
import com.bellevia.talentexchange.common.models.TimeSheetResponseBean;
import com.bellevia.talentexchange.common.models.profile.TEWbsBean;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.TimeSheetHdwView;

import java.util.List;

public class DaySheetDetailHolder implements View.OnClickListener {
    private Context context;

    private ItemActionListener listener;

    private TextView editWbsButton;

    private TextView wbsCodeView;

    private TextView wbsDescriptionView;

    private TextView clientNameView;

    private TextView wbsLocationView;

    private TextView totalHoursView;

    private TimeSheetHdwView mondayView, tuesdayView, wednesdayView, thursdayView, fridayView, saturdayView, sundayView;

    /**
     * Counts the entries flagged billed, one day each. Because days only grows in whole steps,
     * three billed entries give "3" rather than "3.0".
     */
    private String countBilledDays(List<TimeSheetResponseBean.TimesBean> timesBeans) {
        float days = 0;
        for (TimeSheetResponseBean.TimesBean timesBean : timesBeans) {
            if (timesBean.isBilled()) {
                days++;
            }
        }
        int wholeDays = (int) days;
        // The difference is zero when days has no fraction, so the result carries no decimal part.
        if (Math.abs(wholeDays - days) <= 0) {
            return String.valueOf(wholeDays);
        } else {
            return String.valueOf(days);
        }
    }

    /**
     * Receives the billed-day count from bind, formats it with two as the second argument and
     * shows it in lower case.
     */
    private void setTotalHours(String totalHours) {
        totalHours = Utility.formatDurationWithValue(totalHours, 2);
        totalHoursView.setText(totalHours.toLowerCase());
    }

    /**
     * For "a/b/c" the result is "a/b". The date must contain a '/': otherwise lastIndexOf returns
     * -1 and substring(0, -1) throws.
     */
    private String extractDate(String date) {
        // cuts the date string at its last '/'
        String result = date.substring(0, date.lastIndexOf("/"));
        // An empty result, from a date whose only '/' is its first character, is logged but still
        // returned and shown.
        if (TextUtils.isEmpty(result)) {
            LogUtils.logError("DaySheetDetailHolder", "date parse error!");
        }
        return result;
    }

    public DaySheetDetailHolder() {
    }

    public View createView(Context context, ViewGroup parent, ItemActionListener listener) {
        this.context = context;
        this.listener = listener;
        View rootView = LayoutInflater.from(context).
                inflate(R.layout.item_time_sheet_day, parent, false);

        editWbsButton = rootView.findViewById(R.id.edit_wbs);
        wbsCodeView = rootView.findViewById(R.id.wbs_code);
        wbsDescriptionView = rootView.findViewById(R.id.wbs_description);
        clientNameView = rootView.findViewById(R.id.client_name);
        wbsLocationView = rootView.findViewById(R.id.wbs_location);
        totalHoursView = rootView.findViewById(R.id.total);

        mondayView = rootView.findViewById(R.id.monday);
        tuesdayView = rootView.findViewById(R.id.tuesday);
        wednesdayView = rootView.findViewById(R.id.wednesday);
        thursdayView = rootView.findViewById(R.id.thursday);
        fridayView = rootView.findViewById(R.id.friday);
        saturdayView = rootView.findViewById(R.id.saturday);
        sundayView = rootView.findViewById(R.id.sunday);

        // Index 0 is Monday, matching the order in which bind reads the times list.
        String[] weeks = {"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};
        mondayView.setWeek(weeks[0]);
        tuesdayView.setWeek(weeks[1]);
        wednesdayView.setWeek(weeks[2]);
        thursdayView.setWeek(weeks[3]);
        fridayView.setWeek(weeks[4]);
        saturdayView.setWeek(weeks[5]);
        sundayView.setWeek(weeks[6]);

        // The holder handles the click itself so it can read the position tag set by bind.
        editWbsButton.setOnClickListener(this);

        return rootView;
    }

    public void bind(int position, TimeSheetResponseBean.TimeLineItemsBean timeLineItemsBean, boolean isEditable) {
        // Stored on the button so onClick can report which row was tapped.
        editWbsButton.setTag(position);

        if(isEditable){
            editWbsButton.setVisibility(View.VISIBLE);
        } else {
            editWbsButton.setVisibility(View.GONE);
        }

        String wbsCode = "";
        String description = "";
        String clientName = "";
        TEWbsBean wbsCodeDetail = timeLineItemsBean.getWbsCodeDetail();
        // Without WBS detail, the three texts are set to empty strings, so a reused row shows no
        // stale values.
        if (wbsCodeDetail != null) {
            wbsCode = wbsCodeDetail.getWbsCode();
            description = wbsCodeDetail.getDescription();
            clientName = wbsCodeDetail.getClientName();
        }

        wbsCodeView.setText(wbsCode);
        wbsDescriptionView.setText(description);
        clientNameView.setText(clientName);

        String locationName = "";
        if (timeLineItemsBean.getLocationDetail() != null) {
            locationName = timeLineItemsBean.getLocationDetail().getLocationName();
        }

        wbsLocationView.setText(locationName);

        // The total shown is the number of billed entries, not a sum of hours.
        setTotalHours(countBilledDays(timeLineItemsBean.getTimes()));

        // The times list needs at least seven entries; a shorter list throws
        // IndexOutOfBoundsException.
        mondayView.setDay(extractDate(timeLineItemsBean.getTimes().get(0).getBillingDate()));
        tuesdayView.setDay(extractDate(timeLineItemsBean.getTimes().get(1).getBillingDate()));
        wednesdayView.setDay(extractDate(timeLineItemsBean.getTimes().get(2).getBillingDate()));
        thursdayView.setDay(extractDate(timeLineItemsBean.getTimes().get(3).getBillingDate()));
        fridayView.setDay(extractDate(timeLineItemsBean.getTimes().get(4).getBillingDate()));
        saturdayView.setDay(extractDate(timeLineItemsBean.getTimes().get(5).getBillingDate()));
        sundayView.setDay(extractDate(timeLineItemsBean.getTimes().get(6).getBillingDate()));

        mondayView.setHours(timeLineItemsBean.getTimes().get(0).getBilledHours());
        tuesdayView.setHours(timeLineItemsBean.getTimes().get(1).getBilledHours());
        wednesdayView.setHours(timeLineItemsBean.getTimes().get(2).getBilledHours());
        thursdayView.setHours(timeLineItemsBean.getTimes().get(3).getBilledHours());
        fridayView.setHours(timeLineItemsBean.getTimes().get(4).getBilledHours());
        saturdayView.setHours(timeLineItemsBean.getTimes().get(5).getBilledHours());
        sundayView.setHours(timeLineItemsBean.getTimes().get(6).getBilledHours());

    }

    @Override
    public void onClick(View view) {
        LogUtils.logInfo("DaySheetDetailHolder", "click edit");
        // With no listener set, the click is only logged.
        if (listener != null) {
            // Unboxing the tag requires bind to have run first; before that the tag is null and
            // the cast throws.
            int position = (int) view.getTag();
            listener.onItemSelected(position);
        }
    }
}
