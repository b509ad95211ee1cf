/*
 * Binds one editable day cell showing the weekday and date of a timesheet entry, and lets a tap
 * switch that day between eight hours and zero. createView must run first: it stores the context
 * and callback and attaches the click listener. bind sets the labels and picks a style from the
 * entry; for days within range it also tags the cell with its position, maximum hours and current
 * hours. The click listener toggles the cell, restyles it and reports "8" or "0" with the tagged
 * position through the callback.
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

public class EditDaySheetHolder {
    private Context context;

    private TextView weekLabel, dayLabel;

    private LinearLayout timeSectionLayout;

    private TimePickerDialog.OnTimePickCallback timePickCallback;

    /**
     * For "a/b/c" the result is "a/b"; a date with no '/' makes substring(0, -1) throw.
     */
    private String formatDate(String date) {
        // cuts the date string at its last '/'
        String result = date.substring(0, date.lastIndexOf("/"));
        if (TextUtils.isEmpty(result)) {
            LogUtils.logError("EditDaySheetHolder", "date parse error!");
        }
        return result;
    }

    // "6": selected, "5": not available, anything else: unselected
    private void applyStyle(String state) {
        // Only "5" disables clicks; "6" and the default case re-enable them.
        switch (state) {
            case "6":
                timeSectionLayout.setClickable(true);
                timeSectionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.orange));
                weekLabel.setTextColor(ContextCompat.getColor(context, R.color.white));
                dayLabel.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
            case "5":
                timeSectionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.whiteGrey1));
                timeSectionLayout.setClickable(false);
                weekLabel.setTextColor(ContextCompat.getColor(context, R.color.whiteGrey2));
                dayLabel.setTextColor(ContextCompat.getColor(context, R.color.whiteGrey2));
                break;
            // Any state other than "6" and "5" lands here, including the "4" used by bind and the
            // click listener.
            default:
                timeSectionLayout.setClickable(true);
                timeSectionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.whiteGrey1));
                weekLabel.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
                dayLabel.setTextColor(ContextCompat.getColor(context, R.color.darkGrey2));
                break;
        }
    }

    public EditDaySheetHolder() {
    }

    public View createView(Context context, ViewGroup parent, TimePickerDialog.OnTimePickCallback timePickCallback) {
        this.context = context;
        this.timePickCallback = timePickCallback;
        View rootView = LayoutInflater.from(context).
                inflate(R.layout.item_edit_day_sheet, parent, false);

        weekLabel = rootView.findViewById(R.id.hours_week);
        dayLabel = rootView.findViewById(R.id.hours_day);
        timeSectionLayout = rootView.findViewById(R.id.time_section_layout);
        timeSectionLayout.setOnClickListener(timeClickListener);

        return rootView;
    }

    public void bind(int position, TimeSheetResponseBean.TimesBean timesBean) {
        // Positions 0 to 6 map to MON to SUN; any other position leaves the previous week text in
        // place.
        switch (position) {
            case 0:
                weekLabel.setText("MON");
                break;
            case 1:
                weekLabel.setText("TUE");
                break;
            case 2:
                weekLabel.setText("WED");
                break;
            case 3:
                weekLabel.setText("THU");
                break;
            case 4:
                weekLabel.setText("FRI");
                break;
            case 5:
                weekLabel.setText("SAT");
                break;
            case 6:
                weekLabel.setText("SUN");
                break;
            default:
                break;
        }

        dayLabel.setText(formatDate(timesBean.getBillingDate()));
        double currentHours = timesBean.getBilledHours();
        // Beyond days get the disabled style and no tags, so a freshly created cell has no
        // position tag and a click on it returns early.
        if (timesBean.isBeyond()) {
            applyStyle("5");
        } else {
            String state;
            // Any positive billed hours, such as 2.5, mark the day selected; zero or less leaves
            // it unselected.
            if (currentHours > 0) {
                timeSectionLayout.setSelected(true);
                state = "6";
            } else {
                timeSectionLayout.setSelected(false);
                state = "4";
            }
            applyStyle(state);
            timeSectionLayout.setTag(R.id.tag_position, position);
            timeSectionLayout.setTag(R.id.tag_max_hours, timesBean.getMaxHours());
            timeSectionLayout.setTag(R.id.tag_current_hours, timesBean.getBilledHours());
        }
    }

    private View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cells that were never tagged, such as beyond days on a fresh view, ignore the tap.
            if (view.getTag(R.id.tag_position) == null) {
                return;
            }
            int position = (int) view.getTag(R.id.tag_position);

            // Toggling first makes the branch below act on the new state.
            view.setSelected(!view.isSelected());
            if (view.isSelected()) {
                // Selecting books a full eight hours whatever the entry held before, and
                // deselecting clears it to zero.
                view.setTag(R.id.tag_current_hours, 8);
                applyStyle("6");
                timePickCallback.onTimePick("8", position);
            } else {
                view.setTag(R.id.tag_current_hours, 0);
                applyStyle("4");
                timePickCallback.onTimePick("0", position);
            }

        }
    };
}
