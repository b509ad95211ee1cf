/*
 * Shows the signed-in contractor's profile and routes every edit, import and refresh that starts
 * from it. A ProfileBean is bound to three widgets (ResumeView, ResumeHeadView,
 * AdditionalInfoView), whose callbacks open editor fragments through pageTransitionHide. The
 * editors' results come back through onFragmentResult, which either patches profileBean and the
 * views in place or reloads the whole profile from the server. A resume file import goes from
 * openFilePicker to onActivityResult, where FileUtils copies the file on a worker thread, and then
 * to uploadFile, which posts it with OkHttp and opens DocPreviewFragment on success. Eligibility
 * data decides which banner card is shown, and the fragment is subscribed to the event bus from
 * onResume until onDestroy.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.BaseWebViewActivity;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.wrappers.BitmapHolder;
import com.bellevia.talentexchange.common.wrappers.BooleanHolder;
import com.bellevia.talentexchange.common.wrappers.PersonalizationHolder;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.listeners.ProfileEditView;
import com.bellevia.talentexchange.common.listeners.ProfileListener;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.ContactAndAvailability;
import com.bellevia.talentexchange.common.models.EligibilityBean;
import com.bellevia.talentexchange.common.models.FocusAreas;
import com.bellevia.talentexchange.common.models.FocusItemBean;
import com.bellevia.talentexchange.common.models.PersonalizationBean;
import com.bellevia.talentexchange.common.models.RexPerson;
import com.bellevia.talentexchange.common.models.profile.AwardsBean;
import com.bellevia.talentexchange.common.models.profile.CertificationsBean;
import com.bellevia.talentexchange.common.models.profile.DocumentsBean;
import com.bellevia.talentexchange.common.models.profile.EducationBean;
import com.bellevia.talentexchange.common.models.profile.FreelancerLanguages;
import com.bellevia.talentexchange.common.models.profile.FreelancerReferencesBean;
import com.bellevia.talentexchange.common.models.profile.LinksAndUrls;
import com.bellevia.talentexchange.common.models.profile.MilitaryServicesBean;
import com.bellevia.talentexchange.common.models.profile.PatentsBean;
import com.bellevia.talentexchange.common.models.profile.ProfessionalAffiliationsBean;
import com.bellevia.talentexchange.common.models.profile.ProfileBean;
import com.bellevia.talentexchange.common.models.profile.ProfileResponseBean;
import com.bellevia.talentexchange.common.models.profile.PublicationBean;
import com.bellevia.talentexchange.common.models.profile.SkillBean;
import com.bellevia.talentexchange.common.models.profile.WorkExperienceBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.GsonRequest;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.progress.factory.ProgressBodyFactory;
import com.bellevia.talentexchange.common.progress.listener.main.MainThreadProgressListener;
import com.bellevia.talentexchange.common.utils.AnalyticsTracker;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.FileUtils;
import com.bellevia.talentexchange.common.utils.HeadPhotoManager;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.PermissionUtils;
import com.bellevia.talentexchange.common.utils.ServiceHolder;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.AdditionalInfoView;
import com.bellevia.talentexchange.common.widgets.ResumeHeadView;
import com.bellevia.talentexchange.common.widgets.ResumeView;
import com.bellevia.talentexchange.dashboard.EligibilityPresenter;
import com.bellevia.talentexchange.fragments.BaseFragment;
import com.bellevia.talentexchange.fragments.NavigationDrawerFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.ExpenseEntryEditFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.ExpensePreviewFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.ExperienceEditFragment;
import com.bellevia.talentexchange.fragments.history.RoleHistoryFragment;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Runs in one of two layouts chosen by isImport: the full screen with banner cards and
 * pull-to-refresh, or, for import, only the resume widgets placed inside lin_parent. In import
 * mode the banner cards, their titles, contractorBannerButton, swipeRefresh and scrollView are
 * never looked up and stay null, so code that touches them has to check isImport first.
 */
public class ResumeFragment extends BaseFragment {
    private static final String TAG = "ResumeFragment";
    private LinearLayout parentLayout;
    private ResumeView resumeView;
    private ResumeHeadView resumeHeadView;
    private AdditionalInfoView additionalInfoView;
    private SwipeRefreshLayout swipeRefresh;
    private ProfileBean profileBean;
    /**
     * attachmentMode and resumeAsFileMode are compared with the mode argument of uploadFile to
     * choose the multipart field name and whether the response is read. They use the same 0/1
     * numbering that openFilePicker takes as its request code.
     */
    private int attachmentMode = 1;
    private int resumeAsFileMode = 0;
    /**
     * Parsed from the account's user id in onCreate and handed to the experience editor and the
     * PDF preview as the profile id.
     */
    private int profileId;
    /**
     * Filled from HeadPhotoManager's cache the first time loadHeadPhoto finds it null, and kept
     * after that so later calls reuse the same bitmap.
     */
    private Bitmap headPhoto;
    /**
     * Read from the arguments in onCreate. It selects the layout, makes createBundle report page
     * mode 0, and suppresses the banner and swipe-refresh handling that exists only on the full
     * screen.
     */
    private boolean isImport;
    /**
     * Recomputed by updateMilitaryFlag each time setProfileData runs, and passed to
     * AdditionalInfoFragment.
     */
    private boolean haveMilitary = false;
    private CardView unauthorizedCard, profileBannerCard, focusBannerCard;
    private Button contractorBannerButton;
    private TextView headViewInvisibleTitle, focusBannerTitle;
    private ScrollView scrollView;
    /**
     * Static, so its value is shared by every instance and outlives any one fragment. It is set
     * from the profile's eligibility data in onCreateView and again from the contact editor's
     * result (flag 21).
     */
    public static Boolean authorized;
    /**
     * Starts true, and applyEligibility can only set it to false; nothing in this class sets it
     * back to true.
     */
    private boolean surveyComplete = true;
    /**
     * One OkHttp client per fragment instance, reused for every upload. uploadFile sets its
     * timeouts before each call.
     */
    private final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Set true on the worker thread when copying a picked file begins, and cleared by the failure
     * paths or by onResume. onResume turns a true value into a loading indicator, so returning to
     * the screen during an upload still shows progress.
     */
    private boolean uploadInProgress = false;

