/*
 * Shows a profile's resume sections in one inflated layout: work experience, education,
 * certifications, skills, languages, focus areas and summary, each held in a child view. setData
 * keeps the ProfileBean in mProfileBean, and each setXxxData method writes its list into that bean
 * before passing it to the matching child view. getData copies the child views' current lists back
 * into a bean. setStartFragmentCallback attaches click listeners and two row callbacks, which read
 * mProfileBean and forward edit requests to the ProfileEditView. setData must run before the
 * setXxxData methods or any callback, since they dereference mProfileBean without a null check.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.listeners.ProfileEditView;
import com.bellevia.talentexchange.common.listeners.RowDelegate;
import com.bellevia.talentexchange.common.models.FocusAreas;
import com.bellevia.talentexchange.common.models.FocusItemBean;
import com.bellevia.talentexchange.common.models.profile.CertificationsBean;
import com.bellevia.talentexchange.common.models.profile.EducationBean;
import com.bellevia.talentexchange.common.models.profile.FreelancerLanguages;
import com.bellevia.talentexchange.common.models.profile.ProfileBean;
import com.bellevia.talentexchange.common.models.profile.SkillBean;
import com.bellevia.talentexchange.common.models.profile.WorkExperienceBean;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.ResumeListText.ResumeListTextView;
import com.bellevia.talentexchange.common.widgets.ResumeWorkExperience.ResumeListEditView;
import com.bellevia.talentexchange.common.widgets.flowview.FlowView;
import com.bellevia.talentexchange.common.widgets.flowview.adapter.FlowListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResumeView extends LinearLayout {

    /**
     * Type ids passed to the child lists in setStartFragmentCallback and switched on by both row
     * callbacks to tell which section a request comes from.
     */
    public static final int TYPE_EXPERIENCE = 0;

    public static final int TYPE_EDUCATION = 1;

    public static final int TYPE_SKILL = 2;

    public static final int TYPE_PUBLICATION = 3;

    public static final int TYPE_AWRAD = 4;

    public static final int TYPE_CERTIFICATION = 5;

    public static final int TYPE_LICENSE = 6;

    public static final int TYPE_AFFILIATION = 7;

    public static final int TYPE_PATENT = 8;

    public static final int TYPE_SECURITY = 9;

    public static final int TYPE_MILITARY = 10;

    public static final int TYPE_LANGUAGE = 11;

    public static final int TYPE_REFERENCE = 12;

    public static final int TYPE_DOCUMENT = 13;

    private static final String TAG = "ResumeView";

    ResumeListEditView mWorkExperienceView;

    ResumeListEditView mEducationView;

    ResumeListTextView mSkillView;

    ResumeListEditView mCertificationView;

    FlowView mFocusAreaView;

    ResumeListTextView mLanguageView;

    RightImgTextView mRtvSummary;

    TextView mTvSummary;

    TextView mTvShowMoreSummary;

    RightImgTextView mFocusTitle;

    /**
     * True while the summary is fully expanded, which is when the toggle reads "View Less"; false
     * while it is cut to LINE_MAX lines.
     */
    boolean isPreview = false;

    /**
     * Full line count of the summary, measured after layout in setSummary and reused by the toggle
     * to expand the text completely.
     */
    int mLineSummaryCount = 0;

    /**
     * Number of summary lines shown while collapsed; longer summaries get an ellipsis and a "View
     * More" toggle.
     */
    private final int LINE_MAX = 5;

    private final Context mContext;

    /**
     * Profile being shown; the setXxxData methods replace its lists, and both row callbacks read
     * it by position.
     */
    ProfileBean mProfileBean;

    ProfileEditView mStartFragmentCallback;

    Button mResumeImportDocView;

    LinearLayout mExportImpotrResume;

    /**
     * Set by the three-argument setData. When true, an empty focus area list is still shown and
     * setSummary leaves the summary uncollapsed.
     */
    boolean isImport;

    Button mResumeExport;

    private boolean mIsTabNotShow;

    public ResumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this as the root attaches the layout's children to this LinearLayout and
        // returns this view, so the cast holds and findViewById searches the new children.
        LinearLayout inflate = (LinearLayout) LayoutInflater
                .from(mContext)
                .inflate(R.layout.widget_resume_view, this);
        mExportImpotrResume = (LinearLayout) inflate.findViewById(R.id.lin_import_export_resume);
        mResumeImportDocView = (Button) inflate.findViewById(R.id.resume_import_doc);
        mResumeExport = (Button) inflate.findViewById(R.id.resume_export_doc);
        mFocusTitle = (RightImgTextView) inflate.findViewById(R.id.resume_edit_focus_area);
        mFocusAreaView = (FlowView) inflate.findViewById(R.id.fv_focus_area);
        mFocusTitle.setContentText(mContext.getString(R.string.profile_resume_focus_area));

        mRtvSummary = (RightImgTextView) inflate.findViewById(R.id.resume_edit_summary);
        mTvSummary = (TextView) inflate.findViewById(R.id.tv_summary);
        mTvShowMoreSummary = (TextView) inflate.findViewById(R.id.tv_more);
        mWorkExperienceView = (ResumeListEditView) inflate.findViewById(R.id.resume_work_experience);
        mEducationView = (ResumeListEditView) inflate.findViewById(R.id.resume_education);
        mSkillView = (ResumeListTextView) inflate.findViewById(R.id.resume_skill);
        mCertificationView = (ResumeListEditView) inflate.findViewById(R.id.resume_certification);
        mLanguageView = (ResumeListTextView) inflate.findViewById(R.id.resume_language);

        mRtvSummary.setContentText(mContext.getString(R.string.profile_resume_summary));
        mWorkExperienceView.setTitleData(mContext.getString(R.string.experience));
        mEducationView.setTitleData(mContext.getString(R.string.education));
        mSkillView.setTitleData(mContext.getString(R.string.skills));
        mLanguageView.setTitleData(mContext.getString(R.string.Languages));
        mCertificationView.setTitleData(mContext.getString(R.string.pro_edit_cet_certification));

        // Only the skill and experience lists get a custom title for failed verification.
        mSkillView.setVerificationFailedTitle(mContext.getString(R.string.skills) + " " + mContext
                .getString(R.string.verification_3));
        mWorkExperienceView.setVerificationFailedTitle(mContext.getString(R.string.experience)
                + " " + mContext.getString(R.string.verification_1));
    }

    /**
     * Supplies rows and row states for the experience, education and certification lists
     */
    private RowDelegate mResumeListEditCallback = new RowDelegate() {
        // Returns the stored row state of the education or experience entry at position. It
        // returns -1 for certifications, for other types, and when the list is null or empty. A
        // non-empty list is indexed directly, so position must be in range.
        @Override
        public int getRowState(int type, int position) {
            switch (type) {
                case TYPE_EDUCATION:
                    if (mProfileBean.getEducation() != null && mProfileBean.getEducation().size() > 0) {
                        return mProfileBean.getEducation().get(position).getRowState();
                    }

                    break;
                case TYPE_EXPERIENCE:
                    if (mProfileBean.getWorkExperinces() != null && mProfileBean.getWorkExperinces().size() > 0) {
                        return mProfileBean.getWorkExperinces().get(position).getRowState();
                    }
                    break;
                case TYPE_CERTIFICATION:

                    break;
                default:
                    break;
            }
            return -1;
        }

        /**
         * Opens the editor for the selected entry, or for a new one when position is -1.
         */
        @Override
        public void jumpToNextFragment(int type, int position) {
            // Does nothing until both a callback and a profile are set. Position -1 means a new
            // entry and passes null; otherwise the bean at that index is opened for editing.
            if (mStartFragmentCallback != null && mProfileBean != null) {
                switch (type) {
                    case TYPE_EDUCATION:
                        if (position == -1) {
                            mStartFragmentCallback.addEducation(null);
                        } else {
                            mStartFragmentCallback.addEducation(mProfileBean.getEducation().get(position));
                        }

                        break;
                    case TYPE_EXPERIENCE:
                        if (position == -1) {
                            mStartFragmentCallback.addWorkExperience(null);
                        } else {
                            mStartFragmentCallback.addWorkExperience(mProfileBean.getWorkExperinces().get(position));
                        }
                        break;
                    case TYPE_CERTIFICATION:
                        if (position == -1) {
                            mStartFragmentCallback.addCertification(null);
                        } else {
                            mStartFragmentCallback.addCertification(mProfileBean.getCertifications().get(position));
                        }
                        break;
                    default:
                        break;
                }
            }

        }

        /**
         * Format the edit Text to show
         */
        @Override
        public Map<String, String> getContent(int type, Object info) {
            // Builds a map under three fixed keys. Each value starts as an empty string and stays
            // empty for other types or when the profile's list for that section is null or empty.
            // The checks look at mProfileBean's list, but the values are read from info.
            Map<String, String> map = new HashMap<>();
            String title = new String();
            String content = new String();
            String date = new String();
            switch (type) {
                case TYPE_EXPERIENCE:
                    if (mProfileBean.getWorkExperinces() != null && mProfileBean.getWorkExperinces().size() > 0) {
                        WorkExperienceBean bean = (WorkExperienceBean) info;
                        title = bean.getRole();
                        if (TextUtils.isEmpty(title)) {
                            title = "Position Required";
                        }

                        content = bean.getCompany();
                        if (TextUtils.isEmpty(content)) {
                            content = "Company Required";
                        }

                        String startDate = bean.getStartDate();
                        String endDate = bean.getEndDate();
                        // Example: with a start date and no end date, "Date Required" is shown
                        // unless isPresent is true, in which case the range ends with the
                        // "present" string.
                        if (TextUtils.isEmpty(startDate) || (TextUtils.isEmpty(endDate) && !bean.isPresent())) {
                            date = "Date Required";
                        } else {
                            date = getDateString(startDate, endDate, bean.isPresent());
                        }
                    }

                    break;

                case TYPE_EDUCATION:
                    if (mProfileBean.getEducation() != null && mProfileBean.getEducation().size() > 0) {
                        EducationBean bean = (EducationBean) info;
                        title = bean.getUniversity();
                        // Example: qualification "BSc" with major "Physics" gives "BSc Degree In
                        // Physics". A missing qualification gives "Degree In Physics", and a
                        // missing major leaves "BSc " with its trailing space.
                        String degreeAndMajor = StringUtils.isEmptyString(bean.getQualificationName()) ? "" : bean
                                .getQualificationName() + " ";
                        if (StringUtils.isNotEmpty(bean.getMajorSubject())) {
                            content = degreeAndMajor.concat("Degree In ").concat(bean.getMajorSubject());
                        } else {
                            content = degreeAndMajor;
                        }

                        date = getDateString(bean.getStartDate(), bean.getEndDate(), bean.isPresent());
                    }

                    break;

                case TYPE_CERTIFICATION:
                    if (mProfileBean.getCertifications() != null && mProfileBean.getCertifications().size() > 0) {

                        CertificationsBean certificationsBean = (CertificationsBean) info;
                        title = certificationsBean.getNameOrTitle();
                        if (StringUtils.isNotEmpty(certificationsBean.getCertificationId())) {
                            // content starts empty, so the content line is either "ID Number <id>"
                            // or empty.
                            content = content.concat("ID Number ").concat(certificationsBean.getCertificationId());
                        }

                        // The date is trimmed, or becomes empty, before FormatUtils.formatDate
                        // formats it.
                        date = StringUtils.trimOrEmpty(certificationsBean.getDate());
                        date = FormatUtils.formatDate(date);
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

    };

    /**
     * Supplies rows and row states for the skill and language lists
     */
    private ResumeListTextView.ResumeListTextCallback mResumeListTextCallback = new ResumeListTextView
            .ResumeListTextCallback() {

        // Skills are opened together with the profile's focus areas, wrapped in a new FocusAreas.
        // Languages pass the profile's language list. Nothing happens without a callback, and
        // mProfileBean must already be set.
        @Override
        public void jumpToNextFragment(int type) {
            if (mStartFragmentCallback != null) {
                switch (type) {
                    case TYPE_SKILL:
                        FocusAreas focusAreas = new FocusAreas();
                        focusAreas.setFocusArea(mProfileBean.getFocusAreas());
                        mStartFragmentCallback.setSkills(mProfileBean.getSkills(), focusAreas);
                        break;
                    case TYPE_LANGUAGE:
                        mStartFragmentCallback.setLanguages(mProfileBean.getFreelancerLanguages());
                        break;

                    default:
                        break;
                }
            }
        }

        // Returns the language or skill name shown for a row, or "" for any other type.
        @Override
        public String getContent(int type, Object content) {
            String string = "";
            switch (type) {
                case TYPE_LANGUAGE:
                    string = ((FreelancerLanguages) content).getLanguage();
                    break;

                case TYPE_SKILL:
                    string = ((SkillBean) content).getName();
                    break;

                default:
                    break;
            }

            return string;
        }

        // Writes the state into the bean object itself, so the change is held in the list the view
        // and mProfileBean share.
        @Override
        public void setRowState(int type, Object content, int state) {
            switch (type) {
                case TYPE_SKILL:
                    ((SkillBean) content).setRowState(state);
                    break;
                case TYPE_LANGUAGE:
                    ((FreelancerLanguages) content).setRowState(state);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getRowState(int type, Object content) {
            switch (type) {
                case TYPE_SKILL:
                    return ((SkillBean) content).getRowState();
                case TYPE_LANGUAGE:
                    return ((FreelancerLanguages) content).getRowState();
                default:
                    break;

            }
            return -1;
        }

        // Indexes into the profile's skill or language list with no null or range check. Returns
        // -1 for other types.
        @Override
        public int getRowState(int type, int position) {
            switch (type) {
                case TYPE_SKILL:
                    return mProfileBean.getSkills().get(position).getRowState();
                case TYPE_LANGUAGE:
                    return mProfileBean.getFreelancerLanguages().get(position).getRowState();
                default:
                    break;
            }
            return -1;
        }

    };

    /**
     * Format the date
     */
    private String getDateString(String startDate, String endDate, boolean isPresent) {
        // format start date and end date to required format
        StringBuffer buffer = new StringBuffer();
        // Example: start s and end e with isPresent false give "<s formatted> — <e formatted>".
        // With isPresent true the end date is ignored and the present string follows the
        // separator. An empty start with an end date gives a result that begins with " — ".
        if (!TextUtils.isEmpty(startDate)) {
            startDate = FormatUtils.formatMonthYear(startDate);
            buffer.append(startDate);
        }

        if (isPresent) {
            buffer.append(" — ");
            String present = mContext.getResources().getString
                    (R.string.pro_edit_edu_present);
            buffer.append(present);
            return buffer.toString();
        }

        if (!TextUtils.isEmpty(endDate)) {
            buffer.append(" — ");
            endDate = FormatUtils.formatMonthYear(endDate);
            buffer.append(endDate);
        }

        return buffer.toString();
    }

    /**
     * An entry is complete when company, role and start date are all non-empty, and it has an end
     * date or is marked present.
     */
    private boolean isWorkExceptionVerification(WorkExperienceBean workExperienceBean) {
        return !(TextUtils.isEmpty(workExperienceBean.getCompany()) ||
                TextUtils.isEmpty(workExperienceBean.getRole()) ||
                TextUtils.isEmpty(workExperienceBean.getStartDate())
                || (TextUtils.isEmpty(workExperienceBean.getEndDate()) && !workExperienceBean.isPresent()));
    }

    /**
     * Returns true as soon as one entry is complete, and false for an empty list.
     */
    private boolean isWorkExceptionsVerification(ArrayList<WorkExperienceBean> workExperiences) {
        for (WorkExperienceBean workExperienceBean : workExperiences) {
            if (isWorkExceptionVerification(workExperienceBean)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null or empty list marks the section title as failed. Otherwise the content is marked
     * failed only when no entry is complete.
     */
    private void verifyWorkExperience(ArrayList<WorkExperienceBean> workExperiences) {
        if (workExperiences == null || workExperiences.size() <= 0) {
            mWorkExperienceView.setTitleVerificationFailed(true);
            return;
        }

        mWorkExperienceView.setContentVerificationFailed(!isWorkExceptionsVerification(workExperiences));
    }

    /**
     * Replaces the bean's five lists with what the child views hold now. Each cast assumes the
     * child holds the type it was filled with. A null bean is only logged.
     */
    public void getData(ProfileBean profileBean) {
        if (profileBean == null) {
            LogUtils.logInfo(TAG, "ProfileBean is null");
            return;
        }

        profileBean.setWorkExperinces((ArrayList<WorkExperienceBean>) mWorkExperienceView.getData());
        profileBean.setEducation((ArrayList<EducationBean>) mEducationView.getData());
        profileBean.setSkills((ArrayList<SkillBean>) mSkillView.getData());
        profileBean.setCertifications((ArrayList<CertificationsBean>) mCertificationView.getData());
        profileBean.setFreelancerLanguages((ArrayList<FreelancerLanguages>) mLanguageView.getData());
    }

    /**
     * Hides the soft keyboard for the window this view is attached to. HIDE_NOT_ALWAYS leaves a
     * keyboard that was explicitly forced open.
     */
    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Only the skill and language lists are checked for changes.
     */
    public boolean isModified() {
        return (mSkillView.isModified()
                || mLanguageView.isModified());
    }

    public boolean isSummaryPreview() {
        return isPreview;
    }

    /**
     * TO set certification edit
     */
    public void setCertificationData(ArrayList<CertificationsBean> certificationData, boolean isEditable) {
        // A null list leaves both the profile and the view unchanged. Otherwise the profile's list
        // is replaced first, then the view is refilled, which needs mProfileBean set.
        if (certificationData == null) {
            return;
        }

        mProfileBean.setCertifications(certificationData);
        mCertificationView.setContentData(certificationData, isEditable);
    }

    public void setData(ProfileBean profileBean, boolean isEditable) {
        // The caller's flag is passed on as isImport, and false is passed as isEditable.
        setData(profileBean, false, isEditable);
    }

    public void setData(ProfileBean profileBean, boolean isEditable, boolean isImport) {
        this.isImport = isImport;
        this.mProfileBean = profileBean;
        // For a null profile, setSkillData(null) returns at once and setWorkExperienceData(null)
        // still marks the experience title as failed. mProfileBean is left null.
        if (profileBean == null) {
            LogUtils.logInfo(TAG, "ProfileBean is null");
            setSkillData(null, true);
            setWorkExperienceData(null, isImport);
            return;
        }

        // Experience, education and certification receive isImport as their isEditable argument,
        // while skills and languages receive isEditable.
        setWorkExperienceData(profileBean.getWorkExperinces(), isImport);
        setEduData(profileBean.getEducation(), isImport);
        setSkillData(profileBean.getSkills(), isEditable);
        setLanguageData(profileBean.getFreelancerLanguages(), isEditable);
        setCertificationData(profileBean.getCertifications(), isImport);
        setSummary(StringUtils.trimOrEmpty(profileBean.getSummary()), isImport, false);
        setFocusAreaData(profileBean.getFocusAreas());
    }

    /**
     * isView is inverted, so true turns editing off. The import/export row is hidden either way.
     */
    public void setEditMode(boolean isView) {
        mWorkExperienceView.setEditMode(!isView);
        mEducationView.setEditMode(!isView);
        mSkillView.setEditMode(!isView);
        mCertificationView.setEditMode(!isView);
        mLanguageView.setEditMode(!isView);
        mSkillView.setEditMode(!isView);
        mLanguageView.setEditMode(!isView);

        mRtvSummary.setRightIconVisible(!isView);
        mFocusTitle.setRightIconVisible(!isView);

        mExportImpotrResume.setVisibility(View.GONE);
    }

    /**
     * TO set education edit
     */
    public void setEduData(ArrayList<EducationBean> eduData, boolean isEditable) {
        if (eduData == null) {
            return;
        }

        mProfileBean.setEducation(eduData);
        mEducationView.setContentData(eduData, isEditable);
    }

    /**
     * focusAreas is iterated without a null check, so it must be non-null. An empty list outside
     * import mode highlights the title and hides the flow view; otherwise the item values are
     * shown through a new adapter.
     */
    public void setFocusAreaData(ArrayList<FocusItemBean> focusAreas) {
        ArrayList<String> list = new ArrayList<>();
        for (FocusItemBean itemBean : focusAreas) {
            list.add(itemBean.getValue());
        }

        if (list.size() <= 0 && !isImport) {
            mFocusTitle.setBackground(ContextCompat.getColor(mContext, R.color.orange), 20);
            mFocusAreaView.setVisibility(GONE);
        } else {
            mFocusTitle.setDefaultBackground();
            mFocusAreaView.setAdapter(new FlowListAdapter(mContext, list));
            mFocusAreaView.setVisibility(VISIBLE);
        }
    }

    /**
     * To set language edit
     */
    public void setLanguageData(ArrayList<FreelancerLanguages> languageData, boolean isEditable) {
        // Like the other setters, a null list is ignored. The isImport flag stored by setData is
        // passed on with the section's view type.
        if (languageData == null) {
            return;
        }

        mProfileBean.setFreelancerLanguages(languageData);
        mLanguageView.setContentData(languageData, isEditable, isImport, ResumeListTextViewType.LANGUAGE);
    }

    /**
     * To set skill edit
     */
    public void setSkillData(ArrayList<SkillBean> skillData, boolean isEditable) {
        // Same flow as setLanguageData for skills: ignore null, replace the profile's list, then
        // refill the child view.
        if (skillData == null) {
            return;
        }

        mProfileBean.setSkills(skillData);
        mSkillView.setContentData(skillData, isEditable, isImport, ResumeListTextViewType.SKILL);
    }

    /**
     * Until this runs, clicks do nothing and the lists have no row callbacks. Each listener checks
     * mStartFragmentCallback when clicked, so a null callback leaves them in place but inactive.
     */
    public void setStartFragmentCallback(ProfileEditView callback) {
        mStartFragmentCallback = callback;

        mResumeImportDocView.setOnClickListener(new OnImportDocAction());
        mResumeExport.setOnClickListener(new OnExportAction());
        mFocusTitle.setOnRightImageClickListener(new OnFocusAreaClickedListener());

        mWorkExperienceView.setCallback(TYPE_EXPERIENCE, mResumeListEditCallback);
        mEducationView.setCallback(TYPE_EDUCATION, mResumeListEditCallback);
        mSkillView.setCallback(TYPE_SKILL, mResumeListTextCallback);
        mCertificationView.setCallback(TYPE_CERTIFICATION, mResumeListEditCallback);
        mLanguageView.setCallback(TYPE_LANGUAGE, mResumeListTextCallback);
        mRtvSummary.setOnRightImageClickListener(new OnSummaryAction());
        mTvShowMoreSummary.setOnClickListener(new OnSummaryShowHideAction());
    }

    /**
     * The max-lines limit is reset before measuring, so getLineCount counts the full text and not
     * the lines left from an earlier collapse. The isImport parameter, not the field, controls the
     * early return in the runnable.
     */
    public void setSummary(String summary, boolean isImport, boolean isInspection) {
        this.isPreview = isInspection;
        mTvSummary.setText(summary);
        mTvSummary.setMaxLines(Integer.MAX_VALUE);
        // before it set the summary, we have to clear the original max lines and empty the summary will skip the
        // view more and short text
        mTvSummary.setVisibility(StringUtils.isEmptyString(summary) ? GONE : VISIBLE);
        // Posting defers the measurement until after layout, when getLineCount is valid. Example:
        // an 8-line summary outside preview is cut to 5 lines with an ellipsis and shows "View
        // More", while a 3-line one hides the toggle.
        mTvSummary.post(new Runnable() {
            @Override
            public void run() {
                mLineSummaryCount = mTvSummary.getLineCount();
                // In import mode only the line count is stored. The text stays fully expanded and
                // the toggle label is not updated.
                if (isImport) {
                    return;
                }

                if (!isPreview && mLineSummaryCount > LINE_MAX) {
                    mTvSummary.setEllipsize(TextUtils.TruncateAt.END);
                    mTvSummary.setMaxLines(LINE_MAX);
                    mTvShowMoreSummary.setVisibility(View.VISIBLE);
                } else if (!isPreview && mLineSummaryCount <= LINE_MAX) {
                    mTvShowMoreSummary.setVisibility(View.GONE);
                } else if (isPreview) {
                    if (mLineSummaryCount > LINE_MAX) {
                        mTvShowMoreSummary.setVisibility(View.VISIBLE);
                    } else {
                        mTvShowMoreSummary.setVisibility(View.GONE);
                    }

                    mTvSummary.setMaxLines(mLineSummaryCount);
                    mTvSummary.setEllipsize(null);
                }

                mTvShowMoreSummary.setText(isPreview ? "View Less" : "View More");
            }
        });
    }

    /**
     * Hides the import button only; the export button and the rest of the layout are unchanged.
     */
    public void setTabNotShow() {
        mIsTabNotShow = true;
        mResumeImportDocView.setVisibility(GONE);
    }

    /**
     * To set work experience edit
     */
    public void setWorkExperienceData(ArrayList<WorkExperienceBean> workExpericence, boolean isEditable) {
        // A null list leaves the profile and view unchanged but still marks the experience title
        // as failed. Otherwise the profile, the view and the verification state are updated in
        // that order.
        if (workExpericence == null) {
            verifyWorkExperience(null);
            return;
        }

        mProfileBean.setWorkExperinces(workExpericence);
        mWorkExperienceView.setContentData(workExpericence, isEditable);
        verifyWorkExperience(workExpericence);
    }

    /**
     * Export the resume
     */
    private class OnExportAction implements OnClickListener {
        /**
         * Forwards the export tap to the callback, or does nothing if none is set.
         */
        @Override
        public void onClick(View v) {
            if (mStartFragmentCallback == null) {
                return;
            }

            mStartFragmentCallback.onExportClick();
        }
    }

    private class OnFocusAreaClickedListener implements RightImgTextView.OnRightImageClick {
        /**
         * Opens focus area editing through the callback when one is set.
         */
        @Override
        public void onRightImageClick() {
            if (mStartFragmentCallback == null) {
                return;
            }

            mStartFragmentCallback.editFocusAreas();
        }
    }

    /**
     * Import a resume document
     */
    private class OnImportDocAction implements OnClickListener {
        /**
         * Asks the callback to open the document picker for an import, if a callback is set.
         */
        @Override
        public void onClick(View v) {
            if (mStartFragmentCallback == null) {
                return;
            }

            mStartFragmentCallback.openImportPicker();
        }
    }

    /**
     * Go to summary fragment
     */
    private class OnSummaryAction implements RightImgTextView.OnRightImageClick {
        /**
         * Passes the trimmed summary from mProfileBean, which must be set, to the summary editor.
         */
        @Override
        public void onRightImageClick() {
            if (mStartFragmentCallback == null) {
                return;
            }

            mStartFragmentCallback.editSummary(StringUtils.trimOrEmpty(mProfileBean.getSummary()));
        }
    }

    /**
     * To show more or hide the summary
     */
    private class OnSummaryShowHideAction implements OnClickListener {
        /**
         * Flips between collapsed and expanded. Expanding uses the line count measured by the last
         * setSummary, so the whole text shows without an ellipsis.
         */
        @Override
        public void onClick(View v) {
            isPreview = !isPreview;
            if (!isPreview) {
                mTvSummary.setMaxLines(LINE_MAX);
                mTvSummary.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                mTvSummary.setMaxLines(mLineSummaryCount);
                mTvSummary.setEllipsize(null);
            }

            mTvShowMoreSummary.setText(isPreview ? "View Less" : "View More");
        }
    }
}
