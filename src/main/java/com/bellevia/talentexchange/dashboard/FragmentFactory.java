/*
 * Maps an integer screen id to a new ToolbarFragment for the dashboard, creating a fresh instance
 * on every call. createFragment is one switch. Some cases call a constructor that takes the
 * calling activity, some use a no-argument constructor, and some use a static factory method,
 * depending on what each fragment type provides. Nothing is cached or shared between calls, so the
 * caller owns the returned fragment and must attach it itself.
 */
package com.bellevia.talentexchange.dashboard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.CreateProfile.CreateMobilePhoneFragment;
import com.bellevia.talentexchange.fragments.CreateProfile.WorkArrangementSurveyFragment;
import com.bellevia.talentexchange.fragments.FeedbackFragment;
import com.bellevia.talentexchange.fragments.InvitePeopleFragment;
import com.bellevia.talentexchange.fragments.RoleDetails.RoleDetailsContainerFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.ExperienceEditFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.ExpenseEntryEditFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.ExpenseHistoryFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.TimeAndExpenseFragment;
import com.bellevia.talentexchange.fragments.dashboard.ContractorDashboardFragment;
import com.bellevia.talentexchange.fragments.filter.MostRecentSearchFragment;
import com.bellevia.talentexchange.fragments.managerole.ManageRolesFragmentViews;
import com.bellevia.talentexchange.fragments.profile.AffiliationFragment;
import com.bellevia.talentexchange.fragments.profile.AwardFragment;
import com.bellevia.talentexchange.fragments.profile.EditCertificationFragment;
import com.bellevia.talentexchange.fragments.profile.EditEducationFragment;
import com.bellevia.talentexchange.fragments.profile.LicenseEditFragment;
import com.bellevia.talentexchange.fragments.profile.PatentFragment;
import com.bellevia.talentexchange.fragments.profile.ProfileFragment;
import com.bellevia.talentexchange.fragments.profile.PublicationFragment;
import com.bellevia.talentexchange.fragments.account.AccountDeleteReasonFragment;
import com.bellevia.talentexchange.fragments.account.AccountSettingsFragment;
import com.bellevia.talentexchange.fragments.account.InviteShareViewsFragment;
import com.bellevia.talentexchange.fragments.account.OtherPlatformsFragment;

/**
 * Holds no state, and its only member is static, so callers use it without creating an instance.
 */
public class FragmentFactory {



    /**
     * Never returns null, because an id with no case of its own, such as 3 or 5, falls through to
     * the default and gets a ProfileFragment. The activity reaches only the constructors that
     * accept it. Several ids build the same fragment in the same way: 13 and 22, 14 and 21, 20 and
     * 66, 26 and 88, and 131 and 151. Editing the case for one id of such a pair leaves the other
     * unchanged.
     */
    public static ToolbarFragment createFragment(AppCompatActivity context, int id) {
        ToolbarFragment result;
        switch (id) {
            // Only id 0 attaches arguments, so the profile opens with EXTRA_CURRENT_TAB set to 0.
            // The default case builds the same type without a bundle, so it carries no tab
            // argument.
            case 0:
                result = new ProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_CURRENT_TAB", 0);
                result.setArguments(bundle);
                break;
            case 1:
                result = new ContractorDashboardFragment(context);
                break;
            case 2:
                result = MostRecentSearchFragment.newInstance();
                break;
            case 4:
                result = new AccountSettingsFragment();
                break;
            case 7:
                result = new InvitePeopleFragment(context);
                break;
            case 8:
                result = new FeedbackFragment();
                break;
            case 13:
                result = new EditCertificationFragment(context);
                break;
            case 14:
                result = new EditEducationFragment(context);
                break;
            // Ids 15, 16 and 17 pass a section title string to the two-argument constructors. Ids
            // 13, 14 and 20 build the same three fragment types with the activity alone.
            case 15:
                result = new EditCertificationFragment(context, "Certification");
                break;
            case 16:
                result = new ExperienceEditFragment(context, "Experience");
                break;
            case 17:
                result = new EditEducationFragment(context, "Education");
                break;
            case 20:
                result = new ExperienceEditFragment(context);
                break;
            case 21:
                result = new EditEducationFragment(context);
                break;
            case 22:
                result = new EditCertificationFragment(context);
                break;
            case 23:
                result = new InviteShareViewsFragment();
                break;
            case 26:
                result = new RoleDetailsContainerFragment();
                break;
            case 33:
                result = new ManageRolesFragmentViews();
                break;
            case 61:
                result = WorkArrangementSurveyFragment.newDefaultInstance();
                break;
            case 66:
                result = new ExperienceEditFragment(context);
                break;
            case 77:
                result = new AwardFragment(context);
                break;
            case 88:
                result = new RoleDetailsContainerFragment();
                break;
            case 90:
                result = CreateMobilePhoneFragment.newInstance();
                break;
            case 112:
                result = new OtherPlatformsFragment(context);
                break;
            case 113:
                result = new AccountDeleteReasonFragment(context);
                break;
            case 131:
                result = new LicenseEditFragment(context);
                break;
            case 151:
                result = new LicenseEditFragment(context);
                break;
            case 400:
                result = new TimeAndExpenseFragment();
                break;
            case 402:
                result = new ExpenseEntryEditFragment(context);
                break;
            case 403:
                result = new ExpenseHistoryFragment(context);
                break;
            case 501:
                result = new PublicationFragment(context);
                break;
            case 502:
                result = new AffiliationFragment(context);
                break;
            case 503:
                result = new PatentFragment(context);
                break;
            // Any id without a case lands here, including negative ones. A new screen therefore
            // needs its own case above, or its id quietly opens the profile instead.
            default:
                result = new ProfileFragment();
                break;
        }
        return result;
    }

}
