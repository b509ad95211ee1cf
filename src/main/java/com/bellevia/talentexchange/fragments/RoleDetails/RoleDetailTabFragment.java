/*
 * Shows the detail tab for one contract role: dates, billing, location and travel, summary and
 * description, required and preferred skills, focus areas, and a list of similar roles fetched
 * over the network. The role must be passed in with setRole, and the navigation listener with
 * setListener, before the views exist. initViews first runs loadProcessStatus, which may hide the
 * requirements and contract sections for a closed role, and then loadData, which binds the role
 * and requests similar roles. The similar-roles response is read back through SimilarRolesBean's
 * shared instance. Taps on focus areas and on the rate breakdown open fragments through
 * pageTransitionHide; taps on "view all" and on similar roles go to the listener.
 */
package com.bellevia.talentexchange.fragments.RoleDetails;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.NumberedSkillAdapter;
import com.bellevia.talentexchange.common.adapters.RequiredSkillAdapter;
import com.bellevia.talentexchange.common.adapters.RoleAdapter;
import com.bellevia.talentexchange.common.adapters.SkillListAdapter;
import com.bellevia.talentexchange.common.analytics.AnalyticsTracker;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.ContractorRole;
import com.bellevia.talentexchange.common.models.RoleBean;
import com.bellevia.talentexchange.common.models.SimilarRolesBean;
import com.bellevia.talentexchange.common.models.contractual.Milestone;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.ListViewForScrollView;
import com.bellevia.talentexchange.common.widgets.contractual.ContractualView;
import com.bellevia.talentexchange.common.widgets.contractual.vo.ContractualVO;
import com.bellevia.talentexchange.common.widgets.flowview.FlowView;
import com.bellevia.talentexchange.common.widgets.flowview.adapter.RoleDetailFlowAdapter;
import com.bellevia.talentexchange.fragments.BaseFragment;
import com.bellevia.talentexchange.fragments.focusareas.FocusAreaItemFragment;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_role_detail_tab)
public class RoleDetailTabFragment extends BaseFragment {

    /**
     * Hidden together with contractDetailsLayout when the role counts as closed; see
     * loadProcessStatus.
     */
    @ViewById(R.id.ll_role_requerements)
    LinearLayout requirementsLayout;

    @ViewById(R.id.ll_contract_details)
    LinearLayout contractDetailsLayout;

    // contract timelines
    @ViewById(R.id.tv_contract_details_timeframe_startdate)
    TextView startDateText;

    @ViewById(R.id.tv_contract_details_timeframe_duration)
    TextView durationText;

    @ViewById(R.id.tv_contract_details_timeframe_end_date)
    TextView endDateText;

    // billing Detail
    @ViewById(R.id.contractualBillView)
    ContractualView contractualView;

    // location and travel
    @ViewById(R.id.tv_contract_details_location_and_travel_location)
    TextView locationText;

    @ViewById(R.id.tv_contract_details_location_and_travel_travel_requirements)
    TextView travelText;

    // role summary and description
    @ViewById(R.id.webview_role_details_role_summary_content)
    WebView summaryWebView;
    @ViewById(R.id.webview_role_details_role_description_content)
    WebView descriptionWebView;

    @ViewById(R.id.tv_role_details_role_summary_content)
    TextView summaryText;

    @ViewById(R.id.tv_role_details_role_description_content)
    TextView descriptionText;

    @ViewById(R.id.tv_role_requirement_required_skill_content)
    ListViewForScrollView requiredSkillsList;

    @ViewById(R.id.tv_role_requirement_years_of_experience_content)
    TextView experienceText;

    @ViewById(R.id.tv_required_certifications)
    ListViewForScrollView certificationsList;

    @ViewById(R.id.tv_required_lauguages)
    ListViewForScrollView languagesList;

    @ViewById(R.id.tv_preferred_skills)
    ListViewForScrollView preferredSkillsList;

