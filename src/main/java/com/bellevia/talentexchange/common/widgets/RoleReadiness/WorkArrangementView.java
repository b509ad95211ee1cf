/*
 * Shows the work arrangement section, whose single TextView mixes bold status text with tappable
 * links. setData stores the status, completion flag and survey status id from a PreCheckBean, plus
 * an authorisation flag from the caller, and then rebuilds the text. Tapping the partner link or
 * the survey link reaches the owner through two callbacks. The learn-more link opens a browser
 * directly. The description array is read from resources once, in the constructor.
 */
package com.bellevia.talentexchange.common.widgets.RoleReadiness;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.PreCheckBean;
import com.bellevia.talentexchange.common.utils.BrowserUtils;
import com.bellevia.talentexchange.common.utils.SpannableUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.NoLineClickableSpan;

/**
 * 名称: Work Arrangement
 * 状态: status from API
 * 注释：服务描述，描述是根据 survey 的状态id
 */
public class WorkArrangementView extends LinearLayout {

    private final Context mContext;
    private SurveyCallBack mSurveyCallBack;
    private JumpCallBack mJumpCallBack;

    private TextView workArrangementTV;
    private String mArrangementStatus;
    private String[] mArrangementDescriptions;
    private String mArrangementDescription;
    private Boolean isComplete;
    private int surveyStatusId;
    private Boolean isUSAuthorise;

    /**
     * These are the survey status ids with a known arrangement. getWorkArrangementString maps 3 to
     * 6 onto description entries 0 to 3, so the array resource needs at least four entries.
     */
    public static final int VENDOR_SERVICE = 3;
    public static final int PAYROLL_SERVICE = 4;
    public static final int BUSINESS_SERVICE = 5;
    public static final int CORPORATE_SERVICE = 6;

    public WorkArrangementView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mArrangementDescriptions = context.getResources().getStringArray(R.array.work_arrangement);

        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.widget_role_readiness_work_arrangement, this);

        workArrangementTV = (TextView) root.findViewById(R.id.work_arrangement_status);
    }

    /**
     * Example: id 5 returns entry 2. An id outside 3 to 6 falls back to mArrangementDescription,
     * with null turned into an empty string.
     */
    private String getWorkArrangementString() {
        switch (surveyStatusId) {
            case VENDOR_SERVICE:
                return mArrangementDescriptions[0];
            case PAYROLL_SERVICE:
                return mArrangementDescriptions[1];
            case BUSINESS_SERVICE:
                return mArrangementDescriptions[2];
            case CORPORATE_SERVICE:
                return mArrangementDescriptions[3];
            default:
                return StringUtils.nullToEmpty(mArrangementDescription);
        }
    }

    /**
     * Nothing is drawn when the status is empty or the completion flag is null, and the text then
     * keeps its earlier content.
     */
    private void initWorkArrangementTV() {
        int titleColor = mContext.getResources().getColor(R.color.black);
        int linkColor = mContext.getResources().getColor(R.color.orange);
        if (StringUtils.isNotEmpty(mArrangementStatus)) {
            if (isComplete == null) return;
            if (isComplete) {
                // setText clears earlier content, so the appends below build on this status alone.
                workArrangementTV.setText(
                        SpannableUtils.applySpans(mArrangementStatus, new ForegroundColorSpan(titleColor), new StyleSpan(Typeface.BOLD))
                );
                // Adds a blank line, the description and an orange partner link that calls the
                // jump callback. That callback is read at tap time, so it must be set before the
                // user taps.
                if (StringUtils.isNotEmpty(getWorkArrangementString())) {
                    workArrangementTV.append("\n\n" + getWorkArrangementString() + " ");
                    workArrangementTV.append(
                            SpannableUtils.applySpans("MBO Partners", new NoLineClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    mJumpCallBack.jumpActivity();
                                }
                            }, new ForegroundColorSpan(linkColor))
                    );
                    workArrangementTV.append(".\n\n");
                }

                // Only the four known arrangements get the Learn More link. The link casts the
                // context to Activity, so the view must be hosted in an Activity.
                if (VENDOR_SERVICE == surveyStatusId || PAYROLL_SERVICE == surveyStatusId
                        || BUSINESS_SERVICE == surveyStatusId || CORPORATE_SERVICE == surveyStatusId) {
                    workArrangementTV.append(
                            SpannableUtils.applySpans("Learn More", new NoLineClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    String url = ApiConfig.LEARN_MORE_URL;
                                    BrowserUtils.openUrl((Activity) mContext, url);
                                }
                            }, new ForegroundColorSpan(linkColor))
                    );
                    workArrangementTV.append(" ");
                }
            } else {
                // When the flag is known, the status is a link only if the survey id is 1 and the
                // flag is true. For example, id 1 with false, or id 2 with true, gives plain bold
                // text and returns before a movement method is set. A null flag skips this check
                // and makes the status a link.
                if (isUSAuthorise != null) {
                    if (surveyStatusId != 1 || !isUSAuthorise) {
                        workArrangementTV.setText(SpannableUtils.applySpans(mArrangementStatus,
                                new ForegroundColorSpan(titleColor),
                                new StyleSpan(Typeface.BOLD)));
                        return;
                    }
                }
                // Tapping the orange bold status asks the owner to open the survey through the
                // survey callback.
                workArrangementTV.setText(
                        SpannableUtils.applySpans(mArrangementStatus, new StyleSpan(Typeface.BOLD),
                                new NoLineClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        mSurveyCallBack.goSurvey();

                                    }
                                }, new ForegroundColorSpan(linkColor))
                );
            }
            // LinkMovementMethod makes the clickable spans respond to taps. Without it the links
            // are drawn but do nothing.
            workArrangementTV.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setData(PreCheckBean data, Boolean isUSAuthrise) {
        // A null bean returns at once and keeps the previous fields and text. The flag may be
        // null, which keeps an incomplete status as a survey link.
        if (data == null) return;
        isUSAuthorise = isUSAuthrise;
        mArrangementStatus = data.getWorkArrangement().getStatus();
        isComplete = data.getWorkArrangement().isComplete();
        surveyStatusId = data.getWorkArrangement().getSurveyStatusId();
        initWorkArrangementTV();
    }

    public interface SurveyCallBack {
        void goSurvey();
    }

    public interface JumpCallBack {
        void jumpActivity();
    }

    public void setSurveyCallBack(SurveyCallBack callBack) {
        mSurveyCallBack = callBack;
    }

    public void setmJumpCallBack(JumpCallBack callBack) {
        mJumpCallBack = callBack;
    }
}