    /**
     * onCreate reads back the keys "profile_bean" and "IS_IMPORT", so instances must be built
     * here. onCreateView dereferences the bean and its eligibility data, so a null bean ends in a
     * NullPointerException.
     */
    public static ResumeFragment newInstance(ProfileBean profileBean, boolean isImport) {
        Bundle args = new Bundle();
        args.putSerializable("profile_bean", profileBean);
        args.putBoolean("IS_IMPORT", isImport);
        ResumeFragment fragment = new ResumeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateMilitaryFlag() {
        // True only for a non-null bean whose military list is non-null and non-empty; for
        // example, a bean with an empty list gives false.
        haveMilitary = profileBean != null && profileBean.getMilitaryServices() != null
                && profileBean.getMilitaryServices().size() > 0;
    }

    /**
     * Requires the hosting activity to have a NavigationDrawerFragment at R.id.navigation_drawer;
     * otherwise the cast or the setUserTitle call throws.
     */
    private void setNavigationTitle(String title) {
        ((NavigationDrawerFragment) activity
                .getSupportFragmentManager().findFragmentById(R.id.navigation_drawer))
                .setUserTitle(title);
    }

    /**
     * Opens the contact editor in page mode 2 (edit) with the current profileBean whenever the
     * header view asks for it.
     */
    private ResumeHeadView.IContractCallBack contractCallback = new ResumeHeadView.IContractCallBack() {
        @Override
        public void startEditContract() {
            EditContractFragment editFragment = new EditContractFragment();
            Bundle args = new Bundle();
            args.putSerializable("PROFILE_BEAN", profileBean);
            args.putInt("EXTRA_PAGE_MODE", 2);
            editFragment.setArguments(args);
            pageTransitionHide(editFragment);
        }
    };

    /**
     * Callbacks from ResumeView for the main resume sections. Each one builds an argument Bundle,
     * adds the section bean under its own key and pushes the editor with pageTransitionHide.
     */
    private ProfileEditView resumeCallback = new ProfileEditView() {
        // Page mode: 0 = import, 1 = add, 2 = edit
        private Bundle createBundle(Object bean) {
            // Worked values: with isImport false, a null bean gives 1 and an existing bean gives
            // 2; with isImport true the result is 0 whatever the bean is.
            Bundle args = new Bundle();
            args.putInt("EXTRA_PAGE_MODE", isImport ? 0 :
                    (bean == null ? 1 : 2));
            return args;
        }

        @Override
        public void openImportPicker() {
            // Closes the soft keyboard before leaving the screen so it does not stay open over the
            // picker.
            resumeView.hideInputMethod();
            AnalyticsTracker.getInstance(activity).sendEvent("Resume", "Landing Page");
            // Mode 0 is the resume-import path; the chosen file is later uploaded with
            // resumeAsFileMode.
            openFilePicker(0);
        }

        @Override
        public void addCertification(CertificationsBean certificationsBean) {
            EditCertificationFragment editFragment = new EditCertificationFragment(activity);
            if (isImport) {
                // In import mode the editor is told to leave the toolbar as it is, and the same is
                // done for each section editor opened with this check.
                editFragment.doNotChangeToolbar();
            }
            Bundle args = createBundle(certificationsBean);
            args.putParcelable("EXTRA_CERTIFICATION_BEAN", certificationsBean);
            editFragment.setArguments(args);
            pageTransitionHide(editFragment);
        }

        @Override
        public void addEducation(EducationBean educationBean) {
            LogUtils.logInfo(TAG, "startEditEducationFragment");
            resumeView.hideInputMethod();
            EditEducationFragment educationFragment = new EditEducationFragment(activity);
            if (isImport) {
                educationFragment.doNotChangeToolbar();
            }
            Bundle args = createBundle(educationBean);
            args.putParcelable("EXTRA_EDUCATION_BEAN", educationBean);
            educationFragment.setArguments(args);
            pageTransitionHide(educationFragment);
        }

        @Override
        public void addWorkExperience(WorkExperienceBean experienceBean) {
            LogUtils.logInfo(TAG, "startEditExperienceFragment");
            resumeView.hideInputMethod();
            ExperienceEditFragment experienceEditFragment = new ExperienceEditFragment(activity);
            if (isImport) {
                experienceEditFragment.doNotChangeToolbar();
            }
            Bundle args = createBundle(experienceBean);
            // Besides the section bean, the experience editor receives the profile id and the
            // trimmed current title and summary. profileBean must therefore be non-null when this
            // callback fires.
            args.putInt("EXTRA_ID", profileId);
            args.putParcelable("EXTRA_EXPERIENCE_BEAN", experienceBean);
            args.putString("EXTRA_TITLE", StringUtils.trimOrEmpty(profileBean.getTitle()));
            args.putString("EXTRA_SUMMARY", StringUtils.trimOrEmpty(profileBean.getSummary()));
            experienceEditFragment.setArguments(args);
            pageTransitionHide(experienceEditFragment);
        }


        @Override
        public void editSummary(String title) {
            SummaryFragment summaryFragment = new SummaryFragment();
            Bundle args = new Bundle();
            // The summary editor always opens in edit mode 2 and receives the current text,
            // whatever isImport is.
            args.putInt("EXTRA_PAGE_MODE", 2);
            args.putString("EXTRA_SUMMARY_STR", title);
            summaryFragment.setArguments(args);
            pageTransitionHide(summaryFragment);
        }

        @Override
        public void setLanguages(ArrayList<FreelancerLanguages> languages) {
            LanguageEditFragment editFragment = new LanguageEditFragment();
            Bundle args = createBundle(languages);
            args.putParcelableArrayList("EXTRA_LANGUAGE_BEAN_LIST", languages);
            // This explicit 2 overwrites the mode that createBundle just stored, so the language
            // editor always opens in edit mode.
            args.putInt("EXTRA_PAGE_MODE", 2);
            editFragment.setArguments(args);
            pageTransitionHide(editFragment);
        }

        @Override
        public void setSkills(ArrayList<SkillBean> skills, FocusAreas focusAreas) {
            EditSkillFragment editFragment = new EditSkillFragment();
            Bundle args = createBundle(skills);
            // Skills travel under the key "EXTRA_LANGUAGE_BEAN_LIST", and case 22 of
            // onFragmentResult reads them back under the same key. The mode is forced to 2 here as
            // well.
            args.putParcelableArrayList("EXTRA_LANGUAGE_BEAN_LIST", skills);
            args.putSerializable("EXTRA_FOCUS_BEAN", focusAreas);
            args.putInt("EXTRA_PAGE_MODE", 2);
            editFragment.setArguments(args);
            pageTransitionHide(editFragment);
        }

        @Override
        public void onExportClick() {
        }

        @Override
        public void editFocusAreas() {
            // Stores 1 under "ProfileBanner" in the cache and hides the focus banner at once.
            // updateFocusBanner consults this value when it later decides whether the banner
            // returns.
            ACacheHelper.setSingleClickValue(activity, "ProfileBanner", 1);
            focusBannerCard.setVisibility(View.GONE);
            EditFocusAreasFragment editFragment = new EditFocusAreasFragment();
            pageTransitionHide(editFragment);
        }

    };

    /**
     * Callbacks from AdditionalInfoView for the summary list and for adding a new additional-info
     * section.
     */
    AdditionalInfoView.OnAdditionalInfoCallback additionalInfoCallback = new AdditionalInfoView.OnAdditionalInfoCallback() {
        @Override
        public void clearResume() {
        }

        @Override
        public void viewHistory() {
        }

        @Override
        public void seeAllAdditionalInfo() {
            ProfileAdditionalInfoFragment additionalInfoListFragment = new ProfileAdditionalInfoFragment();
            Bundle args = new Bundle();
            // The list screen receives the whole current profileBean.
            args.putSerializable("profile_bean", profileBean);
            additionalInfoListFragment.setArguments(args);
            pageTransitionHide(additionalInfoListFragment);
        }

        @Override
        public void startAdditionalInfoFragment() {
            AdditionalInfoFragment additionalInfoFragment = new AdditionalInfoFragment();
            Bundle args = new Bundle();
            // Passes whether the profile already has military service entries, as computed by
            // updateMilitaryFlag.
            args.putBoolean("haveMilitary", haveMilitary);
            additionalInfoFragment.setArguments(args);
            pageTransitionHide(additionalInfoFragment);
        }
    };

    /**
     * Callbacks from AdditionalInfoView for the secondary sections: publications, links, patents,
     * awards, affiliations, references, documents and military service. Apart from openLink and
     * addDocument, each one opens an editor with a bundle built the same way as in resumeCallback.
     */
    ProfileListener resumeItemCallback = new ProfileListener() {
        // Page mode: 0 = import, 1 = add, 2 = edit
        private Bundle createBundle(Object bean) {
            // Same mapping as resumeCallback's createBundle: 0 in import mode, otherwise 1 for a
            // null bean and 2 for an existing one.
            Bundle args = new Bundle();
            args.putInt("EXTRA_PAGE_MODE", isImport ? 0 :
                    (bean == null ? 1 : 2));
            return args;
        }

        @Override
        public void addPublication(PublicationBean publicationBean) {

            PublicationFragment editFragment = new PublicationFragment(activity);
            if (isImport) {
                editFragment.doNotChangeToolbar();
            }

            Bundle args = createBundle(publicationBean);
            args.putParcelable("EXTRA_PUBLICATION_BEAN", publicationBean);
            editFragment.setArguments(args);
            pageTransitionHide(editFragment);
        }

        @Override
        public void addLinks(LinksAndUrls link) {
            LogUtils.logInfo(TAG, "startEditReferenceFragment");

            LinksEditFragment editFragment = new LinksEditFragment(activity);

            Bundle args = createBundle(link);
            args.putParcelable("extra_security_bean", link);
            editFragment.setArguments(args);
            pageTransitionHide(editFragment);
        }

        @Override
        public void openLink(LinksAndUrls link) {

            String webUrl = StringUtils.trimOrEmpty(link.getUrl());

            // Add http if needed.
            if (!webUrl.startsWith("https://") && !webUrl.startsWith("http://")) {
                webUrl = "http://" + webUrl;
            }

            // Links open inside the app's web view activity, not an external browser, with the
            // extras "url" and "ssh" set.
            Intent intent = new Intent(activity, BaseWebViewActivity.class);
            intent.putExtra("url", webUrl);
            intent.putExtra("ssh", true);
            startActivity(intent);

        }

        @Override
        public void addPatent(PatentsBean bean) {
            LogUtils.logInfo(TAG, "startEditPatentFragment");
            PatentFragment patentFragment = new PatentFragment(activity);
            if (isImport) {
                patentFragment.doNotChangeToolbar();
            }
            Bundle args = createBundle(bean);
            args.putParcelable("EXTRA_PATENT_BEAN", bean);
            patentFragment.setArguments(args);
            pageTransitionHide(patentFragment);
        }

        @Override
        public void addAward(AwardsBean awardsBean) {
            LogUtils.logInfo(TAG, "startEditAwardFragment");
            AwardFragment awardFragment = new AwardFragment(activity);
            if (isImport) {
                awardFragment.doNotChangeToolbar();
            }
            Bundle args = createBundle(awardsBean);
            args.putParcelable("EXTRA_AWARD_BEAN", awardsBean);
            awardFragment.setArguments(args);
            pageTransitionHide(awardFragment);
        }

        @Override
        public void addProfessionalAffiliation(ProfessionalAffiliationsBean professionalAffiliationsBean) {
            LogUtils.logInfo(TAG, "startEditAffiliationFragment");
            AffiliationFragment affiliationFragment = new AffiliationFragment(activity);
            if (isImport) {
                affiliationFragment.doNotChangeToolbar();
            }
            Bundle args = createBundle(professionalAffiliationsBean);
            args.putParcelable("EXTRA_AFFILIATION_BEAN", professionalAffiliationsBean);
            affiliationFragment.setArguments(args);
            pageTransitionHide(affiliationFragment);
        }

        @Override
        public void addFreelancerReference(FreelancerReferencesBean freelancerReferencesBean) {
            LogUtils.logInfo(TAG, "startEditReferenceFragment");
            ReferenceFragment referenceFragment = new ReferenceFragment(activity);
            if (isImport) {
                referenceFragment.doNotChangeToolbar();
            }
            Bundle args = createBundle(freelancerReferencesBean);
            args.putParcelable("EXTRA_REFERENCE_BEAN", freelancerReferencesBean);
            referenceFragment.setArguments(args);
            pageTransitionHide(referenceFragment);
        }

        @Override
        public void addDocument(DocumentsBean documentsBean) {
            // Despite its name, this callback opens a viewer for an existing document rather than
            // an editor.
            ToolbarFragment documentViewFragment;
            // Images open in the image preview, other documents in the document viewer
            if (".jpeg".equalsIgnoreCase(ExpenseEntryEditFragment.getFileExtension(documentsBean.getName()))
                    || ".jpg".equalsIgnoreCase(ExpenseEntryEditFragment.getFileExtension(documentsBean.getName()))
                    || ".png".equalsIgnoreCase(ExpenseEntryEditFragment.getFileExtension(documentsBean.getName()))) {
                // Image documents are fetched by document id, with the access token added as a
                // query parameter. The extension check before this compares against ".jpeg",
                // ".jpg" and ".png" with the dot included and case ignored.
                String appUrl = String.format(ApiConfig.BASE_URL + "api/contractor/Document/%s?access_token=%s",
                        String.valueOf(documentsBean.getId()), BaseApplication.getInstance().getAccessToken());
                ExpensePreviewFragment expenseViewFragment = new ExpensePreviewFragment(activity);
                Bundle args = new Bundle();
                args.putString("url", appUrl);
                args.putSerializable("DocumentsBean", documentsBean);
                expenseViewFragment.setArguments(args);
                documentViewFragment = expenseViewFragment;

            } else {
                String url;
                // An imported resume document is addressed by the user id with viewer type 1;
                // every other document is addressed by its own id with type 0.
                if (documentsBean.isImportResumeDoc()) {
                    url = Utility.buildDocumentViewerUrl(1, BaseApplication.getInstance().getUserId2(), BaseApplication.getInstance().getAccessToken());
                } else {
                    url = Utility.buildDocumentViewerUrl(0, String.valueOf(documentsBean.getId()), BaseApplication.getInstance().getAccessToken());
                }
                DocumentViewFragment documentFragment = new DocumentViewFragment(activity);
                Bundle args = new Bundle();
                args.putString("url", url);
                args.putSerializable("DocumentsBean", documentsBean);
                documentFragment.setArguments(args);

                documentViewFragment = documentFragment;
            }

            // Whichever branch ran, the chosen viewer is shown through the same transition.
            pageTransitionHide(documentViewFragment);
        }

        @Override
        public void addMilitaryService(final MilitaryServicesBean militaryServicesBean) {

            MilitaryServiceFragment militaryServiceFragment = new MilitaryServiceFragment(activity);
            if (isImport) {
                militaryServiceFragment.doNotChangeToolbar();
            }
            Bundle args = createBundle(militaryServicesBean);
            args.putParcelable("EXTRA_MILITARY_BEAN", militaryServicesBean);
            militaryServiceFragment.setArguments(args);
            pageTransitionHide(militaryServiceFragment);
        }
    };

    /**
     * Outside import mode, sets the banners from the bean's eligibility data. Unauthorized users
     * see only the unauthorized card; authorized users with an incomplete profile see the profile
     * banner; authorized users with a complete profile get whatever updateFocusBanner decides. It
     * returns false on every path and its caller ignores the result.
     */
    private boolean applyEligibility(ProfileBean profileBean) {
        if (!isImport) {
            EligibilityBean eligibilityBean = profileBean.getEligibilityData();
            if (eligibilityBean != null) {
                // The survey counts as incomplete for new users or once the grace period has expired
                if (!eligibilityBean.isSurveyComplete()) {

                    // An incomplete survey alone does not clear surveyComplete; the user must also
                    // be new or past the grace period.
                    if (eligibilityBean.isNewUser() || eligibilityBean.isGracePeriodExpired()) {
                        surveyComplete = false;
                    }
                }

                // Location comes from the field, not the parameter. setProfileData assigns the
                // field before calling this method, so both refer to the same bean.
                resumeHeadView.setIsAuthorize(eligibilityBean.getAuthorize(), this.profileBean.getLocation());

                if (eligibilityBean.isAuthorize()) {
                    unauthorizedCard.setVisibility(View.GONE);
                    focusBannerCard.setVisibility(View.GONE);

                    if (!eligibilityBean.isProfileComplete()) {
                        profileBannerCard.setVisibility(View.VISIBLE);
                    } else {
                        profileBannerCard.setVisibility(View.GONE);
                        updateFocusBanner();
                    }
                } else {
                    unauthorizedCard.setVisibility(View.VISIBLE);
                    profileBannerCard.setVisibility(View.GONE);
                    focusBannerCard.setVisibility(View.GONE);
                }
            }
        }
        return false;
    }

    /**
     * Uses the cached photo if nothing is held yet, shows it if one is found, and starts a fresh
     * download on every call, even when a photo is already shown. setHeadPhoto swaps in a new
     * bitmap when a BitmapHolder event arrives on the bus.
     */
    private void loadHeadPhoto() {
        if (headPhoto == null) {
            headPhoto = HeadPhotoManager.getInstance().loadCachedPhoto();
        }
        if (headPhoto != null) {
            resumeHeadView.setPhoto(headPhoto);
        } else {
            LogUtils.logInfo(TAG, "headPhoto ===  NULLLLLLLLLLLLLLLLLLLLL !!!");
        }
        HeadPhotoManager.getInstance().downloadHeadPhoto(activity);
    }

    /**
     * The focus banner is shown only when the profile has no focus areas and isSingleClickValue
     * returns true for "ProfileBanner". If the profile has at least one focus area, or that check
     * returns false, the banner is hidden.
     */
    private void updateFocusBanner() {
        if ((profileBean != null && profileBean.getFocusAreas() != null && profileBean.getFocusAreas().size() > 0)
                || !ACacheHelper.isSingleClickValue(activity, "ProfileBanner")) {
            focusBannerCard.setVisibility(View.GONE);
        } else {
            focusBannerCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for any openable file type, and the mode is passed on as the request code, so
     * onActivityResult sees 0 or 1. Without storage permission, the request is made through the
     * parent fragment with code 2, which needs a parent fragment to exist. Modes other than 0 and
     * 1 do nothing.
     */
    private void openFilePicker(int mode) {
        final Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("*/*");
        chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            if (mode == 0) {
                if (PermissionUtils.hasWriteStoragePermission(activity)) {
                    startActivityForResult(Intent.createChooser(chooserIntent, "Select a File to Upload"), 0);
                } else {
                    this.getParentFragment().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }
            } else if (mode == 1) {
                if (PermissionUtils.hasWriteStoragePermission(activity)) {
                    startActivityForResult(Intent.createChooser(chooserIntent, "Select a File to Upload"), 1);
                } else {
                    this.getParentFragment().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }

            }
        } catch (ActivityNotFoundException ex) {
            // Thrown when no installed app handles ACTION_GET_CONTENT; the user is told to install
            // a file manager.
            LogUtils.logException(TAG, ex);
            Toast.makeText(activity,
                    "Please Install a FileManager!", Toast.LENGTH_LONG).show();
        }
    }

    private void setProfileData(ProfileBean profileBean, boolean isImport) {
        // A null bean is ignored, and the previously shown data stays on screen.
        if (profileBean != null) {
            // The field is assigned first because updateMilitaryFlag and applyEligibility both
            // read this.profileBean rather than the parameter.
            this.profileBean = profileBean;
            updateMilitaryFlag();
            resumeView.setData(profileBean, isImport);
            // Edit mode on the resume view follows isImport.
            resumeView.setEditMode(isImport);
            resumeHeadView.setData(profileBean, isImport);
            additionalInfoView.setData(profileBean, isImport);
            applyEligibility(profileBean);

        }
    }

    /**
     * Prefetches the education level list when the fragment is created and stores the raw JSON
     * under EditEducationFragment's cache key for that editor to use. Errors are only logged,
     * leaving any earlier cached copy in place.
     */
    private void loadEducationLevels() {

        String edulevelUrl = ApiConfig.BASE_URL + "api/contractor/Education";
        ApiClient.get(
                activity, edulevelUrl, new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logError(TAG, "load EduLevelList onErrorResponse");
                    }

                    @Override
                    public void onResponse(String json) {
                        // Even when the fragment has been detached, the loading indicator is
                        // hidden before returning, and the response is not cached.
                        if (!isAdded()) {
                            hideLoading();
                            LogUtils.logError(TAG, "Fragment is not added");
                            return;
                        }
                        ACacheHelper.setJsonToCache(BaseApplication.getContext(),
                                EditEducationFragment.educationCacheKey(), json);
                    }
                }
        );
    }

