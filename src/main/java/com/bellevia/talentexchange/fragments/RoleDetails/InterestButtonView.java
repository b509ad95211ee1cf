/*
 * Compound view for a role's interest controls: a consider-me button with an eligibility message,
 * or an undo link once interest has been expressed. The constructor inflates the layout and
 * requests personalization data. When the reply or an error arrives, applyState picks the layout
 * using the interestExpressed value set in the meantime. The eligibility flags decide which
 * clickable message, if any, blocks the button, and the payroll flag together with paymentTypeId
 * sets the button's style. Taps go to the RoleDetailsView set through setStartFragmentCallback,
 * except the refer links, which start the mail screen for a result.
 */
package com.bellevia.talentexchange.fragments.RoleDetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.PersonalizationBean;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.ShareImgButton;
import com.bellevia.talentexchange.common.widgets.NoLineClickableSpan;
import com.bellevia.talentexchange.dashboard.EligibilityPresenter;

public class InterestButtonView extends LinearLayout implements View.OnClickListener {
    private RoleDetailsView callback;
    private View rootView;
    private LinearLayout considerMeLayout;
    private LinearLayout undoLayout;
    private Button considerMeButton;
    private TextView undoText;
    private TextView referCollegeText;
    private TextView referOtherText;
    private TextView statusText;
    private Context context;

    private boolean active = true;
    /**
     * authorized starts true, so the ineligible message can appear only after a reply says
     * otherwise.
     */
    private boolean authorized = true;
    private boolean profileComplete;
    private boolean surveyComplete;
    private boolean deactivated = false;
    private String reactivationDate;
    /**
     * newUser and gracePeriodExpired start false, so after a failed request no message is chosen
     * and updateButtonStyle alone decides the button.
     */
    private boolean newUser;
    private boolean gracePeriodExpired;

    private int state = 1;
    /**
     * A state equal to this greys out and disables both the button and the undo link.
     */
    private final int completedState = 4;

    private boolean interestExpressed;
    private int paymentTypeId;
    /**
     * Payroll flag, written by setEnabled and setPayRoll.
     */
    private boolean enabled;
    private FrameLayout containerLayout;

