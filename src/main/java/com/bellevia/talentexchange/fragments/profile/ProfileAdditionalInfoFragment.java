/*
 * Shows the additional-info sections of a contractor profile (publications, awards, patents,
 * affiliations, references, military service, links and documents) in one AdditionalInfoNewView,
 * filled from the ProfileBean passed in the arguments. The view gets profileListener as its
 * callback, whose methods open the matching edit or viewer screen for an item, or for a new one
 * when the item is null. The "add new" text opens AdditionalInfoFragment. When those screens
 * return, onFragmentResult writes the returned lists into the same profileBean and redraws the
 * affected sections, chosen by the from-flag.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.BaseWebViewActivity;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.listeners.ProfileListener;
import com.bellevia.talentexchange.common.models.profile.AwardsBean;
import com.bellevia.talentexchange.common.models.profile.DocumentsBean;
import com.bellevia.talentexchange.common.models.profile.FreelancerReferencesBean;
import com.bellevia.talentexchange.common.models.profile.LinksAndUrls;
import com.bellevia.talentexchange.common.models.profile.MilitaryServicesBean;
import com.bellevia.talentexchange.common.models.profile.PatentsBean;
import com.bellevia.talentexchange.common.models.profile.ProfessionalAffiliationsBean;
import com.bellevia.talentexchange.common.models.profile.ProfileBean;
import com.bellevia.talentexchange.common.models.profile.PublicationBean;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.AdditionalInfoNewView;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.ExpenseEntryEditFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.ExpensePreviewFragment;

import java.util.ArrayList;

/**
 * <p>
 * ProfileAdditionalInfoFragment shows the profile information.
 */
public class ProfileAdditionalInfoFragment extends AbstractResumeEditFragment {

    /**
     * Single composite view that renders every section. It is set in setupViews and refilled by
     * loadProfile and onFragmentResult.
     */
    private AdditionalInfoNewView infoView;
    /**
     * Profile object read from the arguments. onFragmentResult edits it in place, so the changes
     * show in that same object.
     */
    private ProfileBean profileBean;
    /**
     * Whether any military service entry exists, passed to AdditionalInfoFragment. It is
     * recomputed on load and whenever a military list comes back.
     */
    private boolean hasMilitary = false;

    private TextView addNewView;

    /**
     * False when the profile is null, its military list is null, or the list is empty.
     */
    private void updateHasMilitary() {
        hasMilitary = profileBean != null && null != profileBean.getMilitaryServices() && profileBean.getMilitaryServices().size() > 0;
    }