    /**
     * Posts {"ClearProfile": 1} with a loading indicator showing. A ResponseStatus of 1 counts as
     * success; any other status shows the failure toast.
     */
    private void clearResumeOnServer() {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("ClearProfile", 1);
        String clearResumeUrl = ApiConfig.BASE_URL + "api/Contractor/ClearResume";
        ApiClient.post(activity, clearResumeUrl, new JSONObject(map), new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onResponse(String json) {
                hideLoading();
                if (!isAdded()) {
                    LogUtils.logError(TAG, "Fragment is not added");
                    return;
                }
                // Parsed only after the isAdded check, so a response that arrives after the
                // fragment has left the screen changes nothing.
                Gson gson = new Gson();

                BaseBean bean = gson.fromJson(json, BaseBean.class);
                if (bean.getResponseStatus() == 1) {
                    // Reload profile information
                    loadProfile();

                    Toast.makeText(activity, activity.getResources().getString(R.string.clear_profile_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.clear_profile_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the full profile from PROFILE_URL and, on success, replaces everything shown through
     * setProfileData. It is used by pull-to-refresh, by the clear-resume flow and by the reload
     * flags in onFragmentResult.
     */
    private void loadProfile() {

        String url = ApiConfig.PROFILE_URL;



        ApiClient.get(activity, url, new ResponseCallback() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError(TAG, "loadProfileData onErrorResponse");
                hideLoading();

                // swipeRefresh exists only in the full layout, so the refresh spinner is stopped
                // only outside import mode.
                if (!isImport) {
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String json) {
                hideLoading();
                if (!isAdded()) {
                    LogUtils.logError(TAG, "Fragment is not added");
                    return;
                }
                Gson gson = new Gson();
                ProfileResponseBean profileResponseBean = gson.fromJson(json, ProfileResponseBean.class);
                // A response without a profile leaves the current data in place but still stops
                // the refresh spinner below.
                if (profileResponseBean.getProfile() != null) {
                    setProfileData(profileResponseBean.getProfile(), isImport);
                }
                if (!isImport) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Returns immediately when hasUpdate is true; this class calls it only with false. Otherwise
     * it clears the account's first-login flag, then fetches personalization data and applies its
     * eligibility to the header and banners with the same rules as applyEligibility, except that
     * the survey flag is not touched.
     */
    private void loadEligibility(final boolean hasUpdate) {
        LogUtils.logInfo(TAG, "finishSelf");

        if (hasUpdate) {
            return;
        }

        LogUtils.logInfo(TAG, "survey not complete,query eligibility status ");
        RexPerson account = BaseApplication.getInstance().getAccount();

        // The setter name is spelled as it stands on RexPerson. The account is saved only when the
        // flag actually changes.
        if (account.isFirstLogin()) {
            account.setIsFisrtLogin(false);
            BaseApplication.getInstance().saveAccount(account);
        }

        // Check personalization data from server.
        EligibilityPresenter.fetchPersonalization(activity, new ResponseCallback() {

            // Failures are ignored, so the banners keep their previous state.
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(String json) {

                PersonalizationBean personalizationBean = new Gson().fromJson(json, PersonalizationBean.class);
                // Only a successful response is posted on the bus as a PersonalizationHolder for
                // other subscribers.
                if (personalizationBean.isResponseSuccess()) {
                    PersonalizationHolder holder = new PersonalizationHolder(personalizationBean);
                    ServiceHolder.getService().post(holder);
                }
                // The eligibility data is read and applied even when the response was not marked
                // successful.
                EligibilityBean bean = personalizationBean.getEligibilityData();

                resumeHeadView.setIsAuthorize(bean.isAuthorize(), profileBean.getLocation());

                // Banner cards exist only outside import mode.
                if (isImport) {
                    return;
                }

                if (!bean.isAuthorize()) {
                    unauthorizedCard.setVisibility(View.VISIBLE);
                    profileBannerCard.setVisibility(View.GONE);
                    focusBannerCard.setVisibility(View.GONE);
                } else {
                    unauthorizedCard.setVisibility(View.GONE);
                    focusBannerCard.setVisibility(View.GONE);
                    if (!bean.isProfileComplete()) {
                        profileBannerCard.setVisibility(View.VISIBLE);
                    } else {
                        profileBannerCard.setVisibility(View.GONE);
                        updateFocusBanner();
                    }
                }
            }
        }, true);

    }

    /**
     * Builds the PDF name from RESUME_PDF_PATH, the profile name with its spaces removed and the
     * suffix "_Resume.pdf". For example, a profile named "Ann Lee" gives "AnnLee_Resume.pdf" after
     * the path. Nothing happens when there is no profile or the name is empty.
     */
    private void previewResumePdf() {
        LogUtils.logInfo(TAG, "open PreviewResumePdfFragment");
        if (profileBean != null && StringUtils.isNotEmpty(profileBean.getProfileName())) {
            String pdfName = ApiConfig.RESUME_PDF_PATH + profileBean.getProfileName().replaceAll(" ", "") + "_Resume.pdf";
            PreviewResumePdfFragment previewResumePdfFragment = new PreviewResumePdfFragment();
            Bundle args = new Bundle();
            args.putString("EXTRA_PDF_NAME", pdfName);
            args.putString("PROFILE_ID", String.valueOf(profileId));
            previewResumePdfFragment.setArguments(args);
            pageTransitionHide(previewResumePdfFragment);
        }
    }

    /**
     * Called with a menu item id by whatever hosts this fragment's menu. Clearing the resume asks
     * for confirmation first, and ids not listed here are ignored.
     */
    public void handleMenuItem(int itemId) {
        switch (itemId) {
            case R.id.export_resume:
                previewResumePdf();
                break;
            case R.id.clear_resume:
                DialogUtils.showConfirmDialog("",
                        "Are you sure you want to clear all content of resume?", activity,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearResumeOnServer();
                            }
                        });
                break;
            case R.id.import_resume:
                AnalyticsTracker.getInstance(activity).sendEvent("Resume", "Landing Page");
                openFilePicker(0);
                break;
            case R.id.view_history:

                RoleHistoryFragment historyFragment = new RoleHistoryFragment();
                pageTransitionHide(historyFragment);

                break;
        }
    }

    /**
     * Seconds, applied separately to the connect, read and write timeouts of each upload.
     */
    private static final int TIME_OUT = 30;

    /**
     * Builds a multipart form with the user id and the file, wraps it in a progress-reporting body
     * and sends it asynchronously with OkHttp. Mode 0 names the file part "resumeAsFile" and opens
     * a preview from the response; mode 1 names it "attachment". For any other mode the field name
     * stays an empty string.
     */
    public void uploadFile(final Context context, String fileUrl, String serviceUrl, final int mode) {
        File resumeFile = new File(fileUrl);

        // Obtain file name
        String[] pathParts = fileUrl.split("/");
        String[] supportedMimeTypes = new String[]{"application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/msword"};

        // The file name is the last path segment wrapped in double quotes, ready for the header: a
        // path ending in "/cv.docx" gives "\"cv.docx\"".
        final String filename = "\"" + pathParts[pathParts.length - 1] + "\"";

        LogUtils.logInfo(TAG, " File size = " + resumeFile.length());

        String mediaType = ApiClient.getMimeType(resumeFile);

        String fileParam = "";
        if (mode == resumeAsFileMode) {
            fileParam = "resumeAsFile";
        } else if (mode == attachmentMode) {
            fileParam = "attachment";
        }
        // Progress is only logged. The percentage uses integer division, so 512 of 2048 bytes logs
        // "25 % done".
        final MainThreadProgressListener progressListener = new MainThreadProgressListener() {
            @Override
            public void onProgress(long bytesWrite, long contentLength, boolean done) {
                LogUtils.logError(TAG, "bytesWrite:" + bytesWrite);
                LogUtils.logError(TAG, "contentLength" + contentLength);
                LogUtils.logError(TAG, (100 * bytesWrite) / contentLength + " % done ");
                LogUtils.logError(TAG, "done:" + done);
                LogUtils.logError(TAG, "================================");
            }

            @Override
            public void onStart(long bytesWrite, long contentLength, boolean done) {
                super.onStart(bytesWrite, contentLength, done);
            }

            @Override
            public void onFinish(long bytesWrite, long contentLength, boolean done) {
                super.onFinish(bytesWrite, contentLength, done);
            }
        };

        // The file part's Content-Disposition header is written by hand, with the field name
        // chosen above and the already quoted file name.
        RequestBody requestBody = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("profileId", BaseApplication.getInstance().getUserId2())
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"" + fileParam + "\";"
                                + "filename=" + filename),
                        RequestBody.create(MediaType.parse(mediaType), resumeFile))
                .build();



        // Authenticated with the application's Authorization header.
        Request request = new Request.Builder()
                .header("Authorization", BaseApplication.getInstance().getAuthorizationHeader())
                .url(serviceUrl)
                .post(ProgressBodyFactory.createProgressBody(requestBody, progressListener))
                .build();

        // The timeouts are set on the shared client before each call, so every upload made through
        // this fragment uses the same 30-second limits.
        httpClient.setConnectTimeout(TIME_OUT, TimeUnit.SECONDS);
        httpClient.setReadTimeout(TIME_OUT, TimeUnit.SECONDS);
        httpClient.setWriteTimeout(TIME_OUT, TimeUnit.SECONDS);
        Call call = httpClient.newCall(request);

        // OkHttp runs both callbacks on a background thread, so toasts and fragment transitions go
        // through runOnUiThread, and hiding the loading indicator goes through messageHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, final IOException exception) {
                LogUtils.logException(TAG, exception);
                // Message 1 makes messageHandler hide the loading indicator on its own thread.
                messageHandler.sendEmptyMessage(1);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // If the fragment has left, the body is closed so the connection is released, and
                // nothing else is done.
                if (!isAdded()) {
                    LogUtils.logError(TAG, "Fragment is not added");
                    response.body().close();
                    hideLoading();
                    return;
                }
                // Only resume imports read the response body; attachment uploads only close it.
                if (mode == resumeAsFileMode) {
                    // The body can be read only once, so the same JSON string is both parsed here
                    // and passed on to the preview.
                    final String json = response.body().string();
                    final ProfileResponseBean profileResponseBean = GsonRequest.fromJson(json, ProfileResponseBean.class);
                    // Status 2 shows the server's message. Any other status hands the raw JSON to
                    // DocPreviewFragment under the key "profilebean".
                    if (profileResponseBean.getResponseStatus() == 2) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, profileResponseBean.getResponseMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Bundle args = new Bundle();
                        args.putString("profilebean", json);
                        final DocPreviewFragment docPreviewFragment = new DocPreviewFragment();
                        docPreviewFragment.setArguments(args);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pageTransitionHide(docPreviewFragment);
                            }
                        });
                    }
                    // Sent after either branch, so the loading indicator is cleared whether or not
                    // the preview opened.
                    messageHandler.sendEmptyMessage(1);
                } else {
                    // Attachment responses are not parsed; the body is only closed.
                    response.body().close();
                }
            }
        });
    }

    /**
     * FileUtils.configureClient runs on every result before the request code is checked. Only
     * request code 0 with RESULT_OK starts an upload, and the copy runs on a new thread because
     * reading the picked content is I/O.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        FileUtils.configureClient();
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    FileUtils.copyFromIntent(activity, data, new FileUtils.FileCallback() {
                        @Override
                        public void onStart() {
                            // Runs on the copying thread. onResume reads this flag to restore the
                            // loading indicator if the user comes back mid-upload.
                            uploadInProgress = true;
                        }

                        @Override
                        public void onSuccess(String fileUrl) {
                            // Files picked here always go through the resume import path with
                            // mode 0, whatever the isImport field says.
                            handleUploadedFile(fileUrl, false);
                        }

                        @Override
                        public void onFailure() {
                            // Copy failures are reported on the UI thread, where the upload flag
                            // and loading state are also reset.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtils.logError(TAG, "Unable to upload document.");

                                    Toast.makeText(activity, R.string.error_file_not_found, Toast.LENGTH_SHORT).show();
                                    uploadInProgress = false;
                                    hideLoading();

                                }
                            });
                        }
                    });
                }
            });
            thread.start();
        }
    }

    /**
     * true uploads as an attachment (mode 1), false imports the file as a resume (mode 0);
     * exceptions from building the upload are logged, hide loading and show an error.
     */
    private void handleUploadedFile(String fileUrl, boolean isAttachment) {
        // The analytics events are sent right after the upload is queued, before the server has
        // answered. When this runs on the copying thread, errors reach the UI through
        // runOnUiThread.
        try {
            if (isAttachment) {
                uploadFile(activity, fileUrl, ApiConfig.ATTACHMENT_UPLOAD_URL, attachmentMode);
            } else {
                uploadFile(activity, fileUrl, ApiConfig.UPLOAD_RESUME_URL, resumeAsFileMode);
                AnalyticsTracker.getInstance(activity).sendEvent("Resume", "File Uploaded");
                AnalyticsTracker.getInstance(activity).sendScreenView("Import Resume Completed");
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "copyInputStreamToFile--->e" + e.toString());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadInProgress = false;
                    hideLoading();
                    Toast.makeText(activity, "Upload file error!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. Every message hides the loading indicator; a message with what
     * equal to 2 also shows the no-internet toast.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            hideLoading();
            if (msg.equals("1")) {
                Toast.makeText(activity, "Upload file error!", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 2) {
                Toast.makeText(activity, activity.getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments must come from newInstance. parseInt throws NumberFormatException if the
        // stored user id is not numeric.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        profileId = Integer.parseInt(BaseApplication.getInstance().getUserId2());
        profileBean = (ProfileBean) getArguments().getSerializable("profile_bean");
        isImport = getArguments().getBoolean("IS_IMPORT", false);

        // Started here so the education list is cached before the user can open the education
        // editor.
        loadEducationLevels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The screen view is reported to two separate analytics trackers.
        AnalyticsTracker.getInstance(activity).sendScreenView("Talent Profile");
        com.bellevia.talentexchange.common.analytics.AnalyticsTracker.getInstance().logScreen("Talent Profile");
        View rootView = inflater.inflate(R.layout.fragment_resume, container, false);
        parentLayout = (LinearLayout) rootView.findViewById(R.id.lin_parent);
        // The full layout wires banners, fonts and pull-to-refresh. The import layout removes
        // everything from lin_parent and inflates only the resume block into it.
        if (!isImport) {
            unauthorizedCard = (CardView) rootView.findViewById(R.id.rl_us);
            profileBannerCard = (CardView) rootView.findViewById(R.id.rl_banner);
            focusBannerCard = (CardView) rootView.findViewById(R.id.rl_focus_banner);
             headViewInvisibleTitle =  (TextView) rootView.findViewById(R.id.head_view_invisible_title);
            focusBannerTitle = (TextView) rootView.findViewById(R.id.tv_banner_focus_title);
            TextView profileBannerTitle = (TextView) rootView.findViewById(R.id.tv_banner_title);
            headViewInvisibleTitle.setTypeface(FormatUtils.getFontTypeface(activity));
            profileBannerTitle.setTypeface(FormatUtils.getFontTypeface(activity));
            focusBannerTitle.setTypeface(FormatUtils.getFontTypeface(activity));

            contractorBannerButton = (Button) rootView.findViewById(R.id.contractor_banner_btn);
            contractorBannerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The banner button takes the same path as the focus-area edit callback,
                    // including recording the banner click.
                    resumeCallback.editFocusAreas();
                }
            });
            resumeView = (ResumeView) rootView.findViewById(R.id.layout_resume);
            resumeHeadView = (ResumeHeadView) rootView.findViewById(R.id.layout_head);
            additionalInfoView = (AdditionalInfoView) rootView.findViewById(R.id.layout_additional_info);
            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            swipeRefresh.setColorSchemeResources(R.color.orange);
            scrollView = (ScrollView) rootView.findViewById(R.id.nestedSv);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull-to-refresh reloads the whole profile; loadProfile stops the spinner
                    // on success and on error.
                    loadProfile();
                }
            });

        } else {
            parentLayout.removeAllViews();
            View layoutView = inflater.inflate(R.layout.layout_resume, null);
            parentLayout.addView(layoutView);
            resumeView = (ResumeView) layoutView.findViewById(R.id.layout_resume);
            resumeHeadView = (ResumeHeadView) layoutView.findViewById(R.id.layout_head);
            additionalInfoView = (AdditionalInfoView) layoutView.findViewById(R.id.layout_additional_info);
        }

        // The photo and the data are applied before the callbacks are attached below, so setting
        // the data cannot trigger a callback that is not yet wired.
        loadHeadPhoto();
        setProfileData(profileBean, isImport);
        if (profileBean != null && profileBean.getContactInfo() != null) {
            setNavigationTitle(profileBean.getContactInfo().getTitle());
        }

        // Requires profileBean and its eligibility data to be non-null, unlike setProfileData,
        // which tolerates a null bean.
        authorized = profileBean.getEligibilityData().getAuthorize();
        resumeView.setStartFragmentCallback(resumeCallback);
        resumeHeadView.setContractCallBack(contractCallback);
        additionalInfoView.setStartFragmentCallback(resumeItemCallback);
        additionalInfoView.setOnAdditionalInfoCallback(additionalInfoCallback);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription that onResume starts.
        ServiceHolder.getService().unregister(this);
    }


    /**
     * Receives results from the editor fragments, and EXTRA_FROM_FLAG says which editor sent them.
     * A bundle without that key reads as 0 and is handled as a work-experience result. Flags 21,
     * 22, 0 and 15 set hasUpdate, which refreshes eligibility at the end; the early returns skip
     * that refresh.
     */
    @Override
    public void onFragmentResult(Bundle data) {

        if (data != null) {
            final int fromFlag = data.getInt("EXTRA_FROM_FLAG");
            LogUtils.logInfo(TAG, "onFragmentResult from flag:" + fromFlag);
            final ProfileResponseBean profileResponseBean;
            ArrayList<DocumentsBean> documentsBeans;
            boolean hasUpdate = false;

            switch (fromFlag) {
                case 21:
                    hasUpdate = true;
                    ContactAndAvailability availability = (ContactAndAvailability)data.getSerializable("EXTRA_CONTRACT_BEAN");
                    // The authorized flag travels under the key "EXTRA_PROFILE_BEAN" and defaults
                    // to true. It is posted on the bus as a BooleanHolder for other screens.
                    authorized = data.getBoolean("EXTRA_PROFILE_BEAN", true);

                    BooleanHolder holder = new BooleanHolder(authorized);
                    ServiceHolder.getService().post(holder);
                    String location = "";
                    // The location is built when either the city or the state is non-null; for
                    // example, "Austin" and "Texas" give "Austin ,Texas" after trimming.
                    if (availability.getContactInfo().getCity() != null || availability.getContactInfo().getStateName() != null) {
                        location = StringUtils.trimOrEmpty(availability.getContactInfo().getCity() + " ," + availability.getContactInfo().getStateName());
                    }
                    setNavigationTitle(availability.getContactInfo().getTitle());
                    profileBean.setLocation(location);
                    profileBean.setContactInfo(availability.getContactInfo());
                    profileBean.getEligibilityData().setAuthorize(authorized);
                    // Only the header is redrawn, from the patched bean with import mode off.
                    resumeHeadView.setData(profileBean, false);
                    break;
                case 22:
                    hasUpdate = true;
                    ArrayList<SkillBean> skillBeans = data.getParcelableArrayList("EXTRA_LANGUAGE_BEAN_LIST");
                    if (skillBeans != null) {
                        // The view and the bean are updated; a missing list returns early without
                        // refreshing eligibility.
                        resumeView.setSkillData(skillBeans, false);
                        profileBean.setSkills(skillBeans);
                    } else {
                        return;
                    }
                    break;
                case 17:
                    boolean isDelete = data.getBoolean("isDelete");
                    // A deleted document is removed from the bean's list using DocumentsBean
                    // equality. If it was the imported resume, the resume name and document id are
                    // reset as well.
                    documentsBeans = profileBean.getDocuments();
                    if (isDelete) {
                        DocumentsBean documentsBean = (DocumentsBean) data.getSerializable("DocumentsBean");
                        boolean isImportResume = data.getBoolean("isImportResume");
                        documentsBeans.remove(documentsBean);
                        if (isImportResume) {
                            profileBean.setResumeName("");
                            profileBean.setResumeDocumentId(0);
                        }
                    }
                    if (documentsBeans != null) {
                        profileBean.setDocuments(documentsBeans);
                        additionalInfoView.setData(profileBean, false);
                    }
                    break;
                case 51:
                    String summary = data.getString("EXTRA_SUMMARY_STR");
                    if (summary != null) {
                        profileBean.setSummary(summary);
                        // The view's current summary preview state is kept while the new text is
                        // applied.
                        resumeView.setSummary(summary, false, resumeView.isSummaryPreview());
                    }
                    break;
                case 11:
                    ArrayList<FreelancerLanguages> languages = data.getParcelableArrayList("EXTRA_LANGUAGE_BEAN_LIST");
                    if (languages != null) {
                        resumeView.setLanguageData(languages, false);
                    }
                    break;
                case 0:
                    hasUpdate = true;
                    ArrayList<WorkExperienceBean> experiDataBeanList = data.getParcelableArrayList("EXTRA_EXPERIENCE_BEAN_LIST");
                    if (experiDataBeanList != null) {
                        // The bean's experience list is replaced and redrawn; a missing list
                        // returns early.
                        profileBean.setWorkExperinces(experiDataBeanList);
                        resumeView.setWorkExperienceData(experiDataBeanList, false);
                    } else {
                        return;
                    }
                    break;
                case 15:
                    hasUpdate = true;
                    profileResponseBean = (ProfileResponseBean) data.getSerializable("PROFILE_RESPONSE_BEAN");
                    if (profileResponseBean != null) {
                        // The whole profile is replaced by the one the editor returned, but the
                        // old focus areas are carried over onto it first.
                        ArrayList<FocusItemBean> focusAreas = profileBean.getFocusAreas();
                        profileBean = profileResponseBean.getProfile();
                        profileBean.setFocusAreas(focusAreas);
                        resumeView.setData(profileBean, false);
                        resumeView.setEditMode(false);
                        resumeHeadView.setData(profileBean, false);
                        additionalInfoView.setData(profileBean, false);
                    } else {
                        return;
                    }
                    break;
                case 5:
                    ArrayList<CertificationsBean> certificationDataBeanList = data.getParcelableArrayList("EXTRA_CERTIFICATION_BEAN_LIST");
                    if (certificationDataBeanList != null) {
                        resumeView.setCertificationData(certificationDataBeanList, false);
                    }
                    break;

                case 1:
                    // The education editor's list is shown on the resume view.
                    ArrayList<EducationBean> educationBeanList = data.getParcelableArrayList("EXTRA_EDUCATION_LIST");
                    if (educationBeanList != null) {
                        resumeView.setEduData(educationBeanList, false);
                    }
                    break;
                case 2:
                case 4:
                case 8:
                case 16:
                case 18:
                case 32:
                case 128:
                case 256:
                case 512:
                    // These flags reload the full profile from the server behind a loading
                    // indicator instead of patching the bean.
                    showLoading();
                    loadProfile();
                    break;

                default:
                    break;
            }

            if (hasUpdate) {
                // Refresh the eligibility state and banners after the profile changed.
                loadEligibility(false);
            }

        }

    }

    /**
     * Walks the permissions and grantResults arrays side by side, using one shared index. The
     * first granted storage permission reopens the picker in mode 0 and stops there; a denial is
     * only logged. The request code is not checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int index = 0;
        for (String permission : permissions) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.logInfo(TAG, "WRITE_EXTERNAL_STORAGE granted");
                    openFilePicker(0);
                    return;
                } else {
                    LogUtils.logInfo(TAG, "WRITE_EXTERNAL_STORAGE denied");
                }
            }
            index++;
        }
    }

    @Override
    public void onResume() {
        LogUtils.logInfo(TAG, "onResume");
        super.onResume();
        // The flag is cleared as it is turned into a visible loading indicator, so it takes effect
        // on one resume only.
        if (uploadInProgress) {
            uploadInProgress = false;
            showLoading();
        }
        // Registering here and unregistering in onDestroy keeps the subscriber live from the first
        // resume until the fragment is destroyed.
        ServiceHolder.getService().register(this);
    }

    /**
     * Bus subscriber for head photo updates. An event with a null bitmap is ignored, and the
     * header keeps its current photo.
     */
    @Subscribe
    @SuppressLint("NewApi")
    public void setHeadPhoto(BitmapHolder holder) {
        LogUtils.logInfo(TAG, ">>>>>> Update  <<<<<<<");
        Bitmap bitmap = holder.getBitmap();
        if (bitmap != null) {
            resumeHeadView.setPhoto(bitmap);
        }
    }
}
