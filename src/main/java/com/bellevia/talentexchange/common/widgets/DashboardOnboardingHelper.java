package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.OnProjectsBean;
import com.bellevia.talentexchange.common.utils.SpannableUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;

/**
 * Fills the pre-check rows of a DashboardOnboardingView card.
 */
public final class DashboardOnboardingHelper {

    private DashboardOnboardingHelper() {
    }

    /**
     * The pre-check items (background check, independence, laptop and supplies, work arrangement)
     * belong to the profile, so every onboarding card shows the same ones from the dashboard
     * response. An item the response lacks hides its row.
     */
    public static void setPreCheckData(Context context, View onboardingView, OnProjectsBean response) {
        setItem(context, onboardingView, response.getBackgroundCheck(), R.id.onboarding_background_check_layout,
                R.id.onboarding_background_check_status, R.id.onboarding_background_check_description);
        setItem(context, onboardingView, response.getIndependence(), R.id.onboarding_independence_layout,
                R.id.onboarding_independence_status, R.id.onboarding_independence_description);
        setItem(context, onboardingView, response.getLaptopAndSupplies(), R.id.onboarding_laptop_layout,
                R.id.onboarding_laptop_status, R.id.onboarding_laptop_description);
        setItem(context, onboardingView, response.getWorkArrangement(), R.id.onboarding_work_arrangement_layout,
                R.id.onboarding_work_arrangement_status, R.id.onboarding_work_arrangement_description);
    }

    /**
     * Shows the status in bold dark grey, followed by "On" and the date once the item is complete,
     * as the compliance row does, and the description below it.
     */
    private static void setItem(Context context, View root, OnProjectsBean.DespBean item, int layoutId, int statusId, int descriptionId) {
        if (item == null) {
            root.findViewById(layoutId).setVisibility(View.GONE);
            return;
        }
        TextView statusView = (TextView) root.findViewById(statusId);
        TextView descriptionView = (TextView) root.findViewById(descriptionId);
        int color = context.getResources().getColor(R.color.darkGrey);
        statusView.setText(SpannableUtils.applySpans(StringUtils.trimOrEmpty(item.getStatus()),
                new ForegroundColorSpan(color), new StyleSpan(Typeface.BOLD)));
        if (item.isComplete() && StringUtils.isNotEmpty(item.getDate())) {
            statusView.append("\n" + "On " + item.getDate());
        }
        descriptionView.setText(StringUtils.trimOrEmpty(item.getDescription()));
    }
}
