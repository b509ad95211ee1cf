/*
 * Shows the compliance section. The constructor inflates its layout and keeps the status TextView.
 * setData copies the compliance fields from a PreCheckBean and then redraws, and only the status
 * is drawn, in bold dark grey.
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

public class ComplianceView extends LinearLayout{
    private final Context context;

    private TextView complianceTV;
    boolean mComplianceChecked;
    String  mComplianceDate;
    String mComplianceStatus;

    public ComplianceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);

        View root = inflater.inflate(R.layout.widget_role_readiness_compliance, this);

        complianceTV = (TextView) root.findViewById(R.id.compliance_status);
    }

    /**
     * An empty status leaves the text unchanged, so a later bean with no status does not clear a
     * status shown earlier.
     */
    private void initComplianceView() {
        int titleColor = context.getResources().getColor(R.color.darkGrey);
        if(StringUtils.isNotEmpty(mComplianceStatus)) {
            complianceTV.setText(SpannableUtils.applySpans(mComplianceStatus, new ForegroundColorSpan(titleColor), new StyleSpan(Typeface.BOLD)));
        }
    }

    public void setData(PreCheckBean data) {
        // A null bean returns before any field changes, which leaves the previous text on screen.
        if (data == null) return;
        mComplianceChecked = data.getCompliance().isComplete();
        mComplianceDate = data.getCompliance().getDate();
        mComplianceStatus = data.getCompliance().getStatus();
        initComplianceView();
    }
}