    /**
     * Each section title and its divider (line_1 to line_4) is hidden when its list is empty; the
     * list view itself keeps its visibility.
     */
    @ViewById(R.id.tv_required_certifications_title)
    TextView certificationsTitle;

    @ViewById(R.id.tv_required_languages_title)
    TextView languagesTitle;

    @ViewById(R.id.tv_requiredskill_title)
    TextView requiredSkillsTitle;


    @ViewById(R.id.tv_preferred_skills_title)
    TextView preferredSkillsTitle;

    @ViewById(R.id.tv_required_focus_title)
    TextView focusAreaTitle;

    /**
     * Hidden with its title and divider when the role has no focus areas; otherwise it is bound to
     * a RoleDetailFlowAdapter that reports taps to focusAreaCallback.
     */
    @ViewById(R.id.required_focus_area)
    FlowView focusAreaFlow;

    @ViewById(R.id.line_focus_area)
    View focusAreaDivider;

    @ViewById(R.id.line_1)
    View certificationsDivider;

    @ViewById(R.id.line_2)
    View languagesDivider;

    @ViewById(R.id.line_3)
    View skillsDivider;

    @ViewById(R.id.line_4)
    View preferredSkillsDivider;

    /**
     * Made visible only by bindSimilarRoles, which runs after a successful similar-roles response.
     */
    @ViewById(R.id.ll_similar_role)
    LinearLayout similarRolesLayout;
    @ViewById(R.id.role_detail_listview)
    ListViewForScrollView similarRolesList;

    @ViewById(R.id.rolesdetail_similar_roles)
    TextView similarRolesTitle;
    @ViewById(R.id.tv_view_all_role)
    TextView viewAllRolesLink;

    /**
     * Read by initViews and every binding method, so it must be set with setRole before the views
     * are created or those calls throw.
     */
    private ContractorRole role;

    /**
     * Wraps the HTML loaded into the WebViews in a grey 14px block; htmlSuffix closes that div.
     */
    private final String htmlPrefix = "<div style=\"color: #999999;font-size: 14px\">";
    private final String htmlSuffix = "</div>";

    /**
     * Status id treated as closed; compared against currentStatusId to hide sections and to decide
     * whether loading is shown.
     */
    private final int closedStatus = 4;
    /**
     * Stays 1 when no process step is marked current and the role status is not one of the closed
     * names.
     */
    private int currentStatusId = 1;


    /**
     * Used when "view all" or a similar role is tapped, so it must be set before those taps
     * happen.
     */
    private RoleDetailsContainerFragment.RoleNavigationCallbacks listener;

    /**
     * Opens the focus-area page for the tapped index, passing only the position, not the
     * focus-area object.
     */
    RoleDetailFlowAdapter.OnItemClickCallback focusAreaCallback = new RoleDetailFlowAdapter.OnItemClickCallback() {

        @Override
        public void onItemClicked(int position) {
            FocusAreaItemFragment fragment = FocusAreaItemFragment.newInstance(position);
            pageTransitionHide(fragment);
        }
    };

