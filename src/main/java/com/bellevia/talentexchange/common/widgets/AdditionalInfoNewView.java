/*
 * Renders the additional-information area of a profile as eight card sections (publications,
 * awards, patents, affiliations, military service, references, links, documents), plus a header, a
 * See All button, a View History button and a Clear Resume button. setData zeroes shared counters
 * and calls each section setter in a fixed order, then decides the See All, header and button
 * visibility. In editable mode only the first three non-empty sections are shown. Each setter also
 * stores its list back into the held ProfileBean, which the row delegate and link listener later
 * index by row position to supply row text, row state and navigation targets through
 * ProfileListener.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.support.v7.widget.CardView;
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

public class AdditionalInfoNewView extends LinearLayout {

    private static final String TAG = "AdditionalInfoView";
    public static final int DOCUMENT_TITLE_BEFORE_LENGTH = 20;
    public static final int DOCUMENT_NAME_MAX_LENGTH = 30;
    /**
     * A section with more than this many items turns on the See All button. Any section with two
     * or more entries therefore triggers it.
     */
    public static final int MAX_SEE_ALL_COUNT = 1;

    /**
     * Section ids handed to each list view in setStartFragmentCallback and passed back to the row
     * delegate, whose switches choose the bean type and profile list by them. Each must stay
     * distinct and match a case there. An id with no case, such as TYPE_LANGUAGE, gets empty text
     * and row state -1.
     */
    public static final int TYPE_PUBLICATION = 3;
    public static final int TYPE_AWRAD = 4;
    public static final int TYPE_CERTIFICATION = 5;
    public static final int TYPE_LICENSE = 6;
    public static final int TYPE_AFFILIATION = 7;
    public static final int TYPE_PATENT = 8;
    public static final int TYPE_MILITARY = 10;
    public static final int TYPE_LANGUAGE = 11;
    public static final int TYPE_REFERENCE = 12;
    public static final int TYPE_DOCUMENT = 13;
    public static final int TYPE_LINKS_URLS = 14;
    /**
     * Cap on how many non-empty sections are made visible in editable mode. Later non-empty
     * sections are hidden but still counted in mLabelCount.
     */
    private final int MAX_SHOW = 3;

    Context mContext;
    /**
     * Receiver for the header icon and the three buttons. It may stay null, and then those clicks
     * do nothing.
     */
    AdditionalInfoView.OnAdditionalInfoCallback onAdditionalInfoCallback;
    /**
     * Profile that the delegate and link listener index into by position. setData sets it, and
     * every section setter writes its list back into it.
     */
    ProfileBean mProfileBean;
    ResumeAdditionInfoListView mPublicationView;//publication
    ResumeAdditionInfoListView mAwardsView; //Award
    ResumeAdditionInfoListView mPatentView; //PatentsBean
    ResumeAdditionInfoListView mAffiliationView; //Affiliation
    ResumeAdditionInfoListView mReferenceView; // freelance reference
    ResumeAdditionInfoListView mMilitaryServiceView;//Military Service
    ResumeLinkListView mLinksView;//Links
    ResumeAdditionInfoListView mDocumentView;//Document

    CardView mCvPublicationView;//publication
    CardView mCvAwardsView; //Award
    CardView mCvPatentView; //PatentsBean
    CardView mCvAffiliationView; //Affiliation
    CardView mCvReferenceView; // freelance reference
    CardView mCvMilitaryServiceView;//Military Service
    CardView mCvLinksView;//Links
    CardView mCvDocumentView;//Document
    /**
     * Number of sections made visible so far in the current editable pass. Compared against
     * MAX_SHOW to decide whether the next non-empty section gets a slot.
     */
    private int mShowCount;
    private RightImgTextView mTvTitle;
    private Button mBtnSeeAllInfo;
    private Button mBtnViewHistory;
    private Button mBtnClearResume;
    /**
     * Set when any counted section holds more than MAX_SEE_ALL_COUNT items. Together with
     * mLabelCount it decides See All visibility.
     */
    private boolean mIsShowSeeAll = false;
    /**
     * Number of non-empty sections seen in editable mode, shown or not. A value above MAX_SHOW
     * means some were hidden, so See All appears.
     */
    private int mLabelCount = 0;
    /**
     * Handles the link list's two row actions: the image action goes to the add or edit link flow,
     * and the text action opens the link. Position -1 passes null, meaning no existing entry. Any
     * other position reads that entry from mProfileBean's link list, so a profile holding that
     * many links must already be stored.
     */
    private ActionListener mILinkAction = new ActionListener() {

        @Override
        public void imgAction(int position) {
            if (mStartFragmentCallback != null) {
                if (position == -1) {
                    mStartFragmentCallback.addLinks(null);

                } else {
                    mStartFragmentCallback.addLinks(mProfileBean.getLinksAndUrls().get(position));
                }
            }
        }

        @Override
        public void textAction(int position) {
            if (mStartFragmentCallback != null) {
                if (position == -1) {
                    mStartFragmentCallback.openLink(null);

                } else {
                    mStartFragmentCallback.openLink(mProfileBean.getLinksAndUrls().get(position));
                }
            }
        }
    };
    /**
     * Navigation target for edit, add and link actions. It stays null until
     * setStartFragmentCallback runs, and each delegate and link path checks it before use.
     */
    private ProfileListener mStartFragmentCallback;
    /**
     * Single row delegate shared by all list sections. Each call carries the section id that
     * selects the bean type and the profile list to read. The object given to getContent must be
     * the bean class that id maps to, or the cast throws ClassCastException.
     */
    private RowDelegate mResumeListEditCallback = new RowDelegate() {

        // Builds the three display strings for one row under the keys KEY_STRING_TITLE,
        // KEY_STRING_CONTENT and KEY_STRING_DATE. An unknown id, or a null or empty profile list
        // for that section, leaves all three as empty strings.
        @Override
        public Map<String, String> getContent(int id, Object obj) {
            Map<String, String> map = new HashMap<String, String>();
            String title = new String();
            String content = new String();
            String date = new String();
            switch (id) {
                case TYPE_AFFILIATION:
                    if (mProfileBean.getProfessionalAffiliations() != null && mProfileBean.getProfessionalAffiliations().size() > 0) {
                        ProfessionalAffiliationsBean affiliationsBean = (ProfessionalAffiliationsBean) obj;
                        title = StringUtils.trimOrEmpty(affiliationsBean.getAffiliationName());
                        content = StringUtils.trimOrEmpty(affiliationsBean.getPositionHeld());
                        String affiliationDate = affiliationsBean.getFromDate();
                        String toDate = affiliationsBean.getToDate();
                        boolean isPresent = affiliationsBean.isPresent();
                        // Affiliation and military rows show a month-year range built by
                        // getDateString. The other dated sections format a single date.
                        date = getDateString(affiliationDate, toDate, isPresent);
                    }
                    break;
                case TYPE_MILITARY:
                    if (mProfileBean.getMilitaryServices() != null && mProfileBean.getMilitaryServices().size() > 0) {
                        MilitaryServicesBean militaryServicesBean = (MilitaryServicesBean) obj;
                        title = StringUtils.trimOrEmpty(militaryServicesBean.getMilitaryBranchName());
                        content = StringUtils.trimOrEmpty(militaryServicesBean.getRank());
                        String startDate = militaryServicesBean.getStartDate();
                        String endDate = militaryServicesBean.getEndDate();
                        boolean present = militaryServicesBean.isPresent();
                        date = getDateString(startDate, endDate, present);

                    }
                    break;
                case TYPE_PUBLICATION:
                    if (mProfileBean.getPublications() != null && mProfileBean.getPublications().size() > 0) {
                        PublicationBean publication = (PublicationBean) obj;
                        title = publication.getNameOrTitle();
                        // Publication rows show the bean's certification id, trimmed, as their
                        // second line.
                        content = StringUtils.trimOrEmpty(publication.getCertificationId());
                        String certDate = publication.getDate();
                        date = FormatUtils.formatDate(StringUtils.trimOrEmpty(certDate));
                    }
                    break;
                case TYPE_PATENT:
                    if (mProfileBean.getPatents() != null && mProfileBean.getPatents().size() > 0) {
                        PatentsBean patentBean = (PatentsBean) obj;
                        title = StringUtils.trimOrEmpty(patentBean.getName());
                        String expiryDate = patentBean.getExpiryDate();
                        // Patents set no content, so only the name and the expiry date reach the
                        // row.
                        date = FormatUtils.formatDate(StringUtils.trimOrEmpty(expiryDate));
                    }
                    break;
                case TYPE_AWRAD:
                    if (mProfileBean.getAwards() != null && mProfileBean.getAwards().size() > 0) {
                        AwardsBean awardsBean = (AwardsBean) obj;
                        title = awardsBean.getNameOrTitle();
                        content = StringUtils.trimOrEmpty(awardsBean.getIssuer());
                        String certDate = awardsBean.getDate();
                        date = FormatUtils.formatDate(StringUtils.trimOrEmpty(certDate));

                    }
                    break;
                case TYPE_CERTIFICATION:
                    if (mProfileBean.getCertifications() != null && mProfileBean.getCertifications().size() > 0) {
                        CertificationsBean certificationsBean = (CertificationsBean) obj;
                        title = certificationsBean.getNameOrTitle();
                        if (StringUtils.isNotEmpty(certificationsBean.getCertificationId())) {
                            // content starts empty, so an id X becomes "ID Number X". An empty id
                            // leaves content empty.
                            content = content.concat("ID Number ").concat(certificationsBean.getCertificationId());
                        }
                        String certDate = certificationsBean.getDate();
                        date = FormatUtils.formatDate(StringUtils.trimOrEmpty(certDate));
                    }
                    break;
                case TYPE_LICENSE:
                    if (mProfileBean.getLicenses() != null && mProfileBean.getLicenses().size() > 0) {
                        LicensesBean licensesBean = (LicensesBean) obj;
                        title = licensesBean.getName();
                        if (StringUtils.isNotEmpty(licensesBean.getNumber())) {
                            // Same pattern as certifications: a license number X becomes "ID
                            // Number X", and no number leaves content empty.
                            content = content.concat("ID Number ").concat(licensesBean.getNumber());
                        }
                        String licensesDate = licensesBean.getExpiryDate();
                        date = FormatUtils.formatDate(StringUtils.trimOrEmpty(licensesDate));
                    }
                    break;
                case TYPE_LINKS_URLS:
                    if (mProfileBean.getLinksAndUrls() != null && mProfileBean.getLinksAndUrls().size() > 0) {
                        LinksAndUrls linksAndUrls = (LinksAndUrls) obj;
                        // Link rows fill only the title with the trimmed URL; content and date
                        // stay empty.
                        title = StringUtils.trimOrEmpty(linksAndUrls.getUrl());
                    }
                    break;
                case TYPE_REFERENCE:
                    if (mProfileBean.getFreelancerReferences() != null && mProfileBean.getFreelancerReferences().size() > 0) {
                        FreelancerReferencesBean freelancerReferencesBean = (FreelancerReferencesBean) obj;
                        title = StringUtils.trimOrEmpty(freelancerReferencesBean.getReferenceName());
                        // The comma goes in only when both position and company are non-empty.
                        // Position P and company C give "P, C", while an empty company gives just
                        // "P", and the outer trim drops stray spaces.
                        String spliteTag = StringUtils.isEmptyString(freelancerReferencesBean.getPosition()) || StringUtils.isEmptyString(freelancerReferencesBean.getCompany()) ? "" : ", ";
                        content = StringUtils.trimOrEmpty(StringUtils.trimOrEmpty(freelancerReferencesBean.getPosition()) + spliteTag + StringUtils.trimOrEmpty(freelancerReferencesBean.getCompany()));
                    }
                    break;
                case TYPE_DOCUMENT:
                    if (mProfileBean.getDocuments() != null && mProfileBean.getDocuments().size() > 0) {
                        DocumentsBean documentsBean = (DocumentsBean) obj;
                        title = StringUtils.trimOrEmpty(documentsBean.getName());
                        String uploadedDate = StringUtils.trimOrEmpty(documentsBean.getUpdateDate());
                        if (StringUtils.isNotEmpty(uploadedDate)) {
                            // Keeps only the text before the first space, so a value "D T" becomes
                            // "Uploaded D". A value with no space is used whole, and a blank value
                            // leaves date empty.
                            int spaceIndex = uploadedDate.indexOf(" ");
                            date = "Uploaded " + (spaceIndex < 0 ? uploadedDate : uploadedDate.substring(0, spaceIndex));
                        }
                    }
                    break;
                default:
                    break;
            }
            map.put("KEY_STRING_TITLE", title);
            map.put("KEY_STRING_CONTENT", content);
            map.put("KEY_STRING_DATE", date);
            return map;
        }

        // Returns the row state of the entry at position for the section id. It returns -1 for an
        // unknown id, a null or empty list, or any document row. A position outside a non-empty
        // list throws IndexOutOfBoundsException from ArrayList.get.
        @Override
        public int getRowState(int id, int position) {
            switch (id) {
                case TYPE_AFFILIATION:
                    if (mProfileBean.getProfessionalAffiliations() != null && mProfileBean.getProfessionalAffiliations().size() > 0) {
                        return mProfileBean.getProfessionalAffiliations().get(position).getRowState();
                    }
                    break;
                case TYPE_MILITARY:
                    if (mProfileBean.getMilitaryServices() != null && mProfileBean.getMilitaryServices().size() > 0) {
                        return mProfileBean.getMilitaryServices().get(position).getRowState();
                    }
                    break;
                case TYPE_PUBLICATION:
                    if (mProfileBean.getPublications() != null && mProfileBean.getPublications().size() > 0) {
                        return mProfileBean.getPublications().get(position).getRowState();
                    }
                    break;
                case TYPE_PATENT:
                    if (mProfileBean.getPatents() != null && mProfileBean.getPatents().size() > 0) {
                        return mProfileBean.getPatents().get(position).getRowState();
                    }
                    break;
                case TYPE_AWRAD:
                    if (mProfileBean.getAwards() != null && mProfileBean.getAwards().size() > 0) {
                        return mProfileBean.getAwards().get(position).getRowState();
                    }
                    break;
                case TYPE_CERTIFICATION:
                    if (mProfileBean.getCertifications() != null && mProfileBean.getCertifications().size() > 0) {
                        return mProfileBean.getCertifications().get(position).getRowState();
                    }
                    break;
                case TYPE_LICENSE:
                    if (mProfileBean.getLicenses() != null && mProfileBean.getLicenses().size() > 0) {
                        return mProfileBean.getLicenses().get(position).getRowState();
                    }
                    break;
                case TYPE_LINKS_URLS:
                    if (mProfileBean.getLinksAndUrls() != null && mProfileBean.getLinksAndUrls().size() > 0) {
                        return mProfileBean.getLinksAndUrls().get(position).getRowState();
                    }
                    break;
                case TYPE_REFERENCE:
                    if (mProfileBean.getFreelancerReferences() != null && mProfileBean.getFreelancerReferences().size() > 0) {
                        return mProfileBean.getFreelancerReferences().get(position).getRowState();
                    }
                    break;
                case TYPE_DOCUMENT:
                    if (mProfileBean.getDocuments() != null && mProfileBean.getDocuments().size() > 0) {
                        // documents have no row state; the lookup only checks the position
                        mProfileBean.getDocuments().get(position);
                    }
                    break;
                default:
                    break;
            }
            // Reached whenever no case returned, which always includes document rows.
            return -1;
        }

        // Opens the add or edit screen for a row. Position -1 passes null to mean a new entry;
        // otherwise the entry at that position in mProfileBean is passed. Links, certifications
        // and licenses have no case here, so this does nothing for them; link rows are routed
        // through mILinkAction instead.
        @Override
        public void jumpToNextFragment(int id, int position) {
            // Without a listener there is nowhere to navigate, and without a profile there is
            // nothing to index, so the call is dropped.
            if (mStartFragmentCallback == null || mProfileBean == null) return;
            switch (id) {
                case TYPE_AFFILIATION:
                    if (position == -1) {
                        mStartFragmentCallback.addProfessionalAffiliation(null);
                    } else {
                        mStartFragmentCallback.addProfessionalAffiliation(mProfileBean.getProfessionalAffiliations().get(position));
                    }
                    break;
                case TYPE_MILITARY:
                    if (position == -1) {
                        mStartFragmentCallback.addMilitaryService(null);
                    } else {
                        mStartFragmentCallback.addMilitaryService(mProfileBean.getMilitaryServices().get(position));
                    }
                    break;
                case TYPE_PUBLICATION:
                    if (position == -1) {
                        mStartFragmentCallback.addPublication(null);
                    } else {
                        mStartFragmentCallback.addPublication(mProfileBean.getPublications().get(position));
                    }
                    break;
                case TYPE_PATENT:
                    if (position == -1) {
                        mStartFragmentCallback.addPatent(null);
                    } else {
                        mStartFragmentCallback.addPatent(mProfileBean.getPatents().get(position));
                    }
                    break;
                case TYPE_AWRAD:
                    if (position == -1) {
                        mStartFragmentCallback.addAward(null);
                    } else {
                        mStartFragmentCallback.addAward(mProfileBean.getAwards().get(position));
                    }
                    break;
                case TYPE_REFERENCE:
                    if (position == -1) {
                        mStartFragmentCallback.addFreelancerReference(null);
                    } else {
                        mStartFragmentCallback.addFreelancerReference(mProfileBean.getFreelancerReferences().get(position));
                    }
                    break;
                case TYPE_DOCUMENT:
                    if (position == -1) {
                        mStartFragmentCallback.addDocument(null);
                    } else {
                        mStartFragmentCallback.addDocument(mProfileBean.getDocuments().get(position));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Inflates the section layout into this view and looks up the eight list views, their eight
     * cards, the header and the three buttons. The header text is fixed here. The header icon and
     * the buttons are wired to the inner action classes, which forward to
     * onAdditionalInfoCallback.
     */
    public AdditionalInfoNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // With a non-null root, the two-argument inflate attaches the layout to this view and
        // returns the root, so the cast yields this view itself.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_additional_info_new_view, this);

        mPublicationView = (ResumeAdditionInfoListView) view.findViewById(R.id.resume_publication);
        mAwardsView = (ResumeAdditionInfoListView) view.findViewById(R.id.resume_awards);
        mPatentView = (ResumeAdditionInfoListView) view.findViewById(R.id.resume_patent);
        mAffiliationView = (ResumeAdditionInfoListView) view.findViewById(R.id.resume_affiliation);
        mReferenceView = (ResumeAdditionInfoListView) view.findViewById(R.id.resume_reference);
        mMilitaryServiceView = (ResumeAdditionInfoListView) view.findViewById(R.id.resume_military_service);
        mLinksView = (ResumeLinkListView) view.findViewById(R.id.resume_links);
        mDocumentView = (ResumeAdditionInfoListView) view.findViewById(R.id.resume_documents);

        mCvPublicationView = (CardView) view.findViewById(R.id.card_resume_publication);
        mCvAwardsView = (CardView) view.findViewById(R.id.card_resume_awards);
        mCvPatentView = (CardView) view.findViewById(R.id.card_resume_patent);
        mCvAffiliationView = (CardView) view.findViewById(R.id.card_resume_affiliation);
        mCvReferenceView = (CardView) view.findViewById(R.id.card_resume_reference);
        mCvMilitaryServiceView = (CardView) view.findViewById(R.id.card_resume_military_service);
        mCvLinksView = (CardView) view.findViewById(R.id.card_resume_links);
        mCvDocumentView = (CardView) view.findViewById(R.id.card_resume_documents);
        mTvTitle = (RightImgTextView) view.findViewById(R.id.resume_additional_info);
        mTvTitle.setContentText("Additional Information");
        mTvTitle.setOnRightImageClickListener(new OnAdditionalInfoAction());

        mBtnSeeAllInfo = (Button) view.findViewById(R.id.btn_see_all);
        mBtnViewHistory = (Button) view.findViewById(R.id.btn_view_history);
        mBtnClearResume = (Button) view.findViewById(R.id.btn_clear_resume);

        mBtnSeeAllInfo.setOnClickListener(new OnSeeAllInfoAction());
        mBtnViewHistory.setOnClickListener(new OnViewHistoryAction());
        mBtnClearResume.setOnClickListener(new OnClearResumeAction());

    }

    /**
     * Builds "start — end" from month-year formatted dates. present replaces the end with the
     * localized present string and takes priority over endDate. An empty start still gets the
     * separator, so an end date alone gives " — end", and an empty start and end with present
     * false give an empty string.
     */
    private String getDateString(String startDate, String endDate, boolean present) {
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(startDate)) {
            buffer.append(FormatUtils.formatMonthYear(startDate));
        }
        if (present) {
            buffer.append(" — ");
            String strPresent = mContext.getResources().getString(R.string.pro_edit_edu_present);
            buffer.append(strPresent);
        } else if (!TextUtils.isEmpty(endDate)) {
            buffer.append(" — ");
            String endDateString = FormatUtils.formatMonthYear(endDate);
            buffer.append(endDateString);
        }
        return buffer.toString();
    }

    /**
     * Wraps the profile's imported resume as a document entry flagged as imported, so it can sit
     * in the documents list. The profile id comes from Integer.parseInt on the user id string,
     * which throws NumberFormatException if that string is not a decimal integer.
     */
    private DocumentsBean resumeToDocument(ProfileBean profileBean) {
        DocumentsBean documentsBean = new DocumentsBean();
        documentsBean.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
        documentsBean.setId(profileBean.getResumeDocumentId());
        documentsBean.setName(profileBean.getResumeName());
        documentsBean.setUpdateDate(profileBean.getResumeUploadedDate());
        documentsBean.setImportResumeDoc(true);
        return documentsBean;
    }

    /**
     * See All shows when any counted section holds more than one item, or when more than MAX_SHOW
     * sections have data. Read-only passes never touch either counter, so after setData zeroes
     * them See All stays hidden in read-only mode.
     */
    private void setIsVisibleSeeAll() {
        mBtnSeeAllInfo.setVisibility(mIsShowSeeAll || mLabelCount > MAX_SHOW ? View.VISIBLE : View.GONE);
    }

    /**
     * Same cap-and-count rule as the public section setters.
     */
    private void setResumeAdditionalView(ResumeAdditionInfoListView resumeView, ArrayList<Object> arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            if (mShowCount < MAX_SHOW) {
                resumeView.setVisibility(View.VISIBLE);
                mShowCount++;
            } else {
                resumeView.setVisibility(View.GONE);
            }
            mLabelCount++;
            if (arrayList.size() > MAX_SEE_ALL_COUNT) {
                mIsShowSeeAll = true;
            }
        } else {
            resumeView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the resume to the documents list when the profile has one, creating the list if it was
     * null, then hands the list to setDocumentData. The id loop keeps the resume from appearing
     * twice when an entry with the same id is already present.
     */
    private void setResumeAndDocData(ProfileBean profileBean, boolean isReadOnly, boolean isEdit) {
        ArrayList<DocumentsBean> documentsBeans = profileBean.getDocuments();
        // A resume id of 0 or an empty resume name means there is no resume, and the documents
        // list passes through unchanged.
        if (profileBean.getResumeDocumentId() != 0 && StringUtils.isNotEmpty(profileBean.getResumeName())) {
            DocumentsBean resumeDocBean = resumeToDocument(profileBean);
            if (documentsBeans == null) {
                documentsBeans = new ArrayList<DocumentsBean>();
            }

            boolean isDocBeEmpty = true;
            for (int i = 0; i < documentsBeans.size(); i++) {
                if (documentsBeans.get(i).getId() == resumeDocBean.getId()) {
                    isDocBeEmpty = false;
                }
            }
            // only add one object!
            if (isDocBeEmpty) {
                documentsBeans.add(resumeDocBean);
            }

        }

        setDocumentData(documentsBeans, isReadOnly, isEdit);
    }

    /**
     * Sets visibility for the affiliation card and list, fills the list, and stores the list in
     * mProfileBean, which must already be set or the store throws NullPointerException. Read-only
     * mode skips the counters and hides the section only for an empty list. Editable mode uses the
     * cap-and-count rule. Called on its own, it neither zeroes the counters nor refreshes See All.
     */
    public void setAffiliationData(ArrayList<ProfessionalAffiliationsBean> affiliationsBeans, boolean isReadOnly, boolean isCanEdit) {
        if (isReadOnly) {
            if (affiliationsBeans == null || affiliationsBeans.size() != 0) {
                mCvAffiliationView.setVisibility(View.VISIBLE);
                mAffiliationView.setVisibility(View.VISIBLE);
            } else {
                mCvAffiliationView.setVisibility(View.GONE);
                mAffiliationView.setVisibility(View.GONE);
            }
        } else {

            // The first MAX_SHOW non-empty sections, in call order, take the visible slots. A
            // non-empty section past the cap is hidden but still counted, so See All can reveal
            // it.
            if (affiliationsBeans != null && affiliationsBeans.size() > 0) {
                if (mShowCount < MAX_SHOW) {
                    mCvAffiliationView.setVisibility(View.VISIBLE);
                    mAffiliationView.setVisibility(View.VISIBLE);
                    mShowCount++;
                } else {
                    mCvAffiliationView.setVisibility(View.GONE);
                    mAffiliationView.setVisibility(View.GONE);
                }
                mLabelCount++;
                if (affiliationsBeans.size() > MAX_SEE_ALL_COUNT) {
                    mIsShowSeeAll = true;
                }
            } else {
                mCvAffiliationView.setVisibility(View.GONE);
                mAffiliationView.setVisibility(View.GONE);
            }
        }

        mAffiliationView.setContentData(affiliationsBeans, isReadOnly, isCanEdit);
        // The list is stored after the rows are filled so mProfileBean matches what the rows
        // display. The delegate indexes this same list by row position.
        mProfileBean.setProfessionalAffiliations(affiliationsBeans);

    }

    /**
     * Same visibility and counting rule as setAffiliationData, applied to the awards card; the
     * list is also stored in mProfileBean.
     */
    public void setAwardData(ArrayList<AwardsBean> awardsBeans, boolean isReadOnly, boolean isCanEdit) {
        if (isReadOnly) {
            if (awardsBeans == null || awardsBeans.size() != 0) {
                mCvAwardsView.setVisibility(View.VISIBLE);
                mAwardsView.setVisibility(View.VISIBLE);
            } else {
                mCvAwardsView.setVisibility(View.GONE);
                mAwardsView.setVisibility(View.GONE);
            }
        } else {
            if (awardsBeans != null && awardsBeans.size() > 0) {
                if (mShowCount < MAX_SHOW) {
                    mCvAwardsView.setVisibility(View.VISIBLE);
                    mAwardsView.setVisibility(View.VISIBLE);
                    mShowCount++;
                } else {
                    mAwardsView.setVisibility(View.GONE);
                    mCvAwardsView.setVisibility(View.GONE);
                }
                mLabelCount++;
                if (awardsBeans.size() > MAX_SEE_ALL_COUNT) {
                    mIsShowSeeAll = true;
                }
            } else {
                mAwardsView.setVisibility(View.GONE);
                mCvAwardsView.setVisibility(View.GONE);
            }
        }

        mAwardsView.setContentData(awardsBeans, isReadOnly, isCanEdit);
        mProfileBean.setAwards(awardsBeans);

    }

    /**
     * Entry point that first resets every section title to its non-edit form, then renders the
     * profile in non-edit state.
     */
    public void setData(ProfileBean profileBean, boolean isReadOnly) {
        setTitle(false);
        setData(profileBean, isReadOnly, false);
    }

    /**
     * @param profileBean profile whose additional information is shown
     * @param isReadOnly  is read-only page?
     * @param isEdit      is edit state?
     */
    public void setData(ProfileBean profileBean, boolean isReadOnly, boolean isEdit) {
        // Stored before the null check, so a null profile also clears the profile the delegate and
        // link listener read.
        this.mProfileBean = profileBean;
        if (profileBean == null) {
            LogUtils.logInfo(TAG, "ProfileBean is null");
            return;
        }

        // The section setters add to these counters, so each full pass starts from zero.
        mShowCount = 0;
        mLabelCount = 0;
        mIsShowSeeAll = false;

        // Call order decides which sections take the MAX_SHOW slots in editable mode. Example:
        // with publications, awards, patents and military service non-empty and the rest empty,
        // the first three are shown and military is hidden. mLabelCount ends at 4, which exceeds
        // 3, so See All appears.
        setPublicationData(profileBean.getPublications(), isReadOnly, isEdit);
        setAwardData(profileBean.getAwards(), isReadOnly, isEdit);
        setPatentData(profileBean.getPatents(), isReadOnly, isEdit);
        setAffiliationData(profileBean.getProfessionalAffiliations(), isReadOnly, isEdit);
        setMilitaryServiceData(profileBean.getMilitaryServices(), isReadOnly, isEdit);
        setReferenceData(profileBean.getFreelancerReferences(), isReadOnly, isEdit);
        setLinksUrlsData(profileBean.getLinksAndUrls(), isReadOnly, isEdit);
        // Runs last, so documents get a slot only when fewer than three earlier sections had data.
        setResumeAndDocData(profileBean, isReadOnly, isEdit);

        // Must follow all section setters, since it reads the counters they set.
        setIsVisibleSeeAll();
        // The header is hidden in edit state, and its right icon shows only when the page is not
        // read-only. Clear Resume and View History show only when the page is neither read-only
        // nor in edit state.
        mTvTitle.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        mTvTitle.setRightIconVisible(!isReadOnly);
        mBtnClearResume.setVisibility(isReadOnly || isEdit ? View.GONE : View.VISIBLE);
        mBtnViewHistory.setVisibility(isReadOnly || isEdit ? View.GONE : View.VISIBLE);

    }

    /**
     * Same visibility and counting rule as setAffiliationData, applied to the documents card.
     * setResumeAndDocData calls it with the resume already merged in, so the resume counts as a
     * document item for See All.
     */
    public void setDocumentData(ArrayList<DocumentsBean> documentsBeans, boolean isReadOnly, boolean isCanEdit) {
        if (isReadOnly) {
            if (documentsBeans == null || documentsBeans.size() != 0) {
                mCvDocumentView.setVisibility(View.VISIBLE);
                mDocumentView.setVisibility(View.VISIBLE);
            } else {
                mCvDocumentView.setVisibility(View.GONE);
                mDocumentView.setVisibility(View.GONE);
            }
        } else {
            if (documentsBeans != null && documentsBeans.size() > 0) {
                if (mShowCount < MAX_SHOW) {
                    mCvDocumentView.setVisibility(View.VISIBLE);
                    mDocumentView.setVisibility(View.VISIBLE);
                    mShowCount++;
                } else {
                    mCvDocumentView.setVisibility(View.GONE);
                    mDocumentView.setVisibility(View.GONE);
                }
                mLabelCount++;
                if (documentsBeans.size() > MAX_SEE_ALL_COUNT) {
                    mIsShowSeeAll = true;
                }
            } else {
                mCvDocumentView.setVisibility(View.GONE);
                mDocumentView.setVisibility(View.GONE);
            }
        }

        mDocumentView.setContentData(documentsBeans, isReadOnly, isCanEdit, 0);
        mProfileBean.setDocuments(documentsBeans);
    }

    /**
     * Same visibility and counting rule as setAffiliationData, applied to the links card. The
     * stored list is the one mILinkAction indexes by position.
     */
    public void setLinksUrlsData(ArrayList<LinksAndUrls> linksAndUrls, boolean isReadOnly, boolean isCanEdit) {
        if (isReadOnly) {
            if (linksAndUrls == null || linksAndUrls.size() != 0) {
                mCvLinksView.setVisibility(View.VISIBLE);
                mLinksView.setVisibility(View.VISIBLE);
            } else {
                mCvLinksView.setVisibility(View.GONE);
                mLinksView.setVisibility(View.GONE);
            }
        } else {
            if (linksAndUrls != null && linksAndUrls.size() > 0) {
                if (mShowCount < MAX_SHOW) {
                    mCvLinksView.setVisibility(View.VISIBLE);
                    mLinksView.setVisibility(View.VISIBLE);
                    mShowCount++;
                } else {
                    mCvLinksView.setVisibility(View.GONE);
                    mLinksView.setVisibility(View.GONE);
                }
                mLabelCount++;
                if (linksAndUrls.size() > MAX_SEE_ALL_COUNT) {
                    mIsShowSeeAll = true;
                }
            } else {
                mCvLinksView.setVisibility(View.GONE);
                mLinksView.setVisibility(View.GONE);
            }
        }

        mLinksView.setContentData(linksAndUrls, isReadOnly, isCanEdit, 1);
        mProfileBean.setLinksAndUrls(linksAndUrls);

    }

    /**
     * Same visibility and counting rule as setAffiliationData, applied to the military service
     * card; the list is also stored in mProfileBean.
     */
    public void setMilitaryServiceData(ArrayList<MilitaryServicesBean> militaryServicesBeans, boolean isReadOnly, boolean isCanEdit) {
        if (isReadOnly) {
            if (militaryServicesBeans == null || militaryServicesBeans.size() != 0) {
                mCvMilitaryServiceView.setVisibility(View.VISIBLE);
                mMilitaryServiceView.setVisibility(View.VISIBLE);
            } else {
                mCvMilitaryServiceView.setVisibility(View.GONE);
                mMilitaryServiceView.setVisibility(View.GONE);
            }
        } else {
            if (militaryServicesBeans != null && militaryServicesBeans.size() > 0) {
                if (mShowCount < MAX_SHOW) {
                    mCvMilitaryServiceView.setVisibility(View.VISIBLE);
                    mMilitaryServiceView.setVisibility(View.VISIBLE);
                    mShowCount++;
                } else {
                    mCvMilitaryServiceView.setVisibility(View.GONE);
                    mMilitaryServiceView.setVisibility(View.GONE);
                }
                mLabelCount++;
                if (militaryServicesBeans.size() > MAX_SEE_ALL_COUNT) {
                    mIsShowSeeAll = true;
                }
            } else {
                mCvMilitaryServiceView.setVisibility(View.GONE);
                mMilitaryServiceView.setVisibility(View.GONE);
            }
        }

        mMilitaryServiceView.setContentData(militaryServicesBeans, isReadOnly, isCanEdit);
        mProfileBean.setMilitaryServices(militaryServicesBeans);

    }

    /**
     * Receiver for header and button clicks; until it is set, those clicks are ignored.
     */
    public void setOnAdditionalInfoCallback(AdditionalInfoView.OnAdditionalInfoCallback onAdditionalInfoCallback) {
        this.onAdditionalInfoCallback = onAdditionalInfoCallback;
    }

    /**
     * Same visibility and counting rule as setAffiliationData, applied to the patents card; the
     * list is also stored in mProfileBean.
     */
    public void setPatentData(ArrayList<PatentsBean> patentsBeans, boolean isReadOnly, boolean isCanEdit) {
        if (isReadOnly) {
            if (patentsBeans == null || patentsBeans.size() != 0) {
                mCvPatentView.setVisibility(View.VISIBLE);
                mPatentView.setVisibility(View.VISIBLE);
            } else {
                mCvPatentView.setVisibility(View.GONE);
                mPatentView.setVisibility(View.GONE);
            }
        } else {
            if (patentsBeans != null && patentsBeans.size() > 0) {
                if (mShowCount < MAX_SHOW) {
                    mCvPatentView.setVisibility(View.VISIBLE);
                    mPatentView.setVisibility(View.VISIBLE);
                    mShowCount++;
                } else {
                    mCvPatentView.setVisibility(View.GONE);
                    mPatentView.setVisibility(View.GONE);
                }
                mLabelCount++;
                if (patentsBeans.size() > MAX_SEE_ALL_COUNT) mIsShowSeeAll = true;
            } else {
                mCvPatentView.setVisibility(View.GONE);
                mPatentView.setVisibility(View.GONE);
            }
        }

        mPatentView.setContentData(patentsBeans, isReadOnly, isCanEdit);
        mProfileBean.setPatents(patentsBeans);
    }

    /**
     * Same visibility and counting rule as setAffiliationData, applied to the publications card.
     * Publications are called first in setData, so a non-empty list here always gets a slot there.
     */
    public void setPublicationData(ArrayList<PublicationBean> publicationBeans, boolean isReadOnly, boolean isCanEdit) {
        if (isReadOnly) {
            if (publicationBeans == null || publicationBeans.size() != 0) {
                mCvPublicationView.setVisibility(View.VISIBLE);
                mPublicationView.setVisibility(View.VISIBLE);
            } else {
                mCvPublicationView.setVisibility(View.GONE);
                mPublicationView.setVisibility(View.GONE);
            }
        } else {
            if (publicationBeans != null && publicationBeans.size() > 0) {
                if (mShowCount < MAX_SHOW) {
                    mCvPublicationView.setVisibility(View.VISIBLE);
                    mPublicationView.setVisibility(View.VISIBLE);
                    mShowCount++;
                } else {
                    mCvPublicationView.setVisibility(View.GONE);
                    mPublicationView.setVisibility(View.GONE);
                }
                mLabelCount++;
                if (publicationBeans.size() > MAX_SEE_ALL_COUNT) mIsShowSeeAll = true;
            } else {
                mCvPublicationView.setVisibility(View.GONE);
                mPublicationView.setVisibility(View.GONE);
            }
        }

        mPublicationView.setContentData(publicationBeans, isReadOnly, isCanEdit);
        mProfileBean.setPublications(publicationBeans);

    }

    /**
     * Same visibility and counting rule as setAffiliationData, applied to the references card; the
     * list is also stored in mProfileBean.
     */
    public void setReferenceData(ArrayList<FreelancerReferencesBean> freelancerReferencesBeans, boolean isReadOnly, boolean isCanEdit) {
        if (isReadOnly) {
            if (freelancerReferencesBeans == null || freelancerReferencesBeans.size() != 0) {
                mCvReferenceView.setVisibility(View.VISIBLE);
                mReferenceView.setVisibility(View.VISIBLE);
            } else {
                mCvReferenceView.setVisibility(View.GONE);
                mReferenceView.setVisibility(View.GONE);
            }
        } else {
            if (freelancerReferencesBeans != null && freelancerReferencesBeans.size() > 0) {
                if (mShowCount < MAX_SHOW) {
                    mCvReferenceView.setVisibility(View.VISIBLE);
                    mReferenceView.setVisibility(View.VISIBLE);
                    mShowCount++;
                } else {
                    mCvReferenceView.setVisibility(View.GONE);
                    mReferenceView.setVisibility(View.GONE);
                }
                mLabelCount++;
                if (freelancerReferencesBeans.size() > MAX_SEE_ALL_COUNT) mIsShowSeeAll = true;
            } else {
                mCvReferenceView.setVisibility(View.GONE);
                mReferenceView.setVisibility(View.GONE);
            }
        }

        mReferenceView.setContentData(freelancerReferencesBeans, isReadOnly, isCanEdit);
        mProfileBean.setFreelancerReferences(freelancerReferencesBeans);

    }

    /**
     * Stores the navigation listener and registers the shared row delegate with each list view
     * under its section id; the link list also gets mILinkAction. Until this runs, this class has
     * given the list views no delegate.
     */
    public void setStartFragmentCallback(ProfileListener startFragmentCallback) {
        mStartFragmentCallback = startFragmentCallback;
        mPublicationView.setCallback(AdditionalInfoNewView.TYPE_PUBLICATION, mResumeListEditCallback);
        mAwardsView.setCallback(AdditionalInfoNewView.TYPE_AWRAD, mResumeListEditCallback);
        mAffiliationView.setCallback(AdditionalInfoNewView.TYPE_AFFILIATION, mResumeListEditCallback);
        mPatentView.setCallback(AdditionalInfoNewView.TYPE_PATENT, mResumeListEditCallback);
        mMilitaryServiceView.setCallback(AdditionalInfoNewView.TYPE_MILITARY, mResumeListEditCallback);
        mReferenceView.setCallback(AdditionalInfoNewView.TYPE_REFERENCE, mResumeListEditCallback);
        mLinksView.setCallback(AdditionalInfoNewView.TYPE_LINKS_URLS, mResumeListEditCallback, mILinkAction);
        mDocumentView.setCallback(AdditionalInfoNewView.TYPE_DOCUMENT, mResumeListEditCallback);
    }

    /**
     * Sets each section's title from string resources and passes isEdit through to each list view,
     * which decides what that changes. Only the two-argument setData calls it, and always with
     * false.
     */
    public void setTitle(boolean isEdit) {

        mPublicationView.setTitleData(mContext.getString(R.string.publication), isEdit);
        mAwardsView.setTitleData(mContext.getString(R.string.awards), isEdit);
        mAffiliationView.setTitleData(mContext.getString(R.string.affiliations_or_associations), isEdit);
        mPatentView.setTitleData(mContext.getString(R.string.patents), isEdit);
        mReferenceView.setTitleData(mContext.getString(R.string.reference), isEdit);
        mMilitaryServiceView.setTitleData(mContext.getString(R.string.military_service), isEdit);
        mLinksView.setTitleData(mContext.getString(R.string.link), isEdit);
        mDocumentView.setTitleData(mContext.getString(R.string.document), isEdit);
    }

    /**
     * Callback
     */
    public interface OnAdditionalInfoCallback {
        void seeAllAdditionalInfo();

        void startAdditionalInfoFragment();

        void viewHistory();

        void clearResume();
    }

    /**
     * Header icon click: asks the receiver to open the additional-information screen, if a
     * receiver is set.
     */
    private class OnAdditionalInfoAction implements RightImgTextView.OnRightImageClick {
        @Override
        public void onRightImageClick() {
            if (onAdditionalInfoCallback != null) {
                onAdditionalInfoCallback.startAdditionalInfoFragment();
            }
        }
    }

    /**
     * See All click is forwarded to the receiver; nothing happens while none is set.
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
     * View History click is forwarded to the receiver; nothing happens while none is set.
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
     * Clear Resume click is forwarded to the receiver; nothing happens while none is set.
     */
    private class OnClearResumeAction implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (onAdditionalInfoCallback != null) {
                onAdditionalInfoCallback.clearResume();
            }
        }
    }
}
