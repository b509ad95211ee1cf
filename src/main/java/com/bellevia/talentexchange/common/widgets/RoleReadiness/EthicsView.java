/*
 * Shows the ethics section. The constructor inflates its layout and keeps the status TextView.
 * setData copies the ethics completion flag, date and status from a PreCheckBean and redraws,
 * choosing between a completion line and the bold status.
 */
package com.bellevia.talentexchange.common.widgets.RoleReadiness;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.PreCheckBean;
import com.bellevia.talentexchange.common.utils.SpannableUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;

public class EthicsView extends LinearLayout{
    private final Context context;

    private TextView ethicsTV;
    private boolean mEthicsChecked;
    private String  mEthicsDate;
    private String mEthicsStatus;

    public EthicsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);

        View root = inflater.inflate(R.layout.widget_role_readiness_ethics, this);

        ethicsTV = (TextView) root.findViewById(R.id.ethics_compliance_status);
    }

    /**
     * Example: complete with date D gives plain "Completed on " followed by bold dark grey D.
     * Complete with no date leaves just "Completed on ". Incomplete with an empty status keeps the
     * earlier text.
     */
    private void initEthicsView() {
        int titleColor = context.getResources().getColor(R.color.darkGrey);

        if(mEthicsChecked) {
            // setText comes first so the date is appended to fresh text, not to whatever an
            // earlier call left.
            ethicsTV.setText("Completed on ");

            if(StringUtils.isNotEmpty(mEthicsDate)) {
                ethicsTV.append(SpannableUtils.applySpans(mEthicsDate, new ForegroundColorSpan(titleColor), new StyleSpan(Typeface.BOLD)));
            }
        } else {
            if(StringUtils.isNotEmpty(mEthicsStatus)) {
                ethicsTV.setText(SpannableUtils.applySpans(mEthicsStatus, new ForegroundColorSpan(titleColor), new StyleSpan(Typeface.BOLD)));
            }
        }
    }

    public void setData(PreCheckBean data) {
        // A null bean returns at once and leaves the stored fields and text as they were.
        if (data == null) return;
        mEthicsChecked = data.getEthics().isComplete();
        mEthicsDate = data.getEthics().getDate();
        mEthicsStatus = data.getEthics().getStatus();
        initEthicsView();
    }
}
