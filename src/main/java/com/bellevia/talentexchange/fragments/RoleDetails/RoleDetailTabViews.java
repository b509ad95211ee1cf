/*
 * Connects RoleDetailTabFragment to the AndroidAnnotations view API: it keeps the root view, fills
 * every @ViewById field from it and then calls initViews. onCreate registers this fragment as the
 * listener on its own notifier. onCreateView keeps or inflates the root view, and onViewCreated
 * fires the notifier, which runs onViewChanged. onDestroyView sets the root and each view field
 * back to null, so initViews runs again for each new view, for example when the fragment returns
 * from the back stack.
 */
package com.bellevia.talentexchange.fragments.RoleDetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellevia.talentexchange.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoleDetailTabViews extends RoleDetailTabFragment implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists, that is before onCreateView and after onDestroyView.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in so that the registration below goes to it. The
        // previous notifier is restored after super.onCreate, so other objects that register later
        // do not use it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Keeps the view returned by the superclass, inflating the layout when there is none.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by a superclass is kept; the tab layout is inflated only when none is
        // returned.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container.
            rootView = inflater.inflate(R.layout.fragment_role_detail_tab, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Releasing these references lets the destroyed view hierarchy be freed while the fragment
        // instance lives on; any binding method that runs before the next onViewChanged sees null
        // views.
        super.onDestroyView();
        rootView = null;
        requirementsLayout = null;
        contractDetailsLayout = null;
        startDateText = null;
        durationText = null;
        endDateText = null;
        contractualView = null;
        locationText = null;
        travelText = null;
        summaryWebView = null;
        descriptionWebView = null;
        summaryText = null;
        descriptionText = null;
        requiredSkillsList = null;
        experienceText = null;
        certificationsList = null;
        languagesList = null;
        preferredSkillsList = null;
        certificationsTitle = null;
        languagesTitle = null;
        requiredSkillsTitle = null;
        preferredSkillsTitle = null;
        focusAreaTitle = null;
        focusAreaFlow = null;
        focusAreaDivider = null;
        certificationsDivider = null;
        languagesDivider = null;
        skillsDivider = null;
        preferredSkillsDivider = null;
        similarRolesLayout = null;
        similarRolesList = null;
        similarRolesTitle = null;
        viewAllRolesLink = null;
    }

    private void registerViewListener(Bundle savedInstanceState) {
        // Registers with whichever notifier onCreate has swapped in; the bundle is not used.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById on rootView, so a view id missing from the
        // layout leaves its field null.
        requirementsLayout = hasViews.internalFindViewById(R.id.ll_role_requerements);
        contractDetailsLayout = hasViews.internalFindViewById(R.id.ll_contract_details);
        startDateText = hasViews.internalFindViewById(R.id.tv_contract_details_timeframe_startdate);
        durationText = hasViews.internalFindViewById(R.id.tv_contract_details_timeframe_duration);
        endDateText = hasViews.internalFindViewById(R.id.tv_contract_details_timeframe_end_date);
        contractualView = hasViews.internalFindViewById(R.id.contractualBillView);
        locationText = hasViews.internalFindViewById(R.id.tv_contract_details_location_and_travel_location);
        travelText = hasViews.internalFindViewById(R.id.tv_contract_details_location_and_travel_travel_requirements);
        summaryWebView = hasViews.internalFindViewById(R.id.webview_role_details_role_summary_content);
        descriptionWebView = hasViews.internalFindViewById(R.id.webview_role_details_role_description_content);
        summaryText = hasViews.internalFindViewById(R.id.tv_role_details_role_summary_content);
        descriptionText = hasViews.internalFindViewById(R.id.tv_role_details_role_description_content);
        requiredSkillsList = hasViews.internalFindViewById(R.id.tv_role_requirement_required_skill_content);
        experienceText = hasViews.internalFindViewById(R.id.tv_role_requirement_years_of_experience_content);
        certificationsList = hasViews.internalFindViewById(R.id.tv_required_certifications);
        languagesList = hasViews.internalFindViewById(R.id.tv_required_lauguages);
        preferredSkillsList = hasViews.internalFindViewById(R.id.tv_preferred_skills);
        certificationsTitle = hasViews.internalFindViewById(R.id.tv_required_certifications_title);
        languagesTitle = hasViews.internalFindViewById(R.id.tv_required_languages_title);
        requiredSkillsTitle = hasViews.internalFindViewById(R.id.tv_requiredskill_title);
        preferredSkillsTitle = hasViews.internalFindViewById(R.id.tv_preferred_skills_title);
        focusAreaTitle = hasViews.internalFindViewById(R.id.tv_required_focus_title);
        focusAreaFlow = hasViews.internalFindViewById(R.id.required_focus_area);
        focusAreaDivider = hasViews.internalFindViewById(R.id.line_focus_area);
        certificationsDivider = hasViews.internalFindViewById(R.id.line_1);
        languagesDivider = hasViews.internalFindViewById(R.id.line_2);
        skillsDivider = hasViews.internalFindViewById(R.id.line_3);
        preferredSkillsDivider = hasViews.internalFindViewById(R.id.line_4);
        similarRolesLayout = hasViews.internalFindViewById(R.id.ll_similar_role);
        similarRolesList = hasViews.internalFindViewById(R.id.role_detail_listview);
        similarRolesTitle = hasViews.internalFindViewById(R.id.rolesdetail_similar_roles);
        viewAllRolesLink = hasViews.internalFindViewById(R.id.tv_view_all_role);
        // Called only after every field is assigned, because initViews binds data into these views
        // at once.
        initViews();
    }

    /**
     * Notifies the registered listeners that the views are available.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the view-changed notification after the superclass has handled the new view, which
        // leads to onViewChanged and the data binding.
        onViewChangedNotifier_.notifyViewChanged(this);
    }
}