    // Converts full-width characters to their half-width equivalents
    public static String toHalfWidth(String sourceStr) {
        // Works on a copy of the characters, so the input string is unchanged; a null input
        // throws.
        char[] c = sourceStr.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space U+3000 becomes an ordinary ASCII space.
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uff00' && c[i] < '\uff5f') {
                // 65248 is 0xFEE0, the gap between the two blocks; for example, full-width 'Ａ'
                // (U+FF21, 65313) minus 65248 gives 65, which is 'A'.
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * Reparses a server date such as "MM/dd/yyyy hh:mm:ss a" and reformats it with DateUtils; an
     * empty string is returned as is, and on any parse failure the exception is logged and the
     * original text is returned unchanged.
     */
    private String formatDate(String date) {
        try {
            if (StringUtils.isNotEmpty(date)) {
                date = DateUtils.formatDate(DateUtils.parseDate(date, "MM/dd/yyyy hh:mm:ss a"));
            }
        } catch (Exception e) {
            LogUtils.logException("PricingEventTabRoleDetailFragment", e);
        }
        return date;
    }

    /**
     * Sets currentStatusId and hides the requirements and contract sections for a closed role;
     * initViews runs it before loadData because loadSimilarRoles reads currentStatusId.
     */
    void loadProcessStatus() {
        ArrayList<ContractorRole.ProcessStep> processSteps = this.role.getProcessOverview();
        // Takes the id of the first step flagged as current and ignores any later ones.
        for (int index = 0; index < processSteps.size(); index++) {
            if (processSteps.get(index).isCurrentStatus) {
                this.currentStatusId = processSteps.get(index).getId();
                break;
            }
        }
        // equals is called on this value, so the role status must be non-null; this method runs
        // outside any try block.
        String roleStatus = this.role.getRoleDetail().getRoleStatus();
        // Any of these four status names overrides the process step and marks the role closed.
        if (roleStatus.equals("Closed") || roleStatus.equals("Canceled") || roleStatus.equals("Returned") || roleStatus.equals("Filled")) {
            this.currentStatusId = this.closedStatus;
        }
        // This also catches a current process step whose id is itself 4, even when the status name
        // is not one of the four.
        if (this.currentStatusId == this.closedStatus) {
            this.requirementsLayout.setVisibility(View.GONE);
            this.contractDetailsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Requests the first page of similar roles. The loading indicator is shown only for closed
     * roles, because those roles have their other sections hidden, but both callbacks call
     * hideLoading.
     */
    void loadSimilarRoles(int roleId) {
        if (this.currentStatusId == this.closedStatus) {
            this.showLoading();
        }
        // replace applies to the literal before it is joined to BASE_URL; for role id 42 the path
        // becomes "api/Contractor/Role/42/Similar?pageIndex=1".
        String url = ApiConfig.BASE_URL
                + "api/Contractor/Role/RoleId/Similar?pageIndex=1".replace("RoleId", String.valueOf(roleId));
        ApiClient.get(activity, url, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                // The reply can arrive after the fragment has been detached, when its activity and
                // views are no longer usable, so binding stops here.
                if (!isAdded()) {
                    LogUtils.logError("PricingEventTabRoleDetailFragment", "Fragment is not added");
                    return;
                }
                // bindSimilarRoles takes its data from SimilarRolesBean.getRoleInstance() rather
                // than from this string, so nothing is bound unless this check passes.
                if (SimilarRolesBean.responseSuccessfully(response)) {
                    bindSimilarRoles();
                }
            }
        });
    }

    public void setRole(ContractorRole role) {
        this.role = role;
    }

    public void setListener(RoleDetailsContainerFragment.RoleNavigationCallbacks listener) {
        this.listener = listener;
    }

    /**
     * Opens the rate breakdown screen for the formatted total and the milestone list taken from
     * the ContractualVO.
     */
    void openBreakdown(String total, ArrayList<Milestone> milestones) {
        RateBreakdownFragment breakdownFragment = RateBreakdownFragment.newInstance(total, milestones);
        pageTransitionHide(breakdownFragment);
    }

    /**
     * Runs once the views are bound. loadProcessStatus must come first so that the closed check in
     * loadSimilarRoles sees the final status.
     */
    @AfterViews
    void initViews() {
        this.loadProcessStatus();
        this.loadData();
    }

    /**
     * Fills the contract, location, text and skill sections. Everything runs inside one try, so
     * the first exception, such as a missing requirement or billing detail, is logged and every
     * binding after it is skipped.
     */
    void bindRoleDetails(ContractorRole role) {
        try {

            startDateText.setText(formatDate(StringUtils.nullToEmpty(role.getRoleDetail().getRequirement().getStartDate())));
            // Joins the trimmed duration and type with a space; "3" and "Months" give "3 Months",
            // and when both are missing the text is a single space.
            durationText.setText(StringUtils.nullToEmpty(new StringBuffer()
                    .append(StringUtils.trimOrEmpty(role.getRoleDetail().getRequirement().getDuration()))
                    .append(" ")
                    .append(StringUtils.trimOrEmpty(role.getRoleDetail().getRequirement().getDurationType()))
                    .toString()));
            endDateText.setText(formatDate(StringUtils.nullToEmpty(role.getRoleDetail().getRequirement().getEndDate())));

            // Collects the payment type, billing and milestone fields into the value object that
            // ContractualView renders; the same object later supplies the total and milestones for
            // the breakdown.
            final ContractualVO contractualVO = new ContractualVO(
                role.getRoleDetail().paymentTypeId,
                role.getRoleDetail().paymentType,
                role.getRoleDetail().paymentSubtypeId,
                role.getRoleDetail().paymentSubtype,
                role.getRoleDetail().totalPrice,
                role.getRoleDetail().getRequirement().getBillingDetail().minBillRate,
                role.getRoleDetail().getRequirement().getBillingDetail().maxBillRate,
                role.getRoleDetail().getRequirement().getBillingDetail().partTimeRoleId,
                role.getRoleDetail().getRequirement().getBillingDetail().partTimeRoleName,
                role.getRoleDetail().getRequirement().getBillingDetail().expenseType,
                role.getRoleDetail().getRequirement().getBillingDetail().expenseTypeName,
                role.getRoleDetail().getRequirement().getBillingDetail().overTime,
                role.getRoleDetail().getRequirement().getBillingDetail().overTimeName,
                role.getRoleDetail().milestoneDeliverables
            );

            contractualView.initialize(contractualVO, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("Robin","Go to breakdown screen");
                    // The total is formatted with the dollar string resource as its currency
                    // symbol before it is passed on.
                    openBreakdown(contractualVO.getTotalPriceString(
                        getResources().getText(R.string.dollar).toString()),
                        contractualVO.getMilestoneDeliverables());
                }
            });

            // A role flagged with a general region shows that region, or "N/A" when it is empty,
            // and the city and state are not checked.
            if (role.getRoleDetail().getRequirement().isHasGeneralRegion()) {
                if (StringUtils.isNotEmpty(role.getRoleDetail().getRequirement().getGeneralRegion())) {
                    locationText.setText(role.getRoleDetail().getRequirement().getGeneralRegion());
                } else {
                    locationText.setText("N/A");
                }
            } else if (StringUtils.isEmptyString(role.getRoleDetail().getRequirement().getWorklocationCity()) && StringUtils.isEmptyString(role.getRoleDetail().getRequirement().getWorklocationStateName())) {
                // Neither city nor state is set.
                locationText.setText("N/A");
            } else if (StringUtils.isEmptyString(role.getRoleDetail().getRequirement().getWorklocationStateName())) {
                locationText.setText(role.getRoleDetail().getRequirement().getWorklocationCity());
            } else if (!StringUtils.isEmptyString(role.getRoleDetail().getRequirement().getWorklocationCity())) {
                // Both parts are present and are joined with a comma and no space; "Austin" and
                // "Texas" give "Austin,Texas". Only the city is trimmed.
                locationText.setText(StringUtils.nullToEmpty(new StringBuffer()
                        .append(StringUtils.trimOrEmpty(role.getRoleDetail().getRequirement().getWorklocationCity()))
                        .append(",")
                        .append(role.getRoleDetail().getRequirement().getWorklocationStateName())
                        .toString()));
            } else {
                locationText.setText(role.getRoleDetail().getRequirement().getWorklocationStateName());
            }


            // Shows the trimmed travel percentage name, or an empty string when it is missing.
            travelText.setText(StringUtils.nullToEmpty(new StringBuffer()
                    .append(StringUtils.trimOrEmpty(role.getRoleDetail().getRequirement().getTravelPercentageName()))
                    .toString()));

            // Its exceptions are caught by the surrounding try, which then skips the skill,
            // focus-area and experience bindings below.
            bindSummaryAndDescription(role);

            // Each of the four skill-type lists follows the same rule: a non-empty list gets its
            // adapter, and an empty one hides its title and divider. A null list throws and is
            // caught below.
            if (this.role.getRoleDetail().getInformation().getRequiredJobSkills().size() != 0) {
                NumberedSkillAdapter numberedSkillAdapter = new NumberedSkillAdapter(this.activity, this.role.getRoleDetail().getInformation().getRequiredJobSkills());
                this.requiredSkillsList.setAdapter(numberedSkillAdapter);
            } else {
                this.requiredSkillsTitle.setVisibility(View.GONE);
                this.skillsDivider.setVisibility(View.GONE);
            }

            if (this.role.getRoleDetail().getInformation().getRequiredLanguages().size() != 0) {
                RequiredSkillAdapter languageAdapter = new RequiredSkillAdapter(this.activity, this.role.getRoleDetail().getInformation().getRequiredLanguages());
                this.languagesList.setAdapter(languageAdapter);
            } else {
                this.languagesTitle.setVisibility(View.GONE);
                this.languagesDivider.setVisibility(View.GONE);
            }

            if (this.role.getRoleDetail().getInformation().getRequiredCertifications().size() != 0) {
                RequiredSkillAdapter requiredSkillAdapter = new RequiredSkillAdapter(this.activity, this.role.getRoleDetail().getInformation().getRequiredCertifications());
                this.certificationsList.setAdapter(requiredSkillAdapter);
            } else {
                this.certificationsTitle.setVisibility(View.GONE);
                this.certificationsDivider.setVisibility(View.GONE);
            }

            if (this.role.getRoleDetail().getInformation().getPreferredJobSkills().size() != 0) {
                SkillListAdapter skillListAdapter = new SkillListAdapter(this.activity, this.role.getRoleDetail().getInformation().getPreferredJobSkills());
                this.preferredSkillsList.setAdapter(skillListAdapter);
            } else {
                this.preferredSkillsTitle.setVisibility(View.GONE);
                this.preferredSkillsDivider.setVisibility(View.GONE);
            }

            // Unlike the lists above, a null focus-area list is accepted here and hides the
            // section.
            if (this.role.getRoleDetail().getFocusAreas() == null || this.role.getRoleDetail().getFocusAreas().size() <= 0) {
                this.focusAreaDivider.setVisibility(View.GONE);
                this.focusAreaFlow.setVisibility(View.GONE);
                this.focusAreaTitle.setVisibility(View.GONE);
            } else {
                this.focusAreaFlow.setAdapter(new RoleDetailFlowAdapter(this.activity, this.role.getRoleDetail().getFocusAreas(), focusAreaCallback));
            }


            // Set last, so it stays unset whenever any earlier step throws.
            experienceText.setText(StringUtils.nullToEmpty(role.getRoleDetail().getInformation().getYearsOfRelevantExperienceName()));
        } catch (NullPointerException e) {
            LogUtils.logException("PricingEventTabRoleDetailFragment", e);
        } catch (Exception e) {
            LogUtils.logException("PricingEventTabRoleDetailFragment", e);
        }
    }

    /**
     * Binds the role before requesting similar roles; a non-numeric role id makes parseInt throw
     * after the binding is done.
     */
    void loadData() {
        this.bindRoleDetails(role);
        this.loadSimilarRoles(Integer.parseInt(this.role.getRoleId()));
    }

    // Plain text goes to the TextView; lists need the WebView
    void bindSummaryAndDescription(ContractorRole role) {
        // Both strings must be non-null because contains is called on them. Each is handled the
        // same way, depending on whether it holds an HTML list.
        String summary = role.getRoleDetail().getInformation().getRoleSummary();
        String description = role.getRoleDetail().getInformation().getRoleDescription();
        // Without an <ol> or <ul> list, the HTML is converted with Html.fromHtml and shown as
        // plain text in the TextView, while the WebView is hidden.
        if (!summary.contains("<ol>") && !summary.contains("<ul>")) {
            summaryWebView.setVisibility(View.GONE);
            summaryText.setVisibility(View.VISIBLE);

            SpannableString sp = new SpannableString(Html.fromHtml(summary));
            sp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setTextSize(48f);
                    ds.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // toString keeps only the characters, and toHalfWidth then turns full-width letters,
            // digits and spaces into their ASCII forms.
            summaryText.setText(toHalfWidth(sp.toString()));

        } else {
            // For list content, emphasis and bold tags are removed while their text is kept before
            // the HTML goes into the WebView.
            if (summary.contains("<em>")) {
                summary = summary.replaceAll("<em>", "").replaceAll("</em>", "");
            }
            if (summary.contains("<strong>")) {
                summary = summary.replaceAll("<strong>", "").replaceAll("</strong>", "");
            }
            // Removes only opening and closing h1 to h6 tags; "<h2>Scope</h2><ul>…" becomes
            // "Scope<ul>…".
            if (summary.contains("<h")) {
                summary = Pattern.compile("</?h[1-6]>").matcher(summary).replaceAll("");
            }
            summaryWebView.setVisibility(View.VISIBLE);
            summaryText.setVisibility(View.GONE);
            // Loads the HTML inside the styled div with a null base URL, as UTF-8 text/html.
            summaryWebView.loadDataWithBaseURL(null, htmlPrefix + summary + htmlSuffix, "text/html", "utf-8", null);
        }

        // Uses the same rule as the summary: plain text goes to the TextView, and list content
        // goes to the WebView after the same tags are removed.
        if (!description.contains("<ol>") && !description.contains("<ul>")) {
            descriptionWebView.setVisibility(View.GONE);
            descriptionText.setVisibility(View.VISIBLE);
            SpannableString sp = new SpannableString(Html.fromHtml(description));
            sp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setTextSize(48f);
                    ds.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            descriptionText.setText(toHalfWidth(sp.toString()));

        } else {
            if (description.contains("<em>")) {
                description = description.replaceAll("<em>", "").replaceAll("</em>", "");
            }
            if (description.contains("<strong>")) {
                description = description.replaceAll("<strong>", "").replaceAll("</strong>", "");
            }
            if (description.contains("<h")) {
                description = Pattern.compile("</?h[1-6]>").matcher(description).replaceAll("");
            }
            descriptionWebView.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.GONE);
            descriptionWebView.loadDataWithBaseURL(null, htmlPrefix + description + htmlSuffix, "text/html", "utf-8", null);
        }
    }

    /**
     * Called only after a successful similar-roles response. The section and its "view all" link
     * are shown before the roles are checked, so an empty result leaves the section visible with
     * no list adapter.
     */
    void bindSimilarRoles() {
        this.similarRolesLayout.setVisibility(View.VISIBLE);
        viewAllRolesLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSearchRequested();
            }
        });
        // Reads the roles from SimilarRolesBean's shared instance, which holds the data from the
        // preceding response.
        final ArrayList<RoleBean> roles = SimilarRolesBean.generateRoleBean(SimilarRolesBean.getRoleInstance().getRoles());
        if (roles == null || roles.size() == 0) {
            return;
        }
        // The true flag and the layout without a card view are passed straight to RoleAdapter.
        RoleAdapter roleAdapter = new RoleAdapter(this.activity, roles, true, R.layout.single_role_without_cardview);

        this.similarRolesList.setAdapter(roleAdapter);

        this.similarRolesList.setFocusable(false);

        // The click listener is set on the adapter rather than on the list view, and roles is
        // final so the callback can index it by position.
        roleAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Logs the tap to analytics by role name before passing the role id to the
                // listener.
                AnalyticsTracker.getInstance().logRoleClick(roles.get(position).getRoleName());
                RoleBean role = roles.get(position);
                listener.onRoleRequested(role.getRoleId());
            }
        });
    }

}
