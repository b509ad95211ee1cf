/*
 * Displays a talent's rate, working-hours and travel preferences, each in a row that is hidden
 * when its value is empty. The first render comes from the ProfileBean in the arguments. A
 * preferences request started in onCreate stores the newer NewPrefencesBean, which is only drawn
 * after a swipe refresh. Each row's edit icon opens an editor fragment carrying the stored
 * preferences. The editor's result bundle redraws that one row directly, while another request
 * refreshes the stored copy. The refreshing flag ties a swipe to its response, so the spinner is
 * stopped on success or failure.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.analytics.AnalyticsTracker;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.profile.NewPrefencesBean;
import com.bellevia.talentexchange.common.models.profile.ProfileBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.GsonRequest;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.widgets.RightImgTextView;
import com.bellevia.talentexchange.fragments.BaseFragment;
import com.bellevia.talentexchange.fragments.profile.preferences.RatePreferenceFragment;
import com.bellevia.talentexchange.fragments.profile.preferences.TravelPreferenceFragment;
import com.bellevia.talentexchange.fragments.profile.preferences.WorkingHourPreferenceFragment;

import java.util.ArrayList;

/**
 * Talent Preference tab.
 */
public class PreferenceFragment extends BaseFragment {
    /**
     * Inflated in onCreateView. initViews looks up every child through it, so it must be set
     * first.
     */
    private View rootView;

    private RightImgTextView rateTitle;
    private RightImgTextView workingHoursTitle;
    private RightImgTextView travelTitle;

    private TextView rateText;
    private TextView workingHoursText;
    private TextView travelInfoText;
    private TextView travelAmountText;

    private LinearLayout rateLayout;
    private LinearLayout workingHoursLayout;
    private LinearLayout travelAmountLayout;
    private LinearLayout travelInfoLayout;

    /**
     * Read from the arguments in onCreate and used only for the first render.
     */
    private ProfileBean profile;
    /**
     * The latest preferences from the server. It stays null until the first response is parsed,
     * and it is what the edit listeners hand to the editors.
     */
    private NewPrefencesBean preferences;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * True only between a swipe gesture and its response. Responses to loads started from onCreate
     * or onFragmentResult therefore update the data without redrawing.
     */
    private boolean refreshing;

