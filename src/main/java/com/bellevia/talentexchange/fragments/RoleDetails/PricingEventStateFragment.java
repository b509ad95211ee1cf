/*
 * Shows a pricing event's state title and its local start and end times. setData must supply the
 * ContractorRole and the optional MatchingEventResponse before onCreateView runs; onCreateView
 * then finds views, wires the guide link, resolves the state and binds it. The state starts from
 * the process step marked current and, when an event response exists, is replaced by the event's
 * own status shifted down by one.
 */
package com.bellevia.talentexchange.fragments.RoleDetails;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.ContractorRole;
import com.bellevia.talentexchange.common.models.MatchingEventResponse;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.fragments.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PricingEventStateFragment extends BaseFragment {

    private View rootView;

    private ContractorRole contractorRole;

    private MatchingEventResponse matchingEventResponse;

    /**
     * Also used by formatEventTime, where STATE_UPCOMING selects the start time and
     * STATE_IN_PROGRESS the end time.
     */
    private final int STATE_UPCOMING = 1;
    private final int STATE_IN_PROGRESS = 2;
    private final int STATE_CONCLUDED = 3;
    private final int STATE_OTHER = 4;
    private int currentState = STATE_UPCOMING;

    private TextView tvStateTitle;
    private TextView tvStartDay;
    private TextView tvStartTime;
    private TextView tvEndDay;
    private TextView tvEndTime;
    private TextView tvGuideLine;

    /**
     * Time ids are 1-based into getTimes(): timeId 3 reads times.get(2). The joined date and time
     * text is parsed as "MM/dd/yyyy hh:mm aa", converted to the local zone, and its first space,
     * between date and time, becomes " - ".
     */
    String formatEventTime(int startOrEnd) {

        String date = null;
        int timeId = 1;
        if (startOrEnd == STATE_UPCOMING) {
            date = matchingEventResponse.getMatchingEvent().getStartDate();
            timeId = matchingEventResponse.getMatchingEvent().getStartTimeId();
        } else if (startOrEnd == STATE_IN_PROGRESS) {
            date = matchingEventResponse.getMatchingEvent().getEndDate();
            timeId = matchingEventResponse.getMatchingEvent().getEndTimeId();
        }
        String dateTimeString = date + " " + matchingEventResponse.getTimes().get(timeId - 1).getValue();

        String localTime = DateUtils.convertToLocalZone(dateTimeString, new SimpleDateFormat("MM/dd/yyyy hh:mm aa"));

        return localTime.replaceFirst(" ", " - ");
    }

    void findViews() {
        tvStateTitle = (TextView) rootView.findViewById(R.id.tv_state_title);
        tvStartDay = (TextView) rootView.findViewById(R.id.tv_start_day);
        tvStartTime = (TextView) rootView.findViewById(R.id.tv_start_time);
        tvEndDay = (TextView) rootView.findViewById(R.id.tv_end_day);
        tvEndTime = (TextView) rootView.findViewById(R.id.tv_end_time);
        tvGuideLine = (TextView) rootView.findViewById(R.id.tv_guide_line);
    }

    /**
     * Must be called before onCreateView; contractorRole is required there, while
     * matchingEventResponse may be null.
     */
    public void setData(ContractorRole contractorRole, MatchingEventResponse matchingEventResponse) {
        this.contractorRole = contractorRole;
        this.matchingEventResponse = matchingEventResponse;
    }

    /**
     * STATE_OTHER and any unknown id both fall to the default branch and show "CONCLUDED".
     */
    void bindData() {

        switch (currentState) {
            case STATE_UPCOMING:
                tvStateTitle.setText("PRICING EVENT UPCOMING");
                break;
            case STATE_IN_PROGRESS:
                tvStateTitle.setText("PRICING EVENT IN PROGRESS");
                break;
            case STATE_CONCLUDED:
                tvStateTitle.setText("PRICING EVENT CONCLUDED");
                break;
            default:
                tvStateTitle.setText("PRICING EVENT CONCLUDED");
                break;
        }

        // With no event response the day fields keep their layout text; only the title is set.
        if (matchingEventResponse != null) {
            tvStartDay.setText(formatEventTime(STATE_UPCOMING));
            tvEndDay.setText(formatEventTime(STATE_IN_PROGRESS));
        }
    }

    void setupGuideLink() {
        tvGuideLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                // Opens the help page under BASE_URL through an ACTION_VIEW intent, so any app
                // handling that URL may take it.
                i.setData(Uri.parse(ApiConfig.BASE_URL + "faq-help?id=8"));
                activity.startActivity(i);
            }
        });
    }

    void resolveCurrentState() {
        // Takes the id of the first step flagged isCurrentStatus; if none is flagged, currentState
        // keeps its STATE_UPCOMING default.
        ArrayList<ContractorRole.ProcessStep> processSteps = contractorRole.getProcessOverview();

        for (int i = 0; i < processSteps.size(); i++) {
            if (processSteps.get(i).isCurrentStatus) {
                currentState = processSteps.get(i).getId();
                break;
            }
        }

        // Event status is one higher than the matching state: status 2 gives upcoming, 3 in
        // progress, 4 concluded, 5 other. Status 1 or any other value keeps the step-derived
        // state.
        if (matchingEventResponse != null) {
            if (matchingEventResponse.getMatchingEvent().getMatchingEventStatus() == STATE_UPCOMING + 1) {
                currentState = STATE_UPCOMING;
            }
            if (matchingEventResponse.getMatchingEvent().getMatchingEventStatus() == STATE_IN_PROGRESS + 1) {
                currentState = STATE_IN_PROGRESS;
            }
            if (matchingEventResponse.getMatchingEvent().getMatchingEventStatus() == STATE_CONCLUDED + 1) {
                currentState = STATE_CONCLUDED;
            }
            if (matchingEventResponse.getMatchingEvent().getMatchingEventStatus() == STATE_OTHER + 1) {
                currentState = STATE_OTHER;
            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pricing_event_state, container, false);

        findViews();
        setupGuideLink();
        // Must run before bindData, which reads currentState to pick the title.
        resolveCurrentState();
        bindData();

        return rootView;
    }

}