    public InterestButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.fragment_role_detail_interest_btn, this);
        initViews();
        // The request starts in the constructor and answers later. The interestExpressed value set through
        // setInterestExpressed by then decides which layout appears.
        loadEligibility();
    }

    private void updateButtonStyle() {
        // The button is greyed and unclickable only when the payroll flag is on and paymentTypeId
        // is 2; otherwise it is orange and clickable, and the status message is hidden.
        if (enabled && paymentTypeId == 2) {
            considerMeButton.setBackground(getResources().getDrawable(R.drawable.grey_bg_clicked_darkgrey_bg));
            considerMeButton.setClickable(false);
        } else {
            considerMeButton.setBackground(getResources().getDrawable(R.drawable.orange_bg_clicked_darkorange_bg));
            considerMeButton.setClickable(true);
            statusText.setVisibility(GONE);
        }
    }

    private void showIneligibleMessage() {
        // LinkMovementMethod is what lets the clickable span in the text respond to taps; here the
        // span opens the profile editor.
        statusText.setMovementMethod(LinkMovementMethod.getInstance());
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(StringUtils.highlightName("You are currently ineligible based on your location and/or work authorization. Update your profile if this is incorrect.", "Update your profile", new NoLineClickableSpan() {
            @Override
            public void onClick(View v) {
                callback.openProfileEditor();
            }
        }));
    }

    private void showSurveyIncompleteMessage() {
        statusText.setMovementMethod(LinkMovementMethod.getInstance());
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(StringUtils.highlightName("You work arrangement survey is incomplete. Take this survey to show interest in roles.","Take this survey" , new NoLineClickableSpan() {
            @Override
            public void onClick(View v) {
                callback.openSurvey();
            }
        }));
    }

    private void showProfileIncompleteMessage() {
        statusText.setMovementMethod(LinkMovementMethod.getInstance());
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(StringUtils.highlightName("You profile is incomplete. Complete your profile to show interest in roles.","Complete your profile" , new NoLineClickableSpan() {
            @Override
            public void onClick(View v) {
                callback.openProfileEditor();
            }
        }));
    }

    private void showReactivateMessage() {
        statusText.setMovementMethod(LinkMovementMethod.getInstance());
        statusText.setVisibility(View.VISIBLE);
        // The span passes reactivationDate and deactivated from the last reply to
        // callback.openAccountStatus.
        statusText.setText(StringUtils.highlightName("Your profile is invisible. [ReplaceName] if you're interest in this role.","Reactivate your profile" , new NoLineClickableSpan() {
            @Override
            public void onClick(View v) {
                callback.openAccountStatus(reactivationDate, deactivated);
            }
        }));
    }

    void initViews() {
        containerLayout = (FrameLayout) rootView.findViewById(R.id.framelayout_container);
        considerMeLayout = (LinearLayout) rootView.findViewById(R.id.ll_consider_me);
        undoLayout = (LinearLayout) rootView.findViewById(R.id.ll_Undo);
        considerMeButton = (Button) rootView.findViewById(R.id.btn_role_details_base_information_consider_me);
        considerMeButton.setOnClickListener(this);
        statusText = (TextView) rootView.findViewById(R.id.tv_reactive_profile);
        referOtherText = (TextView) rootView.findViewById(R.id.tv_refer_other);
        referCollegeText = (TextView) rootView.findViewById(R.id.tv_refer_a_collage);
        referOtherText.setOnClickListener(this);
        referCollegeText.setOnClickListener(this);
        undoText = (TextView) rootView.findViewById(R.id.tv_undo);
        // Starts false, so updateButtonStyle keeps the button orange until setEnabled or
        // setPayRoll turns the flag on.
        enabled = false;
        undoText.setOnClickListener(this);
    }

    public void applyState(boolean interestExpressed) {
        // In the completed state both controls are greyed first; the branch below still picks
        // which layout is visible.
        if (state == completedState) {
            considerMeButton.setBackground(getResources().getDrawable(R.drawable.grey_bg_clicked_darkgrey_bg));
            considerMeButton.setClickable(false);
            undoText.setTextColor(context.getResources().getColor(R.color.brownGrey));
            undoText.setClickable(false);
        }
        if (interestExpressed) {
            showUndoLayout();
        } else {
            updateViewState();
        }

    }

    /** Shows the first eligibility message that applies, or enables the button when none does. */
    void updateViewState() {
        // Both layouts are reset and the button greyed before any check, so every early return
        // leaves it disabled with only the chosen message showing.
        considerMeLayout.setVisibility(View.VISIBLE);
        undoLayout.setVisibility(GONE);

        considerMeButton.setBackground(getResources().getDrawable(R.drawable.grey_bg_clicked_darkgrey_bg));
        considerMeButton.setClickable(false);
        if (state == completedState) {
            return;
        }
        // New users are checked for authorization, then profile, survey and deactivation, and only
        // the first failing check shows. For example, authorized but with an incomplete profile
        // gives the profile message and a grey button. Other users are checked only once the grace
        // period has expired, and then only for profile and survey.
        if (newUser) {
            if (!authorized) {
                showIneligibleMessage();
                return;
            } else if (!profileComplete) {
                showProfileIncompleteMessage();
                return;
            } else if (!surveyComplete) {
                showSurveyIncompleteMessage();
                return;
            } else if (deactivated) {
                showReactivateMessage();
                return;
            }
        } else if (gracePeriodExpired) {
            if (!profileComplete) {
                showProfileIncompleteMessage();
                return;
            } else if (!surveyComplete) {
                showSurveyIncompleteMessage();
                return;
            }
        }
        // Reached only when no message applied.
        updateButtonStyle();
    }

    void showUndoLayout() {
        undoLayout.setVisibility(View.VISIBLE);
        considerMeLayout.setVisibility(GONE);
    }

    protected void loadEligibility() {
        EligibilityPresenter.fetchPersonalization(context, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the flags keep their previous values, so a first failure uses the
                // defaults.
                applyState(interestExpressed);
            }
            @Override
            public void onResponse(String response) {
                // Every eligibility flag is replaced from the reply before applyState runs.
                PersonalizationBean mPersonalizationBean = new Gson().fromJson(response, PersonalizationBean.class);
                active = mPersonalizationBean.isActive();
                authorized = mPersonalizationBean.isAuthorized();
                profileComplete = mPersonalizationBean.isProfileComplete();
                surveyComplete = mPersonalizationBean.isSurveyComplete();
                deactivated = mPersonalizationBean.isUserDeactivatedProfile();
                reactivationDate = mPersonalizationBean.getReactivationDate();
                newUser = mPersonalizationBean.isNewUser();
                gracePeriodExpired = mPersonalizationBean.isGracePeriodExpired();
                applyState(interestExpressed);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_role_details_base_information_consider_me:
                callback.openConfirmInterest();
                break;
            case R.id.tv_undo:
                callback.openWithdrawInterest();
                break;
            case R.id.tv_refer_other:
            case R.id.tv_refer_a_collage:
                // The mail screen's refer mode, for the role shown (it reads the cached role), as
                // ShareImgButton starts its share mode.
                Intent intent = new Intent("com.bellevia.talentexchange.SEND_MAIL");
                intent.putExtra("EXTRA_SHARE_FLAG", ShareImgButton.REFER_OTHER);
                ((Activity) context).startActivityForResult(intent, 405);
                break;
        }
    }

    public void setInterestExpressed(boolean interestExpressed) {
        this.interestExpressed = interestExpressed;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled is not called, so this only sets the payroll flag and leaves the view's
        // own enabled state unchanged.
        this.enabled = enabled;
    }

    public void setPayRoll(boolean enabled) {
        // Same effect as setEnabled.
        this.enabled = enabled;
    }

    public void setPaymentTypeId(int paymentTypeId) {
        // Read by updateButtonStyle; a value of 2 with the payroll flag on greys out the button.
        this.paymentTypeId = paymentTypeId;
    }

    protected void setStartFragmentCallback(RoleDetailsView listener) {
        this.callback = listener;
    }
}