    /**
     * The profile is stored as a Serializable under PROFILE_BEAN, which onCreate reads back, so
     * the fragment must be created through this method.
     */
    public static PreferenceFragment newInstance(ProfileBean profile) {
        Bundle args = new Bundle();
        args.putSerializable("PROFILE_BEAN", profile);

        PreferenceFragment fragment = new PreferenceFragment();
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Must run after rootView is inflated. It binds every row and wires the three edit icons and
     * the swipe gesture.
     */
    private void initViews() {
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_preference);
        swipeRefresh.setColorSchemeResources(R.color.orange);

        rateLayout = (LinearLayout) rootView.findViewById(R.id.rate_ll);
        workingHoursLayout = (LinearLayout) rootView.findViewById(R.id.working_hours_ll);
        travelAmountLayout = (LinearLayout) rootView.findViewById(R.id.travel_amount_ll);
        travelInfoLayout = (LinearLayout) rootView.findViewById(R.id.travel_Info_ll);

        rateText = (TextView) rootView.findViewById(R.id.view_preferred_rate);
        workingHoursText = (TextView) rootView.findViewById(R.id.view_working_hours);
        travelAmountText = (TextView) rootView.findViewById(R.id.view_travel_amount);
        travelInfoText = (TextView) rootView.findViewById(R.id.view_travel_info);

        rateTitle = (RightImgTextView) rootView.findViewById(R.id.rate_title);
        workingHoursTitle = (RightImgTextView) rootView.findViewById(R.id.working_hours_title);
        travelTitle = (RightImgTextView) rootView.findViewById(R.id.travel_title);

        rateTitle.setContentText(getResources().getString(R.string.average_rate));
        workingHoursTitle.setContentText(getResources().getString(R.string.working_hours));
        travelTitle.setContentText(getResources().getString(R.string.preference_travel));

        rateTitle.setOnRightImageClickListener(new RateClickListener());
        workingHoursTitle.setOnRightImageClickListener(new WorkingHoursClickListener());
        travelTitle.setOnRightImageClickListener(new TravelClickListener());

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks this load as started by the user, so onResponse redraws from the result
                // and stops the spinner.
                refreshing = true;
                loadPreferences();
            }
        });
    }

    /**
     * Show the preferences data
     */
    private void showPreferences() {
        // Mirrors showProfilePreferences but reads the server model, where the bill rate and the
        // travel amount come from different getters.
        boolean isRangeBillRate = preferences.isRangeBillRate();

        Integer minBillRate;
        Integer maxBillRate;
        Integer usualBillRate;
        String overtimeString;
        String travelString;
        String travelInfo;

        usualBillRate = preferences.getUsualBillrate();
        maxBillRate = preferences.getMaxBillRate();
        minBillRate = preferences.getMinBillRate();
        overtimeString = preferences.getOvertimePreferenceDisplay();
        // Travel ids are 1-based. An id of 2 reads element 1 of the list. An id of 0 gives -1,
        // which leaves the travel string empty and so hides its row.
        Integer travelIndex = preferences.getTravelPercentageId() - 1;
        ArrayList<NewPrefencesBean.TravelPercentages> travelPercentagesArrayList = preferences.getTravelPercentages();
        travelString = "";
        if (travelIndex != -1)
            travelString = travelPercentagesArrayList.get(travelIndex).toString();
        travelInfo = preferences.getTravelInfo();

        // A range shows both bounds, so min 30 and max 50 become "$ 30 - $ 50/Hour". The row hides
        // only when both bounds are null.
        if (isRangeBillRate) {
            if ((minBillRate == null) && (maxBillRate == null)) {
                rateLayout.setVisibility(View.GONE);
            } else {
                rateLayout.setVisibility(View.VISIBLE);
                rateText.setText("$ " + minBillRate + " - $ " + maxBillRate + "/Hour");

            }
        } else {
            // A single rate of 40 shows as "$ 40/Hour".
            if (usualBillRate != null) {
                rateLayout.setVisibility(View.VISIBLE);
                rateText.setText("$ " + usualBillRate + "/Hour");

            } else {
                rateLayout.setVisibility(View.GONE);
            }
        }
        // Each remaining row is shown only for a non-null, non-empty string.
        if (overtimeString==null || "".equals(overtimeString)) {
            workingHoursLayout.setVisibility(View.GONE);
        } else {
            workingHoursLayout.setVisibility(View.VISIBLE);
            workingHoursText.setText(overtimeString);
        }

        if (travelString==null || "".equals(travelString)) {
            travelAmountLayout.setVisibility(View.GONE);
        } else {
            travelAmountLayout.setVisibility(View.VISIBLE);
            travelAmountText.setText(travelString);
        }

        if (travelInfo== null || "".equals(travelInfo)) {
            travelInfoLayout.setVisibility(View.GONE);
        } else {
            travelInfoLayout.setVisibility(View.VISIBLE);
            travelInfoText.setText(travelInfo);
        }
    }

    /**
     * Draws the rows from the profile's embedded preference object. It is used once, in
     * onCreateView, so the tab has content before the preferences request returns.
     */
    private void showProfilePreferences() {
        boolean isRangeBillRate = profile.getPreference().isRangeBillRate();

        Integer minBillRate;
        Integer maxBillRate;
        Integer billRate;
        String overtimeString;
        String travelString;
        String travelInfo;

        billRate = profile.getPreference().getBillRate();
        maxBillRate = profile.getPreference().getMaxBillRate();
        minBillRate = profile.getPreference().getMinBillRate();
        overtimeString = profile.getPreference().getOvertime();
        // Here the travel amount is already display text, unlike the id lookup in showPreferences.
        travelString = profile.getPreference().getTravelPercentage();
        travelInfo = profile.getPreference().getTravelPreference();

        if (isRangeBillRate) {
            if ((minBillRate == null) && (maxBillRate == null)) {
                rateLayout.setVisibility(View.GONE);
            } else {
                rateLayout.setVisibility(View.VISIBLE);
                rateText.setText("$ " + minBillRate + " - $ " + maxBillRate + "/Hour");

            }
        } else {
            if (billRate != null) {
                rateLayout.setVisibility(View.VISIBLE);
                rateText.setText("$ " + billRate + "/Hour");

            } else {
                rateLayout.setVisibility(View.GONE);
            }
        }
        if (overtimeString==null || "".equals(overtimeString)) {
            workingHoursLayout.setVisibility(View.GONE);
        } else {
            workingHoursLayout.setVisibility(View.VISIBLE);
            workingHoursText.setText(overtimeString);
        }

        if (travelString==null || "".equals(travelString)){
            travelAmountLayout.setVisibility(View.GONE);
        } else {
            travelAmountLayout.setVisibility(View.VISIBLE);
            travelAmountText.setText(travelString);
        }

        if (travelInfo== null || "".equals(travelInfo)) {
            travelInfoLayout.setVisibility(View.GONE);
        } else {
            travelInfoLayout.setVisibility(View.VISIBLE);
            travelInfoText.setText(travelInfo);
        }
    }

    /**
     * Each edit listener passes the current preferences under PreferenceBean and opens its editor
     * through pageTransitionHide. The editor's result comes back in onFragmentResult.
     */
    class RateClickListener implements RightImgTextView.OnRightImageClick {

        @Override
        public void onRightImageClick() {
            Bundle args = new Bundle();
            args.putSerializable("PreferenceBean", preferences);

            RatePreferenceFragment rateFragment = new RatePreferenceFragment();
            rateFragment.setArguments(args);
            pageTransitionHide(rateFragment);
        }
    }

    class WorkingHoursClickListener implements RightImgTextView.OnRightImageClick {

        @Override
        public void onRightImageClick() {

            Bundle args = new Bundle();
            args.putSerializable("PreferenceBean", preferences);

            WorkingHourPreferenceFragment workHourFragment = new WorkingHourPreferenceFragment();
            workHourFragment.setArguments(args);
            pageTransitionHide(workHourFragment);
        }
    }

    class TravelClickListener implements RightImgTextView.OnRightImageClick {

        @Override
        public void onRightImageClick() {

            Bundle args = new Bundle();
            args.putSerializable("PreferenceBean", preferences);

            TravelPreferenceFragment travelFragment = new TravelPreferenceFragment();
            travelFragment.setArguments(args);
            pageTransitionHide(travelFragment);

        }
    }

    /**
     * To get the Latest Preferences data
     */
    private void loadPreferences() {
        // Both callbacks check refreshing, so only a swipe-triggered load touches the spinner.
        ApiClient.get(activity, ApiConfig.PREFERENCES_URL, new ResponseCallback() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("PreferenceFragment", "loadPreferenceData" + error.toString());
                if (refreshing){
                    // Resets the flag so a later non-swipe response is not treated as a refresh.
                    refreshing = !refreshing;
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String result) {
                // The response can arrive after the fragment is detached. Returning here avoids
                // touching views or resources once the fragment no longer belongs to an activity.
                if(!isAdded()) {
                    hideLoading();
                    LogUtils.logError("PreferenceFragment", "Fragment is not added");
                    return;
                }

                // Stored on every successful response, so the edit listeners see the latest server
                // copy.
                preferences = GsonRequest.fromJson(result, NewPrefencesBean.class);

                if(refreshing){
                    refreshing = !refreshing;
                    showPreferences();
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the profile is in place for the first render and
        // the request starts before the view exists.
        profile = (ProfileBean) getArguments().getSerializable("PROFILE_BEAN");
        loadPreferences();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        com.bellevia.talentexchange.common.utils.AnalyticsTracker.getInstance(activity).sendScreenView("Talent Preference");
        AnalyticsTracker.getInstance().logScreen("Talent Preference");
        rootView = inflater.inflate(R.layout.fragment_preferences, container, false);
        // initViews must run before showProfilePreferences, because the latter writes into the
        // views it looks up.
        initViews();
        showProfilePreferences();
        return rootView;
    }

    @Override
    public void onFragmentResult(Bundle args) {
        if(args != null) {
            // The flag selects the edited row: 1 for rate, 2 for working hours, 3 for travel. Any
            // other value only reloads.
            int flag = args.getInt("EXTRA_FROM_FLAG");
            // Refreshes the stored preferences without redrawing, since refreshing is false here
            // unless a swipe is pending. The row itself is redrawn from the bundle below.
            loadPreferences();
            switch (flag) {
                case 1:
                    //To update Rate details
                    boolean isRangeBillRate = args.getBoolean("isRangeBillRate");
                    // A missing key becomes null rather than 0, so an absent rate hides the row
                    // instead of showing "$ 0/Hour".
                    Integer usualBillrate = args.containsKey("usualBillrate") ? args.getInt("usualBillrate") : null;
                    Integer maxBillRate = args.containsKey("maxBillRate") ? args.getInt("maxBillRate") : null;
                    Integer minBillRate = args.containsKey("minBillRate") ? args.getInt("minBillRate") : null;
                    if (isRangeBillRate) {
                        if ((minBillRate == null) && (maxBillRate == null)) {
                            rateLayout.setVisibility(View.GONE);
                        } else {
                            rateLayout.setVisibility(View.VISIBLE);
                            rateText.setText("$ " + minBillRate + " - $ " + maxBillRate + "/Hour");

                        }
                    } else {
                        if (usualBillrate == null) {
                            rateLayout.setVisibility(View.GONE);
                        } else {
                            rateLayout.setVisibility(View.VISIBLE);
                            rateText.setText("$ " + usualBillrate + "/Hour");

                        }
                    }
                    break;

                case 2:
                    //To update Work details

                    int id = args.getInt("overtimePreferenceID");

                    // Overtime ids 1 and 2 pick the willing and not-willing strings. Any other id,
                    // including the 0 that a missing key yields, hides the row.
                    if (id==1){
                        workingHoursText.setText(getResources().getString(R.string.i_am_willing_to_overtime));
                        workingHoursLayout.setVisibility(View.VISIBLE);
                    } else if (id==2) {
                        workingHoursText.setText(getResources().getString(R.string.i_am_not_willing_to_overtime));
                        workingHoursLayout.setVisibility(View.VISIBLE);
                    } else {
                        workingHoursLayout.setVisibility(View.GONE);
                    }

                    break;

                case 3:
                    //To update Travel details
                    String travelInfo = args.getString("travelInfo");
                    String travelString = args.getString("travelString");
                    // The bundle must contain travelString, since it is compared without a null
                    // check. The literal "No preference" hides the amount row.
                    if (travelString.equals("No preference")) {
                        travelAmountLayout.setVisibility(View.GONE);
                    } else {
                        travelAmountLayout.setVisibility(View.VISIBLE);
                        travelAmountText.setText(travelString);
                    }
                    if (travelInfo== null || "".equals(travelInfo)) {
                        travelInfoLayout.setVisibility(View.GONE);
                    } else {
                        travelInfoLayout.setVisibility(View.VISIBLE);
                        travelInfoText.setText(travelInfo);
                    }

                    break;
            }
        }
    }
}
