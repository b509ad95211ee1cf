/*
 * Lets the user mark themselves available, or pick a date from which they are unavailable, and
 * saves that choice to the server. onCreateView inflates the layout once and keeps it.
 * onActivityCreated then binds the switch, the date text and their listeners, and applyArguments
 * copies the starting state from the fragment arguments. Turning the switch on hides the date
 * section, and tapping the date opens a calendar dialog whose callback writes the picked date back
 * into the same text view. The toolbar's Save action posts the switch state and that text, and on
 * a success status it pops this screen off the back stack.
 */
package com.bellevia.talentexchange.fragments.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.mc0mm0n.widget.SwitchButton;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.AvailableBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.widgets.calendarView.CanlendarConstants;
import com.bellevia.talentexchange.common.widgets.calendarView.OnDateSelectedCallback;
import com.bellevia.talentexchange.common.widgets.calendarView.RexCalendarDailog;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AvailabilityFragment extends ToolbarFragment {
    private View rootView;
    private SwitchButton availableSwitch;
    private LinearLayout unavailableLayout;
    private TextView editDateView;
    private TextView startDateView;
    /**
     * Starting switch state read from the arguments in applyArguments.
     */
    private boolean hasSelectedAvailability;
    /**
     * Date string from the arguments; it is cleared whenever the switch is turned on.
     */
    private String showDate;
    /**
     * Today's date as MM/dd/yyyy, refreshed each time showStartDate runs.
     */
    String currentDate= "";

    private CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Any toggle discards the shown date, so turning the switch off again starts with an
            // empty field.
            startDateView.setText("");
            setUnavailableVisible(isChecked);
        }
    };

    /**
     * Null or empty input leaves the field empty, so the date tap handler then opens the calendar
     * on tomorrow.
     */
    private void showStartDate(String s) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        currentDate = dateFormat.format(new Date());
        if (TextUtils.isEmpty(s)) {
            startDateView.setText("");
        } else {
            startDateView.setText(s);
        }
    }

    /**
     * Checked means available: the date section is hidden and showDate is dropped. Unchecked only
     * shows the section and leaves any date alone.
     */
    private void setUnavailableVisible(boolean isChecked) {
        if (isChecked) {
            unavailableLayout.setVisibility(View.GONE);
            showDate = "";
        } else {
            unavailableLayout.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Calendar c = Calendar.getInstance();
            // Seeds the dialog with the date already shown, so reopening the picker starts on it.
            String DateArrvial = startDateView.getText().toString();
            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
            try {
                c.setTime(df.parse(DateArrvial));
            } catch (NullPointerException e) {
                LogUtils.logException("AvailabilityFragment", e);
            } catch (ParseException e) {
                c.add(Calendar.DATE, 1);
                e.printStackTrace();
            }
            RexCalendarDailog d = new RexCalendarDailog(activity,dateSelectedCallback, c, CanlendarConstants.DISABLE_TYPE.DISABLE_BEFORE_TODAY);
            d.show();
        }
    };
    OnDateSelectedCallback dateSelectedCallback = new OnDateSelectedCallback() {
        @Override
        public void OnDateSelected(Calendar c) {
            String year = String.valueOf(c.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, hence the +1. There is no zero padding, so the fifth
            // of March becomes 3/5/ plus the year, which the MM/dd/yyyy parser above still reads
            // back.
            String month = String.valueOf((c.get(Calendar.MONTH) + 1));
            String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            startDateView.setText(month + "/" + day + "/" + year);
        }
    };

    /**
     * Requires arguments to be set. showStartDate runs last because the switch listener empties
     * the date text when the checked state changes, so setting the text earlier could lose it.
     */
    private void applyArguments() {
        Bundle bundle = getArguments();
        hasSelectedAvailability = bundle.getBoolean("hasSelectedAvailability");
        showDate = bundle.getString("showDate");
        availableSwitch.setChecked(hasSelectedAvailability);
        // Called directly so the section's visibility matches the argument even if no change event
        // fires.
        setUnavailableVisible(hasSelectedAvailability);
        showStartDate(showDate);
    }

    /**
     * date is null when the switch is on. Every branch of the callback hides the loading indicator
     * again, but statuses other than 1 and 2 do nothing else.
     */
    public void submitAvailability(final Context context, final String date) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("clientCurrentDate", FormatUtils.getCurrentDate());
        params.put("availableDate", date);
        params.put("hasSelectedAvailability", availableSwitch.isChecked());


        ApiClient.post(context, ApiConfig.AVAILABILITY_URL, new JSONObject(params), new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                hideLoading();
                AvailableBean availableBean = new Gson().fromJson(response, AvailableBean.class);
                // Status 1 closes the screen. isAdded guards the case where the response arrives
                // after the fragment was removed.
                if (availableBean.getResponseStatus() == 1) {
                if (isAdded() && activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        activity.getSupportFragmentManager().popBackStack();
                    }
                } else if (availableBean.getResponseStatus() == 2) {
                    hideLoading();
                    Toast.makeText(context, availableBean.getResponseMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        availableSwitch = (SwitchButton) rootView.findViewById(R.id.btn_available);
        unavailableLayout = (LinearLayout) rootView.findViewById(R.id.ll_unavailable);
        editDateView = (TextView) rootView.findViewById(R.id.edit_available_date);
        startDateView = (TextView) rootView.findViewById(R.id.date_picker_start);
        startDateView.setBackgroundResource(R.drawable.picker);
        availableSwitch.setOnCheckedChangeListener(switchListener);
        startDateView.setOnClickListener(dateClickListener);
        applyArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setToolbarTitle("Availability");
        setActionText("Save");
        // The inflated view is kept, so a later call returns the same view instead of inflating
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_availability, container, false);
        }
        return rootView;
    }

    @Override
    public void onRightTvClick() {
        // An available user sends no date; otherwise the shown text, possibly empty, is sent as
        // is.
        String date = availableSwitch.isChecked() ? null : startDateView.getText().toString();
        submitAvailability(activity, date);
    }
}
