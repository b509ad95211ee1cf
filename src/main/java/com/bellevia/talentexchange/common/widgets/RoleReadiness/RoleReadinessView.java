/*
 * Builds the whole role readiness form from one layout holding four sections: work arrangement,
 * background check, compliance and ethics. setData passes the same bean to each section. The owner
 * registers two callbacks, and taps inside the work arrangement section are relayed to them, so a
 * host handles only this view and not its children.
 */
package com.bellevia.talentexchange.common.widgets.RoleReadiness;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.PreCheckBean;

/**
 * This is a view to show role readiness form end to end
 */
public class RoleReadinessView extends LinearLayout {
    WorkArrangementView workArrangementView;
    BackgroundCheckView backgroundCheckView;
    ComplianceView complianceView;
    EthicsView ethicsView;

    GoSurveyCallBack mGoSurveyCallBack;
    JumpToActivityCallBack mJumpToActivityCallBack;

    public RoleReadinessView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.fragment_profile_pre_check, this);

        workArrangementView = (WorkArrangementView) root.findViewById(R.id.work_arrangement_view);
        backgroundCheckView = (BackgroundCheckView) root.findViewById(R.id.background_check_view);
        complianceView = (ComplianceView) root.findViewById(R.id.compliance_view);
        ethicsView = (EthicsView) root.findViewById(R.id.ethics_view);
        // The ethics section is hidden, yet setData still fills it, so its text is ready if it is
        // made visible.
        ethicsView.setVisibility(GONE);

        // The relays read the outer callback fields when a tap happens, so the outer setters may
        // be called after construction.
        workArrangementView.setSurveyCallBack(new WorkArrangementView.SurveyCallBack() {
            @Override
            public void goSurvey() {
                if (mGoSurveyCallBack != null) {
                    mGoSurveyCallBack.goToSurvey();
                }
            }
        });

        // Forwards a tap on the partner link to the callback set through
        // setmJumpToActivityCallBack.
        workArrangementView.setmJumpCallBack(new WorkArrangementView.JumpCallBack() {
            @Override
            public void jumpActivity() {
                mJumpToActivityCallBack.Jump();
            }
        });
    }

    /**
     * Each section returns early on a null bean, so a null bean changes nothing. Only the work
     * arrangement section uses the authorisation flag.
     */
    public void setData(PreCheckBean data, Boolean isUSAuthrise) {
        workArrangementView.setData(data, isUSAuthrise);
        backgroundCheckView.setData(data);
        complianceView.setData(data);
        ethicsView.setData(data);
    }

    public interface GoSurveyCallBack {
        void goToSurvey();
    }

    public interface JumpToActivityCallBack {
        void Jump();
    }

    public void setGoSurveyCallBack(GoSurveyCallBack goSurveyCallBack) {
        this.mGoSurveyCallBack = goSurveyCallBack;
    }

    public void setmJumpToActivityCallBack(JumpToActivityCallBack callBack) {
        this.mJumpToActivityCallBack = callBack;
    }
}
