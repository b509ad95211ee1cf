/*
 * Compound view showing the status text for a role whose interest has been confirmed, plus an
 * excuse link. bind stores the role and matching event and, when the role is not null, derives
 * processState from them. That value picks the title text and whether the excuse link is shown.
 * Tapping the link calls onRefresh on the Refreshable set through setStartExcuseFragmentCallBack.
 */
package com.bellevia.talentexchange.fragments.RoleDetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.ContractorRole;
import com.bellevia.talentexchange.common.models.MatchingEventResponse;

import java.util.ArrayList;

public class WithdrawInterestView extends LinearLayout implements View.OnClickListener{
    private Refreshable callback;
    private View rootView;
    private TextView titleText;
    private TextView excuseText;
    private int processState;
    private boolean excused = false;
    private ContractorRole role;
    private MatchingEventResponse matchingEvent;

    public WithdrawInterestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_role_details_radio_group, this);
        initViews();
    }

    void initViews(){
        titleText = (TextView) rootView.findViewById(R.id.tv_title_description);
        excuseText = (TextView) rootView.findViewById(R.id.tv_excuse);
        excuseText.setOnClickListener(this);
    }

    public void bind(ContractorRole role, MatchingEventResponse matchingEventBean) {
        this.role = role;
        this.matchingEvent = matchingEventBean;
        // With a null role nothing is recomputed, so the texts from any earlier bind stay.
        if (this.role != null) {
            updateProcessState();
        }
    }

    void updateTexts(){
        // States 1 to 3 show the excuse link; state 4 or any other value hides it.
        if (processState == 1 || processState== 2 || processState==3) {
            excuseText.setVisibility(VISIBLE);
        } else {
            excuseText.setVisibility(GONE);
        }
        // Each state from 1 to 4 sets its own title; states 3 and 4 share one text, and any other
        // value leaves the previous title in place.
        if (processState == 2) {
            titleText.setText("You confirmed interest in this role and are currently participating in this pricing event.");
        }
        if (processState == 1) {
            titleText.setText("You've confirmed your interest in this role and you plan to participate in the upcoming pricing event.");
        }
        if (processState == 3 || processState==4) {
            titleText.setText("This pricing event has ended. The Engagement Manager is currently making a decision.");
        }
    }

    /** Takes the current process step, overridden by the matching event status when there is one. */
    void updateProcessState() {
        ArrayList<ContractorRole.ProcessStep> steps = role.getProcessOverview();

        // The first step flagged as current gives processState; if none is flagged, the previous
        // value stays.
        for (int i = 0; i < steps.size(); ++i) {
            if (steps.get(i).isCurrentStatus) {
                processState = steps.get(i).getId();
                break;
            }
        }

        // Matching event status 2 to 5 maps to state 1 to 4; for example, status 4 gives state 3,
        // which shows the ended-event title with the excuse link. Any other status keeps the value
        // from the steps.
        if (matchingEvent != null) {
            if (matchingEvent.getMatchingEvent().getMatchingEventStatus() == 2) {
                processState = 1;
            }
            if (matchingEvent.getMatchingEvent().getMatchingEventStatus() == 3) {
                processState = 2;
            }
            if (matchingEvent.getMatchingEvent().getMatchingEventStatus() == 4) {
                processState = 3;
            }
            if (matchingEvent.getMatchingEvent().getMatchingEventStatus() == 5) {
                processState = 4;
            }
        }
        updateTexts();
    }

    protected void setStartExcuseFragmentCallBack(Refreshable listener){
        this.callback = listener;
    }

    @Override
    public void onClick(View view) {
        // Only the excuse link is registered with this listener.
        switch (view.getId()){
            case R.id.tv_excuse:
                callback.onRefresh();
                break;
        }
    }
}
