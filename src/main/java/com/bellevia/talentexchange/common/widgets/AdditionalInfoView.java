/*
 * Renders the additional-information section of a profile as eight list modules (publications,
 * awards, patents, affiliations, military service, references, links and documents), a header and
 * three buttons, and routes row and button events to listeners. setData stores the ProfileBean,
 * resets the shared counters and calls the per-module setters in a fixed order. Each setter
 * decides its module's visibility, hands its list to the module view and writes the list back into
 * the bean. On another user's profile the counters mShowCount and mLabelCount cap visible modules
 * at MAX_SHOW and decide whether the see-all button appears. The RowDelegate and ActionListener
 * built in the instance initializers answer the module views' requests for row text, row state and
 * navigation by indexing into the stored bean's lists, and only setStartFragmentCallback registers
 * them with the modules.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.listeners.ActionListener;
import com.bellevia.talentexchange.common.listeners.ProfileListener;
import com.bellevia.talentexchange.common.listeners.RowDelegate;
import com.bellevia.talentexchange.common.models.profile.AwardsBean;
import com.bellevia.talentexchange.common.models.profile.CertificationsBean;
import com.bellevia.talentexchange.common.models.profile.DocumentsBean;
import com.bellevia.talentexchange.common.models.profile.FreelancerReferencesBean;
import com.bellevia.talentexchange.common.models.profile.LicensesBean;
import com.bellevia.talentexchange.common.models.profile.LinksAndUrls;
import com.bellevia.talentexchange.common.models.profile.MilitaryServicesBean;
import com.bellevia.talentexchange.common.models.profile.PatentsBean;
import com.bellevia.talentexchange.common.models.profile.ProfessionalAffiliationsBean;
import com.bellevia.talentexchange.common.models.profile.ProfileBean;
import com.bellevia.talentexchange.common.models.profile.PublicationBean;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.ResumeAdditionalInfo.ResumeAdditionInfoListView;
import com.bellevia.talentexchange.common.widgets.ResumeAdditionalInfo.ResumeLinkListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Displays the additional information module of a freelancer resume.
 */
public class AdditionalInfoView extends LinearLayout {
    /**
     * Log tag; used when setData receives a null bean.
     */
    private static final String TAG = "AdditionalInfoView";
    /**
     * Counts the modules that have rows on another user's profile, whether shown or hidden;
     * setIsVisibleSeeAll compares it with MAX_SHOW, and setData resets it to zero.
     */
    private int mLabelCount;
    // maximum number of additional information modules shown at once
    private final int MAX_SHOW = 3;

    /**
     * Kept for resource lookups in getDateString and setTitle.
     */
    Context mContext;
    /**
     * One list view per module; the constructor binds them from the inflated layout, and
     * setStartFragmentCallback registers each with its TYPE_ constant.
     */
    ResumeAdditionInfoListView mPublicationView, mAwardsView, mPatentView, mAffiliationView,
            mReferenceView, mMilitaryServiceView,mDocumentView;
    /**
     * Links use a separate view type whose setCallback also takes the ActionListener for image and
     * text taps.
     */
    ResumeLinkListView mLinksView;
    /**
     * The bean every callback indexes into; set by setData and updated by each module setter, so
     * row indices coming from the module views must refer to these lists.
     */
    ProfileBean mProfileBean;
    /**
     * Every setData call with a non-null bean hides mBtnClearResume and mBtnViewHistory;
     * mBtnSeeAllInfo is toggled by setIsVisibleSeeAll.
     */
    private Button mBtnSeeAllInfo, mBtnViewHistory, mBtnClearResume;
    /**
     * Header whose right-hand icon opens the additional-information screen through
     * OnAdditionalInfoAction.
     */
    private RightImgTextView mTvTitle;
    // Whether the "see all" button is displayed.
    private boolean mIsShowSeeAll = false;

    // The number of modules currently shown, at most MAX_SHOW.
    private int mShowCount;
    /**
     * Receives add, edit and open-link requests; while it is null, both callback objects below
     * ignore taps.
     */
    private ProfileListener mStartFragmentCallback;
    /**
     * Assigned in an instance initializer, which Java runs after the super constructor and before
     * the constructor body, so it is non-null before setStartFragmentCallback passes it on.
     */
    private RowDelegate mResumeListEditCallback;
    /**
     * Handles image and text taps in the links module; created by an instance initializer like
     * mResumeListEditCallback.
     */
    private ActionListener mILinkAction;
    /**
     * Target of header icon and button clicks; each click handler checks it for null first.
     */
    OnAdditionalInfoCallback onAdditionalInfoCallback;


    /**
     * A module with more rows than this, so two or more, turns on the see-all button.
     */
    public static final int MAX_SEE_ALL_COUNT = 1;

    /**
     * Type codes passed to each module's setCallback and handed back in RowDelegate calls to
     * choose which list of mProfileBean to read.
     */
    public static final int TYPE_PUBLICATION = 3;
    public static final int TYPE_AWRAD = 4;
    public static final int TYPE_LICENSE = 6;
    public static final int TYPE_CERTIFICATION = 5;
    public static final int TYPE_AFFILIATION = 7;
    public static final int TYPE_PATENT = 8;
    public static final int TYPE_MILITARY = 10;
    public static final int TYPE_LANGUAGE = 11;
    public static final int TYPE_REFERENCE = 12;
    public static final int TYPE_DOCUMENT = 13;
    public static final int TYPE_LINKS_URLS = 14;

    public static  final int  DOCUMENT_NAME_MAX_LENGTH = 30;
    public static  final int  DOCUMENT_TITLE_BEFORE_LENGTH = 20;


