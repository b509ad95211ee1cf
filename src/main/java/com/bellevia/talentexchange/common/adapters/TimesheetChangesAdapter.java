/*
 * Lists timesheet history changes, one row per change, each comparing an old and a new entry field
 * by field. Each value is a pipe-separated triple of WBS code, location and hours, split and
 * padded by toTriple and shown with formatHours. getView chooses one of four layouts. With both
 * values present, it compares them. With only a new value, the entry was added. With only an old
 * value, the entry was removed. With neither, every field is hidden. Changed fields get an orange
 * highlight on the new side and a strike-through on the old side.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.TETimesheetsHistoryBean;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;

import java.util.ArrayList;

public class TimesheetChangesAdapter extends BaseAdapter
{

    /**
     * Passed to formatHours. Modes 2 and 3 go through Utility.formatDurationWithValue; any other
     * mode gets " Hour(s)" appended.
     */
    private int mode;

    private Context context;

    /**
     * Held by reference and must not be null, because getCount reads its size directly.
     */
    private ArrayList<TETimesheetsHistoryBean.TimeHistoriesBean.HistoryBean.SummaryBean.ChangesBean> changes;

    public TimesheetChangesAdapter(Context context, ArrayList<TETimesheetsHistoryBean.TimeHistoriesBean.HistoryBean.SummaryBean.ChangesBean> changes
            , int mode)
    {
        this.context = context;
        this.changes = changes;
        this.mode = mode;
    }


    @Override
    public int getCount()
    {
        return changes.size();
    }

    @Override
    public Object getItem(int i)
    {
        return changes.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent)
    {
        // Every call inflates a fresh row and ignores convertView. As a result, the hidden
        // sections, highlights and strike-throughs below always start from the layout's defaults
        // and never carry over from another change.
        convertView = View.inflate(context, R.layout.te_history_changes_item, null);

        TextView tv_wbs_code = (TextView) convertView.findViewById(R.id.te_history_wbscode);
        TextView tv_wbs_code_old = (TextView) convertView.findViewById(R.id.te_history_wbscode_old);
        TextView tv_location = (TextView) convertView.findViewById(R.id.te_history_location);
        TextView tv_location_old = (TextView) convertView.findViewById(R.id.te_history_location_old);
        TextView tv_total_hours = (TextView) convertView.findViewById(R.id.te_history_totalHours);
        TextView tv_total_hours_old = (TextView) convertView.findViewById(R.id.te_history_totalHours_old);
        TextView old_wbs_code_text = (TextView) convertView.findViewById(R.id.te_history_old_wbs_code_text);
        TextView old_location_text = (TextView) convertView.findViewById(R.id.te_history_location_old_text);
        TextView old_total_hour = (TextView) convertView.findViewById(R.id.te_history_totalHours_old_text);

        LinearLayout linear_old_wbs_code = (LinearLayout) convertView.findViewById(R.id.te_history_old_wbs_code);
        LinearLayout linear_wbs_code = (LinearLayout) convertView.findViewById(R.id.te_history_new_wbs_code);
        LinearLayout linear_location_new = (LinearLayout) convertView.findViewById(R.id.te_history_new_location);
        LinearLayout linear_location_old = (LinearLayout) convertView.findViewById(R.id.te_history_old_location);
        LinearLayout linear_total_hours_new = (LinearLayout) convertView.findViewById(R.id.te_history_new_total_hours);
        LinearLayout linear_total_hours_old = (LinearLayout) convertView.findViewById(R.id.te_history_old_total_hours);

        String new_value = changes.get(i).getNewValue();
        String old_value = changes.get(i).getOldValue();

        if (StringUtils.isNotEmpty(new_value))
        {
            if (StringUtils.isNotEmpty(old_value))
            {
                // split takes a regex, so the pipe must be escaped. For example, "P-100|Office|8"
                // gives ["P-100", "Office", "8"]. Trailing empty parts are dropped by split and
                // then put back as "" by toTriple.
                String[] new_values = toTriple(new_value.split("\\|"));
                String[] old_values = toTriple(old_value.split("\\|"));
                String new_hours = formatHours(new_values[2]);
                String old_hours = formatHours(old_values[2]);
                if (new_values[0].equals(old_values[0]))
                {
                    linear_old_wbs_code.setVisibility(View.GONE);
                    tv_wbs_code.setText(new_values[0]);
                } else
                {
                    linear_wbs_code.setBackgroundColor(context.getResources().getColor(R.color.lightOrange));
                    tv_wbs_code.setText(new_values[0]);
                    tv_wbs_code_old.setText(old_values[0]);
                    // Strike-through is added to the paint's existing flags, which are kept.
                    tv_wbs_code_old.setPaintFlags(tv_wbs_code_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    old_wbs_code_text.setPaintFlags(old_wbs_code_text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                if (new_values[1].equals(old_values[1]))
                {
                    linear_location_old.setVisibility(View.GONE);
                    tv_location.setText(new_values[1]);
                } else
                {
                    linear_location_new.setBackgroundColor(context.getResources().getColor(R.color.lightOrange));
                    tv_location.setText(new_values[1]);
                    tv_location_old.setText(old_values[1]);
                    tv_location_old.setPaintFlags(tv_location_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    old_location_text.setPaintFlags(old_location_text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                // Hours are compared as raw strings before formatting, so "8" and "8.0" count as a
                // change.
                if (new_values[2].equals(old_values[2]))
                {
                    linear_total_hours_old.setVisibility(View.GONE);
                    tv_total_hours.setText(new_hours);
                } else
                {
                    linear_total_hours_new.setBackgroundColor(context.getResources().getColor(R.color.lightOrange));
                    tv_total_hours.setText(new_hours);
                    tv_total_hours_old.setText(old_hours);
                    tv_total_hours_old.setPaintFlags(tv_total_hours_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    old_total_hour.setPaintFlags(old_total_hour.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

            } else
            {
                // With only a new value, the entry was added. The old-value sections are hidden,
                // and the new fields are shown without highlight.
                linear_old_wbs_code.setVisibility(View.GONE);
                linear_location_old.setVisibility(View.GONE);
                linear_total_hours_old.setVisibility(View.GONE);

                String[] new_values = toTriple(new_value.split("\\|"));
                tv_wbs_code.setText(new_values[0]);
                tv_location.setText(new_values[1]);
                String new_hours = formatHours(new_values[2]);
                tv_total_hours.setText(new_hours);
            }
        } else
        {
            if (StringUtils.isNotEmpty(old_value))
            {
                // With only an old value, the entry was removed. Each new field is left blank and
                // highlighted, and each old value is struck through next to it.
                String[] old_values = toTriple(old_value.split("\\|"));

                linear_wbs_code.setBackgroundColor(context.getResources().getColor(R.color.lightOrange));
                tv_wbs_code.setText("");
                tv_wbs_code_old.setText(old_values[0]);
                tv_wbs_code_old.setPaintFlags(tv_wbs_code_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                old_wbs_code_text.setPaintFlags(old_wbs_code_text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                linear_location_new.setBackgroundColor(context.getResources().getColor(R.color.lightOrange));
                tv_location.setText("");
                tv_location_old.setText(old_values[1]);
                tv_location_old.setPaintFlags(tv_location_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                old_location_text.setPaintFlags(old_location_text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                linear_total_hours_new.setBackgroundColor(context.getResources().getColor(R.color.lightOrange));
                tv_total_hours.setText("");
                String old_hours = formatHours(old_values[2]);

                tv_total_hours_old.setText(old_hours);

                tv_total_hours_old.setPaintFlags(tv_total_hours_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                old_total_hour.setPaintFlags(old_total_hour.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            } else
            {
                // With neither value present, all six sections are hidden, which leaves an empty
                // row.
                linear_wbs_code.setVisibility(View.GONE);
                linear_location_new.setVisibility(View.GONE);
                linear_total_hours_new.setVisibility(View.GONE);
                linear_old_wbs_code.setVisibility(View.GONE);
                linear_location_old.setVisibility(View.GONE);
                linear_total_hours_old.setVisibility(View.GONE);
            }
        }
        return convertView;

    }


    /**
     * Modes 2 and 3 hand the string to Utility.formatDurationWithValue along with the mode. Other
     * modes return the input with the unit suffix, so "7.5" becomes "7.5 Hour(s)".
     */
    private String formatHours(String hours)
    {
        switch (mode)
        {
            case 2:
            case 3:
                hours = Utility.formatDurationWithValue(hours, mode);
                break;

            default:
                int index = hours.indexOf(".5");
                if (index == -1)
                {
                    index = hours.indexOf(".");
                } else
                {
                    index = index + 2;
                }

                if (index != -1)
                {
                    hours.substring(0, index);
                }

                hours = hours + " Hour(s)";
                break;
        }
        return hours;
    }


    /**
     * Always returns three entries, filling missing ones with "". For example, ["P-100"] becomes
     * ["P-100", "", ""], and null becomes ["", "", ""].
     */
    private String[] toTriple(String[] strings)
    {
        int size = 3;
        String[] result = new String[size];
        for (int i = 0; i < size; i++)
        {
            result[i] = "";
        }
        if (strings != null)
        {
            for (int i = 0; i < strings.length; i++)
            {
                result[i] = strings[i];
            }

        }
        return result;
    }
}
