/*
 * Holds the views of one role card in a pricing list and fills them from a PricingEventRoleData.
 * The view type given to the constructor picks which lookup method runs, and all three look up the
 * same title, industry and four content views. The caller then uses bindRoleData for the status,
 * location, rate and start-date layout, or bindDraftRoleData for the status, location, formatted
 * date and duration layout. Both bind methods catch any exception and log it, so a failure partway
 * through leaves later rows with their earlier text.
 */
package com.bellevia.talentexchange.common.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.PricingEventRoleData;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.Utility;

import java.util.Date;

public class ManageRoleHolder extends SimpleViewHolder {

    private TextView roleTitleView;
    private TextView industryView;
    private TextView contentView1;
    private TextView contentView2;
    private TextView contentView3;
    private TextView contentView4;

    private Context context;
    private int viewType;
    /**
     * One-shot flag: when set, the next bindRoleData shows the not-applicable text in the rate row
     * and clears the flag, so it affects only one bind.
     */
    private boolean showNotApplicable = false;

    /**
     * Looks up the item views for the given view type (1, 2 or 3).
     */
    public ManageRoleHolder(Context context, View itemView, int viewType) {
        super(itemView);

        this.context = context;
        this.viewType = viewType;

        // A view type other than 1, 2 or 3 looks up no views, so the fields stay null and every
        // later bind ends in a logged NullPointerException.
        switch (this.viewType) {
            case 1:
                bindFullViews(itemView);
                break;

            case 2:
                bindStatusViews(itemView);
                break;

            case 3:
                bindBasicViews(itemView);
                break;
        }

    }

    void bindFullViews(View v) {

        roleTitleView = (TextView) v.findViewById(R.id.tv_role_title);
        industryView = (TextView) v.findViewById(R.id.tv_role_industry);
        // The typeface lookup uses the stored context, so the context must be assigned before this
        // method runs, as the constructor does.
        industryView.setTypeface(FormatUtils.getFontTypeface(context));
        contentView1 = (TextView) v.findViewById(R.id.tv_1_content);
        contentView2 = (TextView) v.findViewById(R.id.tv_2_content);
        contentView3 = (TextView) v.findViewById(R.id.tv_3_content);
        contentView4 = (TextView) v.findViewById(R.id.tv_4_content);
    }

    public void bindRoleData(PricingEventRoleData pricingData) {

        try {

            roleTitleView.setText(pricingData.getRoleTitle());
            industryView.setText(pricingData.getIndustry());
            industryView.setTypeface(FormatUtils.getFontTypeface(context));

            // "Status" row
            //binding "Milestones" text

            if (pricingData.getMatchingEvent() != null)
                contentView1.setText(pricingData.getMatchingEvent().getMatchingEventStatusDescription());
            else
                contentView1.setText(null);

            //binding Location text
            contentView2.setText(pricingData.getRoleLocation());

            // "Rate" row
            if (showNotApplicable) {
                contentView3.setText(context.getResources().getString(R.string.tab_pricing_n_a));
                showNotApplicable = false;
            } else if (pricingData.getCurrentRate().equals("")) {
                contentView3.setText(context.getResources().getString(R.string.tab_pricing_not_submitted));
            } else {
                // The rate is prefixed with the dollar string. Payment type 2 gets no unit suffix,
                // while every other type appends the suffix chosen by the payment subtype.
                String text = context.getResources().getString(R.string.dollar) + pricingData.getCurrentRate();
                if (pricingData.getPaymentTypeId() != 2)
                    text += Utility.getUnitSuffix(pricingData.getPaymentSubtypeId());
                contentView3.setText(text);
            }

            //binding Project Start Date text
            contentView4.setText(pricingData.getProjectStartDate());

        } catch (NullPointerException nullObject) {
            LogUtils.logException("ManageRoleViewHolder", nullObject);
        } catch (Exception other) {
            LogUtils.logException("ManageRoleViewHolder", other);
        }
    }

    void bindStatusViews(View v) {

        roleTitleView = (TextView) v.findViewById(R.id.tv_role_title);
        industryView = (TextView) v.findViewById(R.id.tv_role_industry);
        industryView.setTypeface(FormatUtils.getFontTypeface(context));
        contentView1 = (TextView) v.findViewById(R.id.tv_1_content);
        contentView2 = (TextView) v.findViewById(R.id.tv_2_content);
        contentView3 = (TextView) v.findViewById(R.id.tv_3_content);
        contentView4 = (TextView) v.findViewById(R.id.tv_4_content);
    }

    public void bindDraftRoleData(PricingEventRoleData pricingData) {

        try {

            roleTitleView.setText(pricingData.getRoleTitle());
            industryView.setText(pricingData.getIndustry());
            industryView.setTypeface(FormatUtils.getFontTypeface(context));

            //binding Status text
            if ("Approved".equals(pricingData.getRoleStatus()))
                contentView1. setText("Published");
            else
                contentView1. setText(pricingData.getRoleStatus());

            // "Location" row
            contentView2.setText(pricingData.getRoleLocation());

            //"date" row
            Date date = DateUtils.parseDateSafe(pricingData.getProjectStartDate(), "MM/dd/yyyy hh:mm:ss a");
            contentView3.setText(DateUtils.formatDate(date));

            //"duration" row
            contentView4.setText(pricingData.getDuration());

        } catch (Exception other) {
            LogUtils.logException("ManageRoleViewHolder", other);
        }
    }

    void bindBasicViews(View v) {

        roleTitleView = (TextView) v.findViewById(R.id.tv_role_title);
        industryView = (TextView) v.findViewById(R.id.tv_role_industry);
        industryView.setTypeface(FormatUtils.getFontTypeface(context));
        contentView1 = (TextView) v.findViewById(R.id.tv_1_content);
        contentView2 = (TextView) v.findViewById(R.id.tv_2_content);
        contentView3 = (TextView) v.findViewById(R.id.tv_3_content);
        contentView4 = (TextView) v.findViewById(R.id.tv_4_content);
    }
}