    private View.OnClickListener addNewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads hasMilitary at tap time, so it reflects the latest load or fragment result.
            AdditionalInfoFragment fragment = new AdditionalInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("haveMilitary", hasMilitary);
            fragment.setArguments(bundle);
            pageTransitionHide(fragment);
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getPageTitles() {
        // Page titles come from a string-array resource.
        return activity.getResources().getStringArray(R.array.a_addition_info);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_profile_additional_info;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyMode(int mode) {
        //not implement here
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setupViews() {
        // addNewView and infoView stay null until this runs, and setupListeners and loadProfile
        // both dereference them.
        addNewView = (TextView) contentView.findViewById(R.id.tv_add_new);
        infoView = (AdditionalInfoNewView) contentView.findViewById(R.id.layout_additional_info);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bundle bundle = new Bundle();
        // Reports back with flag 16 and no data lists attached.
        bundle.putInt("EXTRA_FROM_FLAG", 16);
        setResult(bundle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFragmentResult(Bundle data) {
        // A null bundle is ignored. A bundle without a flag reads as 0 and matches no block.
        if (data != null) {
            int fromFlag = data.getInt("EXTRA_FROM_FLAG");
            LogUtils.logInfo("ProfileAdditionalInfoFragment", "onFragmentResult from flag:" + fromFlag);
            // Flag 16 refreshes every section; the other flags refresh a single one.
            if (fromFlag == 16 || fromFlag == 2) {
                // Each block changes nothing when its list is missing from the bundle, so that
                // section keeps its current data.
                ArrayList<PublicationBean> publicationBeans = data.getParcelableArrayList("EXTRA_PUBLICATION_BEAN_LIST");
                if (null != publicationBeans) {
                    profileBean.setPublications(publicationBeans);
                    // Passes the same two true arguments that loadProfile uses for the whole
                    // profile.
                    infoView.setPublicationData(publicationBeans,true, true);
                }
            }

            if (fromFlag == 16 || fromFlag == 4) {
                ArrayList<AwardsBean> awardsBeans = data.getParcelableArrayList("EXTRA_AWARD_BEAN_LIST");
                if (null != awardsBeans) {
                    profileBean.setAwards(awardsBeans);
                    infoView.setAwardData(awardsBeans, true, true);
                }
            }

            if (fromFlag == 16 || fromFlag == 8) {
                ArrayList<PatentsBean> patentsBeans = data.getParcelableArrayList("EXTRA_PATENT_BEAN_LIST");
                if (null != patentsBeans) {
                    profileBean.setPatents(patentsBeans);
                    infoView.setPatentData(patentsBeans,true, true);
                }
            }

            if (fromFlag == 16 || fromFlag == 16) {
                ArrayList<ProfessionalAffiliationsBean> professionalAffiliationsBeans = data.getParcelableArrayList("EXTRA_AFFILIATION_BEAN_LIST");
                if (null != professionalAffiliationsBeans) {
                    profileBean.setProfessionalAffiliations(professionalAffiliationsBeans);
                    infoView.setAffiliationData(professionalAffiliationsBeans, true, true);
                }
            }

            if (fromFlag == 16 || fromFlag == 32) {
                ArrayList<FreelancerReferencesBean> freelancerReferencesBeans = data.getParcelableArrayList("EXTRA_REFERENCE_BEAN_LIST");
                if (null != freelancerReferencesBeans) {
                    profileBean.setFreelancerReferences(freelancerReferencesBeans);
                    infoView.setReferenceData(freelancerReferencesBeans, true, true);
                }
            }

            if (fromFlag == 16 || fromFlag == 128) {
                ArrayList<MilitaryServicesBean> militaryServicesBeans = data.getParcelableArrayList("EXTRA_MILITARY_BEAN_LIST");
                if (null != militaryServicesBeans) {
                    profileBean.setMilitaryServices(militaryServicesBeans);
                    infoView.setMilitaryServiceData(militaryServicesBeans, true, true);
                    // Follows the returned list. For example, an empty list after deleting the
                    // last entry sets hasMilitary to false, and the "add new" screen then receives
                    // false.
                    if (militaryServicesBeans.size() > 0) {
                        hasMilitary = true;
                    } else {
                        hasMilitary = false;
                    }
                }
            }

            if (fromFlag == 16 || fromFlag == 256) {
                ArrayList<LinksAndUrls> links = data.getParcelableArrayList("EXTRA_SECURITY_BEAN_LIST");
                if (null != links) {
                    profileBean.setLinksAndUrls(links);
                    infoView.setLinksUrlsData(links, true, true);
                }
            }

            if (fromFlag == 16 || fromFlag == 512) {
                // New documents arrive as a Serializable and are appended to the existing list
                // rather than replacing it. A new list is created if the profile has none. For
                // example, two existing documents plus one new one gives three shown.
                ArrayList<DocumentsBean> documentsBeans = profileBean.getDocuments();
                ArrayList<DocumentsBean> addNewDocumentList = ((ArrayList<DocumentsBean>) data.getSerializable("addNewDocumentList"));
                if (null != addNewDocumentList) {
                    if (null == documentsBeans) {
                        documentsBeans = new ArrayList<DocumentsBean>();
                    }
                    documentsBeans.addAll(addNewDocumentList);
                }
                // The section is redrawn even when nothing was added, as long as the profile
                // already has a list.
                if (null != documentsBeans) {
                    profileBean.setDocuments(documentsBeans);
                    infoView.setDocumentData(documentsBeans, true, true);
                }
            }

            if (fromFlag == 16 || fromFlag == 17) {
                // On a deletion result, the returned DocumentsBean is removed from the profile
                // list by equals. If it was the imported resume, the profile's resume name and id
                // are reset as well. Without isDelete the list is only redrawn.
                boolean isDelete = data.getBoolean("isDelete");
                ArrayList<DocumentsBean> documentsBeans = profileBean.getDocuments();
                if (isDelete) {
                    DocumentsBean updatedDoc = (DocumentsBean) data.getSerializable("DocumentsBean");
                    boolean isImportResume = data.getBoolean("isImportResume");
                    documentsBeans.remove(updatedDoc);
                    if (isImportResume) {
                        profileBean.setResumeName("");
                        profileBean.setResumeDocumentId(0);
                    }
                }
                if (null != documentsBeans) {
                    profileBean.setDocuments(documentsBeans);
                    infoView.setDocumentData(documentsBeans, true, true);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Adds the global menu on top of whatever the menu already holds.
        activity.getMenuInflater().inflate(R.menu.global, menu);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setupListeners() {
        addNewView.setOnClickListener(addNewClickListener);
        // The listener is wired and the dirty flag is cleared, so the page starts unmodified.
        setDirty(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setupData() {
        // Data comes only from the arguments; no network call is made here.
        loadProfile();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setupState() {
        // Required for onPrepareOptionsMenu to be called.
        setHasOptionsMenu(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveData() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValid() {
        return false;
    }

    /**
     * Reads the contractor profile from the arguments and shows it.
     */
    public void loadProfile() {
        // Requires "profile_bean" in the arguments and an infoView from setupViews. hasMilitary is
        // derived only after the bean is stored.
        profileBean = (ProfileBean) getArguments().getSerializable("profile_bean");
        infoView.setTitle(true);
        infoView.setData(profileBean, true, true);
        infoView.setStartFragmentCallback(profileListener);
        updateHasMilitary();
    }

    
    ProfileListener profileListener = new ProfileListener() {
        // Page mode 1 means adding a new item (null bean) and 2 means editing an existing one. The
        // link, award, reference, affiliation, patent and publication openers use this helper, and
        // addMilitaryService builds the same value inline.
        private Bundle buildBundle(Object bean){
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_PAGE_MODE", bean == null ? 1 : 2);
            return bundle;
        }
        
        @Override
        public void addLinks(LinksAndUrls beans) {
            LogUtils.logInfo("ProfileAdditionalInfoFragment", "startEditReferenceFragment");
            // Stores the bean, or null, under the key "extra_security_bean".
            LinksEditFragment fragment = new LinksEditFragment(activity);
            Bundle bundle = buildBundle(beans);
            bundle.putParcelable("extra_security_bean", beans);
            fragment.setArguments(bundle);
            pageTransitionHide(fragment);
        }

        @Override
        public void addAward(AwardsBean bean) {
            LogUtils.logInfo("ProfileAdditionalInfoFragment", "startEditAwardFragment");
            AwardFragment fragment = new AwardFragment(activity);
            Bundle bundle = buildBundle(bean);
            bundle.putParcelable("EXTRA_AWARD_BEAN", bean);
            fragment.setArguments(bundle);
            pageTransitionHide(fragment);
        }

        @Override
        public void addDocument(final DocumentsBean bean) {
            ToolbarFragment fragment = null;
            // The extension is compared case-insensitively against dotted names. Images open in
            // ExpensePreviewFragment with a direct document URL, and every other file opens in
            // DocumentViewFragment.
            if (".jpeg".equalsIgnoreCase(ExpenseEntryEditFragment.getFileExtension(bean.getName()))
                    || ".jpg".equalsIgnoreCase(ExpenseEntryEditFragment.getFileExtension(bean.getName()))
                    || ".png".equalsIgnoreCase(ExpenseEntryEditFragment.getFileExtension(bean.getName()))) {

                // For example, document id 42 gives BASE_URL +
                // "api/contractor/Document/42?access_token=" followed by the current token.
                String url = String.format(ApiConfig.BASE_URL + "api/contractor/Document/%s?access_token=%s",
                        String.valueOf(bean.getId()), BaseApplication.getInstance().getAccessToken());

                fragment = new ExpensePreviewFragment(activity);
                Bundle args = new Bundle();
                args.putString("url", url);
                args.putSerializable("DocumentsBean", bean);
                fragment.setArguments(args);
            } else {
                // An imported resume is addressed by the user id with viewer type 1. Other
                // documents use their own id with type 0. Both URLs carry the access token.
                boolean isImportResume = bean.isImportResumeDoc();
                String url = isImportResume ? Utility.buildDocumentViewerUrl(1, BaseApplication.getInstance().getUserId2()
                        , BaseApplication.getInstance().getAccessToken()) : Utility.buildDocumentViewerUrl(0, String.valueOf(bean.getId()), BaseApplication.getInstance().getAccessToken());

                fragment = new DocumentViewFragment(activity);
                Bundle args = new Bundle();
                args.putString("url", url);
                args.putSerializable("DocumentsBean", bean);
                fragment.setArguments(args);
            }

            // Both branches assign fragment before this transition.
            pageTransitionHide(fragment);
        }

        @Override
        public void addMilitaryService(MilitaryServicesBean militaryServicesBean) {
            MilitaryServiceFragment fragment = new MilitaryServiceFragment(activity);
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_PAGE_MODE", militaryServicesBean == null ? 1 : 2);
            bundle.putParcelable("EXTRA_MILITARY_BEAN", militaryServicesBean);
            fragment.setArguments(bundle);
            pageTransitionHide(fragment);
        }

        @Override
        public void addFreelancerReference(FreelancerReferencesBean bean) {
            LogUtils.logInfo("ProfileAdditionalInfoFragment", "startEditReferenceFragment");
            ReferenceFragment fragment = new ReferenceFragment(activity);
            Bundle bundle = buildBundle(bean);
            bundle.putParcelable("EXTRA_REFERENCE_BEAN", bean);
            fragment.setArguments(bundle);
            pageTransitionHide(fragment);
        }

        @Override
        public void addProfessionalAffiliation(ProfessionalAffiliationsBean bean) {
            LogUtils.logInfo("ProfileAdditionalInfoFragment", "startEditAffiliationFragment");

            AffiliationFragment fragment = new AffiliationFragment(activity);
            Bundle bundle = buildBundle(bean);
            bundle.putParcelable("EXTRA_AFFILIATION_BEAN", bean);
            fragment.setArguments(bundle);
            pageTransitionHide(fragment);
        }

        @Override
        public void addPatent(PatentsBean patentsBean) {
            LogUtils.logInfo("ProfileAdditionalInfoFragment", "startEditPatentFragment");
            PatentFragment fragment = new PatentFragment(activity);
            Bundle bundle = buildBundle(patentsBean);
            bundle.putParcelable("EXTRA_PATENT_BEAN", patentsBean);
            fragment.setArguments(bundle);
            pageTransitionHide(fragment);
        }

        @Override
        public void addPublication(PublicationBean bean) {
            PublicationFragment fragment = new PublicationFragment(activity);
            Bundle bundle = buildBundle(bean);
            bundle.putParcelable("EXTRA_PUBLICATION_BEAN", bean);
            fragment.setArguments(bundle);
            pageTransitionHide(fragment);
        }
        @Override
        public void openLink( LinksAndUrls bean ) {
            String link = StringUtils.trimOrEmpty(bean.getUrl());
            if (!link.startsWith("https://") && !link.startsWith("http://")) {
                link = "http://" + link;
            }
            // Opens the link inside the app's web view activity rather than an external browser.
            Intent intent = new Intent(activity, BaseWebViewActivity.class);
            intent.putExtra("url", link);
            intent.putExtra("ssh", true);
            startActivity(intent);
        }
    };
    
    
}