    /**
     * Builds the view tree and wires the header and buttons; rows arrive later through setData.
     */
    public AdditionalInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // container is this LinearLayout itself.
        LinearLayout container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_additional_info_view, this);

        mPublicationView = (ResumeAdditionInfoListView) container.findViewById(R.id.resume_publication);
        mAwardsView = (ResumeAdditionInfoListView) container.findViewById(R.id.resume_awards);
        mPatentView = (ResumeAdditionInfoListView) container.findViewById(R.id.resume_patent);
        mAffiliationView = (ResumeAdditionInfoListView) container.findViewById(R.id.resume_affiliation);
        mReferenceView = (ResumeAdditionInfoListView) container.findViewById(R.id.resume_reference);
        mMilitaryServiceView = (ResumeAdditionInfoListView) container.findViewById(R.id.resume_military_service);
        mLinksView = (ResumeLinkListView) container.findViewById(R.id.resume_links);
        mDocumentView = (ResumeAdditionInfoListView) container.findViewById(R.id.resume_documents);




        mTvTitle = (RightImgTextView) container.findViewById(R.id.resume_additional_info);
        // The header text is a fixed literal, while the module headings come from string resources
        // in setTitle.
        mTvTitle.setContentText("Additional Information");
        mTvTitle.setOnRightImageClickListener(new OnAdditionalInfoAction());

        mBtnSeeAllInfo = (Button) container.findViewById(R.id.btn_see_all);
        mBtnViewHistory = (Button) container.findViewById(R.id.btn_view_history);
        mBtnClearResume = (Button) container.findViewById(R.id.btn_clear_resume);

        // All three buttons forward to onAdditionalInfoCallback; their visibility is controlled by
        // setData and setIsVisibleSeeAll.
        mBtnSeeAllInfo.setOnClickListener(new OnSeeAllInfoAction());
        mBtnViewHistory.setOnClickListener(new OnViewHistoryAction());
        mBtnClearResume.setOnClickListener(new OnClearResumeAction());
    }


    /**
     * Forwards header icon taps; setData shows the icon only when viewing another user's profile.
     */
    private class OnAdditionalInfoAction implements RightImgTextView.OnRightImageClick {

        @Override
        public void onRightImageClick() {
            // Clicks that arrive before setOnAdditionalInfoCallback are dropped rather than
            // failing.
            if (onAdditionalInfoCallback != null) {
                onAdditionalInfoCallback.startAdditionalInfoFragment();
            }
        }
    }

    /**
     * see all additional information button Click Callback
     */
    private class OnSeeAllInfoAction implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (onAdditionalInfoCallback != null) {
                onAdditionalInfoCallback.seeAllAdditionalInfo();
            }
        }
    }

    /**
     * view resume history button Click Callback
     */
    private class OnViewHistoryAction implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (onAdditionalInfoCallback != null) {
                onAdditionalInfoCallback.viewHistory();
            }
        }
    }

    /**
     * clear resume button Click Callback
     */
    private class OnClearResumeAction implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (onAdditionalInfoCallback != null) {
                onAdditionalInfoCallback.clearResume();
            }
        }
    }


    /**
     * set publication module information
     *
     * @param articles      article of list
     * @param isSelfProfile whether this is the current user's own profile
     * @param isTalent      current user is or not Talent
     */
    public void setPublicationData(ArrayList<PublicationBean> articles, boolean isSelfProfile, boolean isTalent) {

        // Own profile: a null list keeps the module visible and only an empty list hides it; the
        // MAX_SHOW cap and the counters are skipped entirely.
        if (isSelfProfile){
            if (articles == null  || articles.size() != 0){
                mPublicationView.setVisibility(VISIBLE);
            }
            else{
                mPublicationView.setVisibility(GONE);
            }
        }
        else{
            //Only the first MAX_SHOW modules with data are shown
            if (articles != null && articles.size() > 0) {
                // mShowCount is shared by all modules, so which three are shown depends on the
                // order in which setData calls the setters.
                if (mShowCount < MAX_SHOW) {
                    mPublicationView.setVisibility(VISIBLE);
                    mShowCount++;
                } else {
                    mPublicationView.setVisibility(GONE);
                }
                // Counted even when the module is hidden, so hidden modules still push mLabelCount
                // past MAX_SHOW and reveal see all.
                mLabelCount++;
                // Example: two publications exceed MAX_SEE_ALL_COUNT of 1, so see all is shown
                // even if this is the only module with rows.
                if (articles.size() > MAX_SEE_ALL_COUNT) {
                    mIsShowSeeAll = true;
                }
            } else {
                mPublicationView.setVisibility(GONE);
            }
        }

        // The list is handed to the module in every branch, including null and empty lists and
        // hidden modules.
        mPublicationView.setContentData(articles, isSelfProfile, isTalent);
        // Writing the list back keeps mProfileBean in step with the rows the module shows, which
        // the callbacks index into; this line needs setData to have stored a non-null bean first.
        mProfileBean.setPublications(articles);
    }

    /**
     * set award module information
     *
     * @param awards        awards list
     * @param isSelfProfile whether this is the current user's own profile
     * @param isTalent      current user is or not Talent
     */
    public void setAwardData(ArrayList<AwardsBean> awards, boolean isSelfProfile, boolean isTalent) {
        // Same visibility rules as setPublicationData; when called from setData, awards compete
        // for the MAX_SHOW slots after publications.
        if (isSelfProfile){
            if (awards == null  || awards.size() != 0){
                mAwardsView.setVisibility(VISIBLE);
            }
            else{
                mAwardsView.setVisibility(GONE);
            }
        }
        else{
            //Only the first MAX_SHOW modules with data are shown
            if (awards != null && awards.size() > 0) {
                if (mShowCount < MAX_SHOW) {
                    mAwardsView.setVisibility(VISIBLE);
                    mShowCount++;
                } else {
                    mAwardsView.setVisibility(GONE);
                }
                mLabelCount++;
                if (awards.size() > MAX_SEE_ALL_COUNT) {
                    mIsShowSeeAll = true;
                }
            } else {
                mAwardsView.setVisibility(GONE);
            }
        }

        mAwardsView.setContentData(awards, isSelfProfile, isTalent);
        // Stored so getRowState and getContent for TYPE_AWRAD read this same list.
        mProfileBean.setAwards(awards);
    }

    /**
     * set patent module information
     *
     * @param patents       patent list
     * @param isSelfProfile whether this is the current user's own profile
     * @param isTalent      current user is or not Talent
     */
    public void setPatentData(ArrayList<PatentsBean> patents, boolean isSelfProfile, boolean isTalent) {
        // When called from setData, at most two modules can be counted before patents, so on
        // another user's profile patents with rows always fit under MAX_SHOW.
        if (isSelfProfile){
            if (patents == null  || patents.size() != 0){
                mPatentView.setVisibility(VISIBLE);
            }
            else{
                mPatentView.setVisibility(GONE);
            }
        }
        else{
            //Only the first MAX_SHOW modules with data are shown
            if (patents != null && patents.size() > 0) {
                if (mShowCount < MAX_SHOW) {
                    mPatentView.setVisibility(VISIBLE);
                    mShowCount++;
                } else {
                    mPatentView.setVisibility(GONE);
                }
                mLabelCount++;
                if (patents.size() > MAX_SEE_ALL_COUNT) {
                    mIsShowSeeAll = true;
                }
            } else {
                mPatentView.setVisibility(GONE);
            }
        }

       mPatentView.setContentData(patents, isSelfProfile, isTalent);

        // Stored so row taps of type TYPE_PATENT resolve to entries of this list.
        mProfileBean.setPatents(patents);
    }

    /**
     * set affiliation module information
     *
     * @param membershipsAndAffiliations   affiliation list
     * @param isSelfProfile whether this is the current user's own profile
     * @param isTalent      current user is or not Talent
     */
    public void setAffiliationData(ArrayList<ProfessionalAffiliationsBean> membershipsAndAffiliations, boolean isSelfProfile, boolean isTalent) {
        // Fourth in setData: hidden on another user's profile only if publications, awards and
        // patents all have rows.
        if (isSelfProfile){
            if (membershipsAndAffiliations == null  || membershipsAndAffiliations.size() != 0){
                mAffiliationView.setVisibility(VISIBLE);
            }
            else{
                mAffiliationView.setVisibility(GONE);
            }
        }
        else{
            //Only the first MAX_SHOW modules with data are shown
            if (membershipsAndAffiliations != null && membershipsAndAffiliations.size() > 0) {
                if (mShowCount < MAX_SHOW) {
                    mAffiliationView.setVisibility(VISIBLE);
                    mShowCount++;
                } else {
                    mAffiliationView.setVisibility(GONE);
                }
                mLabelCount++;
                if (membershipsAndAffiliations.size() > MAX_SEE_ALL_COUNT) {
                    mIsShowSeeAll = true;
                }
            } else {
                mAffiliationView.setVisibility(GONE);
            }
        }

        mAffiliationView.setContentData( membershipsAndAffiliations, isSelfProfile, isTalent);

        // Stored under the professional-affiliations field that the TYPE_AFFILIATION callbacks
        // read.
        mProfileBean.setProfessionalAffiliations(membershipsAndAffiliations);
    }


    /**
     * set reference information
     *
     * @param freelancerReferencesBeans reference list
     * @param isSelfProfile whether this is the current user's own profile
     * @param isTalent      current user is or not Talent
     */
    public void setReferenceData(ArrayList<FreelancerReferencesBean> freelancerReferencesBeans, boolean isSelfProfile, boolean isTalent) {

        // Sixth in setData: shown on another user's profile only if at most two of the five
        // earlier modules have rows.
        if (isSelfProfile){
            if (freelancerReferencesBeans == null  || freelancerReferencesBeans.size() != 0){
                mReferenceView.setVisibility(VISIBLE);
            }
            else{
                mReferenceView.setVisibility(GONE);
            }
        }
        else{
            //Only the first MAX_SHOW modules with data are shown
            if (freelancerReferencesBeans != null && freelancerReferencesBeans.size() > 0) {
                if (mShowCount < MAX_SHOW) {
                    mReferenceView.setVisibility(VISIBLE);
                    mShowCount++;
                } else {
                    mReferenceView.setVisibility(GONE);
                }
                mLabelCount++;
                if (freelancerReferencesBeans.size() > MAX_SEE_ALL_COUNT) {
                    mIsShowSeeAll = true;
                }
            } else {
                mReferenceView.setVisibility(GONE);
            }
        }

        mReferenceView.setContentData(freelancerReferencesBeans, isSelfProfile, isTalent);

        // Stored so TYPE_REFERENCE taps map to entries of this list.
        mProfileBean.setFreelancerReferences(freelancerReferencesBeans);

    }

    /**
     * set military service information
     *
     * @param services      militaryServices information
     * @param isSelfProfile whether this is the current user's own profile
     * @param isTalent      current user is or not Talent
     */
    public void setMilitaryServiceData(ArrayList<MilitaryServicesBean> services, boolean isSelfProfile, boolean isTalent) {
        // Fifth in setData, before references: shown on another user's profile only if at most two
        // of the four earlier modules have rows.
        if (isSelfProfile){
            if (services == null  || services.size() != 0){
                mMilitaryServiceView.setVisibility(VISIBLE);
            }
            else{
                mMilitaryServiceView.setVisibility(GONE);
            }
        }
        else{
            //Only the first MAX_SHOW modules with data are shown
            if (services != null && services.size() > 0) {
                if (mShowCount < MAX_SHOW) {
                    mMilitaryServiceView.setVisibility(VISIBLE);
                    mShowCount++;
                } else {
                    mMilitaryServiceView.setVisibility(GONE);
                }
                mLabelCount++;
                if (services.size() > MAX_SEE_ALL_COUNT) {
                    mIsShowSeeAll = true;
                }
            } else {
                mMilitaryServiceView.setVisibility(GONE);
            }
        }

        mMilitaryServiceView.setContentData(services, isSelfProfile, isTalent);

        // Stored so TYPE_MILITARY lookups use this list.
        mProfileBean.setMilitaryServices(services);

    }

    /**
     * set document information
     *
     * @param documentsBeanArrayList      documentsBeanArrayList information
     * @param isSelfProfile whether this is the current user's own profile
     * @param isTalent      current user is or not Talent
     */
    public void setDocumentData(ArrayList<DocumentsBean> documentsBeanArrayList, boolean isSelfProfile, boolean isTalent) {
        // Reached through setResumeAndDocData, last in setData, so documents take a slot only if
        // fewer than three earlier modules had rows; the list may include the appended imported
        // resume.
        if (isSelfProfile){
            if (documentsBeanArrayList == null  || documentsBeanArrayList.size() != 0){
                mDocumentView.setVisibility(VISIBLE);
            }
            else{
                mDocumentView.setVisibility(GONE);
            }
        }
        else{
            //Only the first MAX_SHOW modules with data are shown
            if (documentsBeanArrayList != null && documentsBeanArrayList.size() > 0) {
                if (mShowCount < MAX_SHOW) {
                    mDocumentView.setVisibility(VISIBLE);
                    mShowCount++;
                } else {
                    mDocumentView.setVisibility(GONE);
                }
                mLabelCount++;
                if (documentsBeanArrayList.size() > MAX_SEE_ALL_COUNT) {
                    mIsShowSeeAll = true;
                }
            } else {
                mDocumentView.setVisibility(GONE);
            }
        }
        //type 0: Doc , type 1: LinksAndUrls
        mDocumentView.setContentData(documentsBeanArrayList, isSelfProfile, isTalent, 0);

        // Stores the possibly extended list, so TYPE_DOCUMENT lookups by row index include the
        // imported resume entry.
        mProfileBean.setDocuments(documentsBeanArrayList);

    }

    /**
     * set Links And Urls information
     *
     * @param linksAndUrlsArrayList      linksAndUrlsArrayList information
     * @param isSelfProfile whether this is the current user's own profile
     * @param isTalent      current user is or not Talent
     */
    public void setLinksUrlsData(ArrayList<LinksAndUrls> linksAndUrlsArrayList, boolean isSelfProfile, boolean isTalent) {

        // Seventh in setData; the links module is a ResumeLinkListView but follows the same
        // visibility and counter rules.
        if (isSelfProfile){
            if (linksAndUrlsArrayList == null  || linksAndUrlsArrayList.size() != 0){
                mLinksView.setVisibility(VISIBLE);
            }
            else{
                mLinksView.setVisibility(GONE);
            }
        }
        else{
            //Only the first MAX_SHOW modules with data are shown
            if (linksAndUrlsArrayList != null && linksAndUrlsArrayList.size() > 0) {
                if (mShowCount < MAX_SHOW) {
                    mLinksView.setVisibility(VISIBLE);
                    mShowCount++;
                } else {
                    mLinksView.setVisibility(GONE);
                }
                mLabelCount++;
                if (linksAndUrlsArrayList.size() > MAX_SEE_ALL_COUNT) {
                    mIsShowSeeAll = true;
                }
            } else {
                mLinksView.setVisibility(GONE);
            }
        }

        mLinksView.setContentData(linksAndUrlsArrayList, isSelfProfile, isTalent, 1);

        // The link ActionListener reads this stored list by tap index.
        mProfileBean.setLinksAndUrls(linksAndUrlsArrayList);

    }


    /**
     * set profile information
     *
     * @param profileBean   profileBean information
     * @param isSelfProfile whether this is the current user's own profile
     */
    public void setData(ProfileBean profileBean, boolean isSelfProfile) {
        // Module headings are made visible before the data is applied; the three-argument overload
        // never calls setTitle.
        setTitle(false);
        setData(profileBean,isSelfProfile,false);
    }

    /**
     * isHidenTitle serves two roles: it hides the header and is passed through as each setter's
     * isTalent argument.
     */
    public void setData(ProfileBean bean, boolean isSelfProfile, boolean  isHidenTitle) {
        mProfileBean = bean;
        // With a null bean nothing is reset or redrawn, so earlier rows and visibility stay on
        // screen while mProfileBean is left null for the callbacks.
        if (mProfileBean == null) {
            LogUtils.logInfo(TAG, "ProfileBean is null");
            return;
        }
        // Counters must be reset before the setters run; otherwise a second setData would start
        // with slots already used up and see all possibly stuck on.
        mShowCount = 0;
        mLabelCount = 0;
        mIsShowSeeAll = false;

        // The call order fixes which modules take the MAX_SHOW slots on another user's profile:
        // publications, awards, patents, affiliations, military service, references, links, then
        // documents.
        setPublicationData(bean.getPublications(), isSelfProfile, isHidenTitle);
        setAwardData(bean.getAwards(), isSelfProfile, isHidenTitle);
        setPatentData(bean.getPatents(), isSelfProfile, isHidenTitle);
        setAffiliationData(bean.getProfessionalAffiliations(), isSelfProfile, isHidenTitle);
        setMilitaryServiceData(bean.getMilitaryServices(), isSelfProfile, isHidenTitle);
        setReferenceData(bean.getFreelancerReferences(),isSelfProfile,isHidenTitle);
        setLinksUrlsData(bean.getLinksAndUrls(),isSelfProfile,isHidenTitle);
        // Documents go through setResumeAndDocData so the imported resume can be appended before
        // the module is filled.
        setResumeAndDocData(bean,isSelfProfile,isHidenTitle);

        // The see all button depends on what the modules above have counted.
        setIsVisibleSeeAll();

        // Header visibility follows the flag; module headings are handled separately by setTitle.
        mTvTitle.setVisibility(isHidenTitle?GONE:VISIBLE);

        // The header icon is offered only when viewing another user's profile.
        mTvTitle.setRightIconVisible(!isSelfProfile);
        // Both buttons are hidden on every successful setData call, whatever the profile.
        mBtnClearResume.setVisibility(View.GONE);
        mBtnViewHistory.setVisibility(View.GONE);

    }





    /**
     * set resume and document data; the imported resume is added to the documents if not already there
     *
     * @param bean          profileBean
     * @param isSelfProfile whether this is the current user's own profile
     * @param isTalent      current user is or not Talent
     */
    private void setResumeAndDocData(ProfileBean bean, boolean isSelfProfile, boolean isTalent) {

        // May be null; a new list is created only when an imported resume has to be added.
        ArrayList<DocumentsBean> documentsBeans = bean.getDocuments();

        // A resume id of 0 or an empty resume name means there is no imported resume, and the
        // document list is passed on unchanged.
        if(bean.getResumeDocumentId() != 0 && StringUtils.isNotEmpty(bean.getResumeName())){

            DocumentsBean resumeDocumentsBean = resumeToDocument(bean);
            boolean isShowDocument = true;
            if (documentsBeans == null) {
                documentsBeans = new ArrayList<>();
            }

            // Linear scan for a document with the resume's id; example: documents with ids 5 and 9
            // and resume id 9 leave two entries, while resume id 12 is appended as a third.
            for (int i=0; i<documentsBeans.size(); i++){
                if (documentsBeans.get(i).getId() == resumeDocumentsBean.getId()){
                    isShowDocument = false;
                }
            }

            // show as Document
            if (isShowDocument){
                // Appended at the end, so the imported resume becomes the last document row.
                documentsBeans.add(resumeDocumentsBean);
            }
        }

        // setDocumentData also stores the list in the bean, which matters when a new list was
        // created above.
        setDocumentData(documentsBeans,isSelfProfile,isTalent);

    }

    /**
     * resume To Document Bean
     *
     * @param bean   profileBean
     */
    private DocumentsBean resumeToDocument(ProfileBean bean){
        DocumentsBean documentsBean = new DocumentsBean();

        // The profile id comes from the logged-in user's id string, not from the bean;
        // Integer.parseInt throws NumberFormatException if that string is not a decimal integer,
        // before any document is added.
        documentsBean.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
        documentsBean.setId(bean.getResumeDocumentId());
        documentsBean.setName(bean.getResumeName());
        documentsBean.setUpdateDate(bean.getResumeUploadedDate());
        // Marks this entry as built from the bean's resume fields rather than taken from its
        // document list.
        documentsBean.setImportResumeDoc(true);

        return documentsBean;
    }





    /**
     * Builds the range label for affiliation and military rows: the formatted start, then an em
     * dash and either the localized present text or the formatted end. Example: a start with
     * present false and no end gives only the formatted start; no start but an end gives a label
     * beginning with the dash; nothing set gives an empty string.
     */
    private String getDateString(String fromDate, String toDate, boolean present) {
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(fromDate)) {
            buffer.append(FormatUtils.formatMonthYear(fromDate));
        }
        // present takes priority, so any end date is ignored for ongoing entries.
        if (present) {
            // Education is present
            buffer.append(" \u2014 ");
            buffer.append(mContext.getResources().getString(R.string.pro_edit_edu_present));
        } else if (!TextUtils.isEmpty(toDate)) {
            buffer.append(" \u2014 ");
            buffer.append(FormatUtils.formatMonthYear(toDate));
        }
        return buffer.toString();
    }


    /**
     * Shows the see all button when a module has more than one row
     * or more than MAX_SHOW modules have data.
     */
    private void setIsVisibleSeeAll() {
        // Example: on another user's profile with one row each in publications, awards,
        // affiliations and military service, mLabelCount reaches 4, above MAX_SHOW, so see all
        // appears though no module has two rows. On the user's own profile the setters never touch
        // the counters, so the button stays hidden.
        if (mIsShowSeeAll || mLabelCount > MAX_SHOW) {
            mBtnSeeAllInfo.setVisibility(VISIBLE);
        } else {
            mBtnSeeAllInfo.setVisibility(GONE);
        }
    }

    /**
     * Shows or hides a module according to its rows and updates the counters.
     */
    private void setResumeAdditionalView(ResumeAdditionInfoListView additionInfoListView, ArrayList<Object> content) {
        // Applies to any list view the same cap and counter logic as the non-self branch of each
        // module setter.
        if (content != null && content.size() > 0) {
            if (mShowCount < MAX_SHOW) {
                additionInfoListView.setVisibility(VISIBLE);
                mShowCount++;
            } else {
                additionInfoListView.setVisibility(GONE);
            }
            mLabelCount++;
            if (content.size() > MAX_SEE_ALL_COUNT) {
                mIsShowSeeAll = true;
            }
        } else {
            additionInfoListView.setVisibility(GONE);
        }
    }

    /**
     * Callbacks for the additional information header and buttons
     */
    public interface OnAdditionalInfoCallback {
        void startAdditionalInfoFragment();

        void seeAllAdditionalInfo();

        void viewHistory();

        void clearResume();
    }

    /**
     * Replaces any earlier listener; passing null makes header and button clicks do nothing.
     */
    public void setOnAdditionalInfoCallback(OnAdditionalInfoCallback onAdditionalInfoCallback) {
        this.onAdditionalInfoCallback = onAdditionalInfoCallback;
    }

    /**
     * Until this runs, module rows have no delegate: it is the only place the module views receive
     * mResumeListEditCallback and mILinkAction. Both callbacks read mStartFragmentCallback at tap
     * time.
     */
    public void setStartFragmentCallback(ProfileListener startFragmentCallback) {
        mStartFragmentCallback = startFragmentCallback;
        mPublicationView.setCallback(TYPE_PUBLICATION, mResumeListEditCallback);
        mAwardsView.setCallback(TYPE_AWRAD, mResumeListEditCallback);
        mAffiliationView.setCallback(TYPE_AFFILIATION, mResumeListEditCallback);
        mPatentView.setCallback(TYPE_PATENT, mResumeListEditCallback);
        mMilitaryServiceView.setCallback(TYPE_MILITARY, mResumeListEditCallback);
        mReferenceView.setCallback(TYPE_REFERENCE, mResumeListEditCallback);
        mLinksView.setCallback(TYPE_LINKS_URLS,mResumeListEditCallback,mILinkAction);
        mDocumentView.setCallback(TYPE_DOCUMENT, mResumeListEditCallback);
    }

    {
        // Instance initializers run before the constructor body, so this listener exists before
        // any module is wired.
        mILinkAction = new ActionListener() {
            @Override
            public void imgAction(int index) {
                if (mStartFragmentCallback != null) {
                    // Index -1 means a new entry, so addLinks receives null; other indices are
                    // positions in mProfileBean's links list, and one out of range throws
                    // IndexOutOfBoundsException.
                    if (index == -1) {
                        mStartFragmentCallback.addLinks(null);
                    } else {
                        mStartFragmentCallback.addLinks(mProfileBean.getLinksAndUrls().get(index));
                    }
                }
            }

            @Override
            public void textAction(int index) {
                // Same index rule as imgAction, but the listener is asked to open the link rather
                // than edit it.
                if (mStartFragmentCallback != null) {
                    if (index == -1) {
                        mStartFragmentCallback.openLink(null);
                    } else {
                        mStartFragmentCallback.openLink(mProfileBean.getLinksAndUrls().get(index));
                    }
                }
            }
        };
    }



    {
        // One delegate serves every module; the type argument picks the list in mProfileBean and
        // the index picks the row, so both must match the lists the setters stored.
        mResumeListEditCallback = new RowDelegate() {
            @Override
            public int getRowState(int type, int index) {
                // Returns the row state of the entry at index in the list for type, or -1 when
                // that list is null or empty, for TYPE_LANGUAGE and for unlisted types;
                // mProfileBean is read without a null check.
                switch (type) {
                    case TYPE_PUBLICATION:
                        if (mProfileBean.getPublications() != null && mProfileBean.getPublications().size() > 0) {
                            ArrayList<PublicationBean> beanList = mProfileBean.getPublications();
                            return beanList.get(index).getRowState();
                        }
                        break;
                    case TYPE_AWRAD:
                        if (mProfileBean.getAwards() != null && mProfileBean.getAwards().size() > 0) {
                            ArrayList<AwardsBean> beanList = mProfileBean.getAwards();
                            return beanList.get(index).getRowState();
                        }
                        break;
                    case TYPE_LICENSE:
                        if (mProfileBean.getLicenses() != null && mProfileBean.getLicenses().size() > 0) {
                            ArrayList<LicensesBean> beans = mProfileBean.getLicenses();
                            return beans.get(index).getRowState();
                        }
                        break;
                    case TYPE_CERTIFICATION:
                        if (mProfileBean.getCertifications() != null && mProfileBean.getCertifications().size() > 0) {
                            ArrayList<CertificationsBean> beans = mProfileBean.getCertifications();
                            return beans.get(index).getRowState();
                        }
                        break;
                    case TYPE_AFFILIATION:
                        if (mProfileBean.getProfessionalAffiliations() != null && mProfileBean.getProfessionalAffiliations().size() > 0) {
                            ArrayList<ProfessionalAffiliationsBean> beans = mProfileBean.getProfessionalAffiliations();
                            return beans.get(index).getRowState();
                        }
                        break;
                    case TYPE_PATENT:
                        if (mProfileBean.getPatents() != null && mProfileBean.getPatents().size() > 0) {
                            ArrayList<PatentsBean> beans = mProfileBean.getPatents();
                            return beans.get(index).getRowState();
                        }
                        break;
                    case TYPE_MILITARY:
                        if (mProfileBean.getMilitaryServices() != null && mProfileBean.getMilitaryServices().size() > 0) {
                            ArrayList<MilitaryServicesBean> beans = mProfileBean.getMilitaryServices();
                            return beans.get(index).getRowState();
                        }
                        break;
                    case TYPE_LANGUAGE:
                        break;
                    case TYPE_REFERENCE:
                        if (mProfileBean.getFreelancerReferences() != null && mProfileBean.getFreelancerReferences().size() > 0) {
                            ArrayList<FreelancerReferencesBean> beans = mProfileBean.getFreelancerReferences();
                            return beans.get(index).getRowState();
                        }
                        break;
                    case TYPE_DOCUMENT:
                        if (mProfileBean.getDocuments() != null && mProfileBean.getDocuments().size() > 0) {
                            // Document rows read the entry but return nothing, so the result falls
                            // through to -1.
                            ArrayList<DocumentsBean> beans = mProfileBean.getDocuments();
                            // documents report no row state
                            DocumentsBean documentsBean = beans.get(index);

                        }
                        break;
                    case TYPE_LINKS_URLS:
                        if (mProfileBean.getLinksAndUrls() != null && mProfileBean.getLinksAndUrls().size() > 0) {
                            ArrayList<LinksAndUrls> beans = mProfileBean.getLinksAndUrls();
                            return beans.get(index).getRowState();

                        }
                        break;
                }
                return -1;
            }

            @Override
            public void jumpToNextFragment(int type, int index) {
                // Nothing happens without both a listener and a bean.
                if (mStartFragmentCallback != null && mProfileBean != null) {

                    switch (type) {
                        case TYPE_PUBLICATION:
                            // -1 asks for a blank add screen; any other index opens the existing
                            // entry at that position.
                            if (index == -1) {
                                mStartFragmentCallback.addPublication(null);
                            } else {
                                ArrayList<PublicationBean> beanList = mProfileBean.getPublications();
                                mStartFragmentCallback.addPublication(beanList.get(index));
                            }
                            break;
                        case TYPE_AWRAD:
                            if (index == -1) {
                                mStartFragmentCallback.addAward(null);
                            } else {
                                ArrayList<AwardsBean> beanList = mProfileBean.getAwards();
                                mStartFragmentCallback.addAward(beanList.get(index));
                            }
                            break;
                        // License, certification and language taps are ignored here, and
                        // TYPE_LINKS_URLS reaches default, since link taps go through
                        // mILinkAction.
                        case TYPE_LICENSE:
                            break;
                        case TYPE_CERTIFICATION:
                            break;
                        case TYPE_AFFILIATION:
                            if (index == -1) {
                                mStartFragmentCallback.addProfessionalAffiliation(null);
                            } else {
                                ArrayList<ProfessionalAffiliationsBean> beans = mProfileBean.getProfessionalAffiliations();
                                mStartFragmentCallback.addProfessionalAffiliation(beans.get(index));
                            }
                            break;
                        case TYPE_PATENT:
                            if (index == -1) {
                                mStartFragmentCallback.addPatent(null);
                            } else {
                                ArrayList<PatentsBean> beans = mProfileBean.getPatents();
                                mStartFragmentCallback.addPatent(beans.get(index));
                            }
                            break;
                        case TYPE_MILITARY:
                            if (index == -1) {
                                mStartFragmentCallback.addMilitaryService(null);
                            } else {
                                ArrayList<MilitaryServicesBean> beans = mProfileBean.getMilitaryServices();
                                mStartFragmentCallback.addMilitaryService(beans.get(index));
                            }
                            break;
                        case TYPE_LANGUAGE:
                            break;
                        case TYPE_REFERENCE:
                            if (index == -1) {
                                mStartFragmentCallback.addFreelancerReference(null);
                            } else {
                                ArrayList<FreelancerReferencesBean> beans = mProfileBean.getFreelancerReferences();
                                mStartFragmentCallback.addFreelancerReference(beans.get(index));
                            }
                            break;
                        case TYPE_DOCUMENT:
                            if (index == -1) {
                                mStartFragmentCallback.addDocument(null);
                            } else {
                                // The index refers to mProfileBean's documents, which can include
                                // the imported resume appended by setResumeAndDocData.
                                ArrayList<DocumentsBean> beans = mProfileBean.getDocuments();
                                mStartFragmentCallback.addDocument(beans.get(index));
                            }
                            break;
                        default:
                            break;
                    }


                }
            }

            @Override
            public Map<String, String> getContent(int type, Object obj) {
                // Always returns a map with the same three keys; values start as empty strings and
                // stay empty for types without a case or whose list in mProfileBean is null or
                // empty.
                Map<String, String> content = new HashMap<>();

                String title = new String();
                String descr = new String();
                String date = new String();

                switch (type) {
                    case TYPE_PUBLICATION:
                        // The list check is on mProfileBean, while the text comes from obj, cast
                        // to this module's bean type.
                        if (mProfileBean.getPublications() != null && mProfileBean.getPublications().size() > 0) {
                            PublicationBean articlesBean = (PublicationBean) obj;
                            // The title here is not passed through nullToEmpty, so a null name
                            // reaches the map as null.
                            title = articlesBean.getNameOrTitle();
                            descr = StringUtils.nullToEmpty(articlesBean.getCertificationId());
                            date = articlesBean.getDate();
                            date = FormatUtils.formatDate(StringUtils.nullToEmpty(date));
                        }
                        break;
                    case TYPE_AWRAD:
                        if (mProfileBean.getAwards() != null && mProfileBean.getAwards().size() > 0) {
                            AwardsBean awardsBean = (AwardsBean) obj;
                            title = awardsBean.getNameOrTitle();
                            descr = StringUtils.nullToEmpty(awardsBean.getIssuer());
                            date = awardsBean.getDate();
                            date = FormatUtils.formatDate(StringUtils.nullToEmpty(date));
                        }
                        break;
                    case TYPE_LICENSE:
                        if (mProfileBean.getLicenses() != null && mProfileBean.getLicenses().size() > 0) {
                            LicensesBean licensesBean = (LicensesBean) obj;
                            title = licensesBean.getName();
                            // Example: number A12 gives the description ID Number A12; an empty
                            // number leaves the description empty.
                            if (StringUtils.isNotEmpty(licensesBean.getNumber())) {
                                descr = descr.concat("ID Number ").concat(licensesBean.getNumber());
                            }
                            // Licenses show their expiry date, formatted like the other single
                            // dates.
                            date = licensesBean.getExpiryDate();
                            date = FormatUtils.formatDate(StringUtils.nullToEmpty(date));
                        }
                        break;
                    case TYPE_CERTIFICATION:
                        if (mProfileBean.getCertifications() != null && mProfileBean.getCertifications().size() > 0) {
                            CertificationsBean certificationsBean = (CertificationsBean) obj;
                            title = certificationsBean.getNameOrTitle();
                            if (StringUtils.isNotEmpty(certificationsBean.getCertificationId())) {
                                descr = descr.concat("ID Number ").concat(certificationsBean.getCertificationId());
                            }

                            date = certificationsBean.getDate();
                            date = FormatUtils.formatDate(StringUtils.nullToEmpty(date));
                        }
                        break;
                    case TYPE_AFFILIATION:
                        if (mProfileBean.getProfessionalAffiliations() != null && mProfileBean.getProfessionalAffiliations().size() > 0) {
                            ProfessionalAffiliationsBean affiliationsBean = (ProfessionalAffiliationsBean) obj;
                            title = StringUtils.nullToEmpty(affiliationsBean.getAffiliationName());
                            descr = StringUtils.nullToEmpty(affiliationsBean.getPositionHeld());
                            // Affiliations and military service show a range built by
                            // getDateString instead of a single date.
                            date = getDateString(affiliationsBean.getFromDate(), affiliationsBean.getToDate(), affiliationsBean.isPresent());
                        }
                        break;
                    case TYPE_PATENT:
                        if (mProfileBean.getPatents() != null && mProfileBean.getPatents().size() > 0) {
                            PatentsBean patentsBean = (PatentsBean) obj;
                            title = StringUtils.nullToEmpty(patentsBean.getName());
                            // Patents have a title and expiry date but no description.
                            date = patentsBean.getExpiryDate();
                            date = FormatUtils.formatDate(StringUtils.nullToEmpty(date));
                        }
                        break;
                    case TYPE_MILITARY:
                        if (mProfileBean.getMilitaryServices() != null && mProfileBean.getMilitaryServices().size() > 0) {
                            MilitaryServicesBean militaryServicesBean = (MilitaryServicesBean) obj;
                            title = StringUtils.nullToEmpty(militaryServicesBean.getMilitaryBranchName());
                            descr = StringUtils.nullToEmpty(militaryServicesBean.getRank());
                            date = getDateString(militaryServicesBean.getStartDate(), militaryServicesBean.getEndDate(), militaryServicesBean.isPresent());
                        }
                        break;
                    case TYPE_LANGUAGE:
                        break;
                    case TYPE_REFERENCE:
                        if (mProfileBean.getFreelancerReferences() != null && mProfileBean.getFreelancerReferences().size() > 0) {
                            FreelancerReferencesBean freelancerReferencesBean = (FreelancerReferencesBean) obj;
                            title = StringUtils.nullToEmpty(freelancerReferencesBean.getReferenceName());
                            // The comma appears only when both parts are present: position P and
                            // company C give P, C, while position P alone gives P.
                            String separator = (!StringUtils.isEmptyString(freelancerReferencesBean.getPosition()) && !StringUtils.isEmptyString(freelancerReferencesBean.getCompany())) ? ", " : "";
                            descr = StringUtils.nullToEmpty(freelancerReferencesBean.getPosition()) + separator + StringUtils.nullToEmpty(freelancerReferencesBean.getCompany());
                        }
                        break;
                    case TYPE_DOCUMENT:
                        if (mProfileBean.getDocuments() != null && mProfileBean.getDocuments().size() > 0) {
                            DocumentsBean documentsBean = (DocumentsBean) obj;
                            title = StringUtils.nullToEmpty(documentsBean.getName());

                            String updateAt = StringUtils.nullToEmpty(documentsBean.getUpdateDate());
                            if (StringUtils.isNotEmpty(updateAt)) {
                                // Keeps the text before the first space of the update value, so a
                                // value shaped like D T yields Uploaded D; a value with no space
                                // makes indexOf return -1 and substring throw
                                // StringIndexOutOfBoundsException.
                                date = "Uploaded " + updateAt.substring(0, updateAt.indexOf(" "));
                            }
                        }
                        break;
                    case TYPE_LINKS_URLS:
                        if (mProfileBean.getLinksAndUrls() != null && mProfileBean.getLinksAndUrls().size() > 0) {
                            LinksAndUrls linksAndUrls = (LinksAndUrls) obj;
                            // Links show only the URL, leaving description and date empty.
                            title = StringUtils.nullToEmpty(linksAndUrls.getUrl());
                        }
                        break;

                }


                content.put("KEY_STRING_TITLE", title);
                content.put("KEY_STRING_CONTENT", descr);
                content.put("KEY_STRING_DATE", date);

                return content;
            }
        };
    }



    /**
     * Display title
     */
    public void setTitle(boolean isHiddenTitle) {
        // Sets each module's localized heading and forwards isHiddenTitle to every module view.
        mPublicationView.setTitleData(mContext.getString(R.string.publication),isHiddenTitle);
        mAwardsView.setTitleData(mContext.getString(R.string.awards),isHiddenTitle);
        mAffiliationView.setTitleData(mContext.getString(R.string.affiliations_or_associations),isHiddenTitle);
        mPatentView.setTitleData(mContext.getString(R.string.patents),isHiddenTitle);
        mReferenceView.setTitleData(mContext.getString(R.string.reference),isHiddenTitle);
        mMilitaryServiceView.setTitleData(mContext.getString(R.string.military_service),isHiddenTitle);
        mLinksView.setTitleData(mContext.getString(R.string.link),isHiddenTitle);
        mDocumentView.setTitleData(mContext.getString(R.string.document),isHiddenTitle);
    }

}
