/*
 * Shows the background check section, whose one TextView is rebuilt each time setData receives a
 * PreCheckBean. The constructor inflates the layout into this view and keeps its status TextView.
 * setData copies the completion flag, expiration and status from the bean's background check and
 * then redraws the text from those three fields.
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

public class BackgroundCheckView extends LinearLayout{
    private final Context context;

    private TextView backgroudTV;

    private boolean mbgdChecked;
    private String  mbgdDate;
    private String mbgdStatus;

    public BackgroundCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);

        View root = inflater.inflate(R.layout.widget_role_readiness_background_check, this);

        backgroudTV = (TextView) root.findViewById(R.id.background_check_status);
    }

    /**
     * A completed check shows a bold dark grey "Completed", with the expiration on a new line when
     * it is present. Otherwise only the bold status is shown. If the check is incomplete and the
     * status is empty, the text keeps whatever it held before.
     */
    private void initBackgroundCheckTV() {
        int titleColor = context.getResources().getColor(R.color.darkGrey);

        if(mbgdChecked) {
            backgroudTV.setText(SpannableUtils.applySpans("Completed", new ForegroundColorSpan(titleColor), new StyleSpan(Typeface.BOLD)));
            if(StringUtils.isNotEmpty(mbgdDate)) {
                // setText above has already replaced the old content, so these appends add to the
                // fresh "Completed" text.
                backgroudTV.append("\n");
                backgroudTV.append(mbgdDate);
            }
        } else {
            if(StringUtils.isNotEmpty(mbgdStatus)) {
                backgroudTV.setText(SpannableUtils.applySpans(mbgdStatus, new ForegroundColorSpan(titleColor), new StyleSpan(Typeface.BOLD)));
            }
        }
    }

    public void setData(PreCheckBean data) {
        if (data == null) return;
        // The date shown under "Completed" comes from the expiration field, not from a check date.
        mbgdChecked = data.getBackgroundCheck().isComplete();
        mbgdDate = data.getBackgroundCheck().getExpiration();
        mbgdStatus = data.getBackgroundCheck().getStatus();
        initBackgroundCheckTV();
    }
}
