/*
 * Shows the account settings menu and a visibility status built from the user's personalization
 * data. `onCreateView` finds the views, sets click listeners and calls `loadPersonalization`; the
 * response fills the status fields and `updateStatusViews` redraws the labels. Four rows open
 * child pages. The account status page is opened only after one load has succeeded, and a non-null
 * result from a child page triggers a reload. Back leaves for a page built by `FragmentFactory`.
 */
package com.bellevia.talentexchange.fragments.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.PersonalizationBean;
import com.bellevia.talentexchange.common.network.ErrorMessages;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.AnalyticsTracker;
import com.bellevia.talentexchange.dashboard.EligibilityPresenter;
import com.bellevia.talentexchange.dashboard.FragmentFactory;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

public class AccountSettingsFragment extends ToolbarFragment
        implements View.OnClickListener
{
    private View rootView;
    private TextView profileInvisibleText;
    private TextView subStatusText;
    private TextView communicationText;
    private TextView myAccountText;
    private TextView passwordText;
    private TextView accountStatusText;
    private boolean isActive;
    private boolean isUserDeactivatedProfile;
    private String reactivationDate;
    private String deactivationDate;
    /**
     * Set true only in a successful response and never reset, so after a failed reload the fields
     * still hold the earlier values.
     */
    private boolean isPersonalizationLoaded;

    /**
     * On error the loader is hidden and a message is shown, so the fields keep their earlier values
     * (false and null before the first load).
     */
    private void loadPersonalization()
    {
        this.showLoading();
        EligibilityPresenter.fetchPersonalization(this.activity, new ResponseCallback()
        {
            public void onErrorResponse(VolleyError error)
            {
                AccountSettingsFragment.this.hideLoading();
                Toast.makeText(AccountSettingsFragment.this.activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT).show();
            }

            public void onResponse(String response)
            {
                AccountSettingsFragment.this.hideLoading();
                // All four fields are copied from the response before the labels are redrawn.
                PersonalizationBean personalizationBean = new Gson().fromJson(response, PersonalizationBean.class);
                AccountSettingsFragment.this.isActive = personalizationBean.isActive();
                AccountSettingsFragment.this.isUserDeactivatedProfile = personalizationBean.isUserDeactivatedProfile();
                AccountSettingsFragment.this.reactivationDate = personalizationBean.getReactivationDate();
                AccountSettingsFragment.this.deactivationDate = personalizationBean.getDeactivationDate();
                AccountSettingsFragment.this.isPersonalizationLoaded = true;
                updateStatusViews();
            }
        });
    }

    /**
     * A deactivated profile disables and greys the communication row, shows the invisible notice
     * and shows "Invisible until " followed by the reactivation date, or "Invisible Indefinitely"
     * when the date is empty. Otherwise it reverses each of those changes and shows "Visible".
     */
    private void updateStatusViews()
    {
        if (this.isUserDeactivatedProfile)
        {
            this.communicationText.setEnabled(false);
            this.communicationText.setTextColor(this.activity.getResources().getColor(R.color.lightGrey));
            this.profileInvisibleText.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(this.reactivationDate))
            {
                this.subStatusText.setText("Invisible until " + this.reactivationDate);
                return;
            }
            this.subStatusText.setText("Invisible Indefinitely");
            return;
        }
        this.communicationText.setEnabled(true);
        this.profileInvisibleText.setVisibility(View.GONE);
        this.subStatusText.setText("Visible");
        this.communicationText.setTextColor(this.activity.getResources().getColor(R.color.darkGrey));
    }

    private void openMyAccount()
    {
        pageTransitionHide(new MyAccountFragment());
    }

    private void openPassword()
    {
        pageTransitionHide(new SettingPasswordFragment());
    }

    private void openCommunication()
    {
        pageTransitionHide(new SettingCommunicationViewsFragment());
    }

    /**
     * Passes the values from the last successful load. Before any successful load it retries the
     * load instead.
     */
    private void openAccountStatus()
    {
        if (!this.isPersonalizationLoaded)
        {
            loadPersonalization();
            return;
        }
        Bundle bundle = new Bundle();
        // The keys "reActiveDate" and "isUserDeactiveDate" are what the status page receives, so
        // renaming them here alone would change what it gets.
        bundle.putString("reActiveDate", this.reactivationDate);
        bundle.putBoolean("isUserDeactiveDate", this.isUserDeactivatedProfile);
        AccountStatusFragment accountStatusFragment = new AccountStatusFragment();
        accountStatusFragment.setArguments(bundle);
        pageTransitionHide(accountStatusFragment);
    }

    @Override
    public boolean onBackPress()
    {
        // This page is popped first, then the fragment that `FragmentFactory` builds for id 1 is
        // shown in its place.
        this.activity.getSupportFragmentManager().popBackStackImmediate();
        ToolbarFragment fragment = FragmentFactory.createFragment(this.activity, 1);
        pageTransition(this.activity, fragment, true);
        return true;
    }

    @Override
    public void onClick(View view)
    {
        // Every listed case except the password row returns inside the switch. Only `tv_password`
        // drops out of it and reaches `openPassword`; unknown ids return through `default`.
        switch (view.getId())
        {
            default:
                return;
            case R.id.tv_account_status:
                openAccountStatus();
                return;
            case R.id.tv_communication:
                openCommunication();
                return;
            case R.id.tv_my_account:
                openMyAccount();
                return;
            case R.id.tv_password:
        }
        openPassword();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The screen view is sent to both `AnalyticsTracker` classes under the same name.
        AnalyticsTracker.getInstance(this.activity).sendScreenView("Account Settings");
        com.bellevia.talentexchange.common.analytics.AnalyticsTracker.getInstance().logScreen("Account Settings");
        // Inflated with a null parent, so the root's layout parameters come from the fragment's
        // container once attached.
        this.rootView = inflater.inflate(R.layout.fragment_account_settings, null);
        this.profileInvisibleText = ((TextView)this.rootView.findViewById(R.id.tv_profile_invisible));
        this.subStatusText = ((TextView)this.rootView.findViewById(R.id.tv_sub_status));
        this.communicationText = ((TextView)this.rootView.findViewById(R.id.tv_communication));
        this.myAccountText = ((TextView)this.rootView.findViewById(R.id.tv_my_account));
        this.passwordText = ((TextView)this.rootView.findViewById(R.id.tv_password));
        this.accountStatusText = ((TextView)this.rootView.findViewById(R.id.tv_account_status));
        this.myAccountText.setOnClickListener(this);
        this.passwordText.setOnClickListener(this);
        this.communicationText.setOnClickListener(this);
        this.accountStatusText.setOnClickListener(this);
        setToolbarTitle("Account Settings");
        // The load starts before the view is returned; the status labels keep their layout
        // defaults until the response arrives.
        loadPersonalization();
        return this.rootView;
    }

    @Override
    public void onFragmentResult(Bundle bundle)
    {
        super.onFragmentResult(bundle);
        // Only a non-null result triggers a reload, which refreshes the status after a child page
        // such as account status changes it.
        if (bundle != null)
            loadPersonalization();
    }
}
