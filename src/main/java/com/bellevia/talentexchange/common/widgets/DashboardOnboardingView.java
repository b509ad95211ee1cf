package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.holders.DashboardBaseViewHolder;
import com.bellevia.talentexchange.common.models.OnProjectsBean;
import com.bellevia.talentexchange.common.utils.StringUtils;

/**
 * One onboarding card of the contractor dashboard: the role card, a link to the offer letter and
 * where, when and to whom the contractor reports. The compliance rows are filled by the presenter
 * and the pre-check rows by DashboardOnboardingHelper; getView gives the card to add.
 */
public class DashboardOnboardingView extends DashboardBaseViewHolder {

    private final Context mContext;
    private final TextView mOfferView;
    private final TextView mReportingDateView;
    private final TextView mReportingLocationView;
    private final TextView mReportingToView;
    private final View mPickupLayout;
    private final TextView mPickupLocationView;
    private final TextView mNotesView;
    private final TextView mManagerView;

    private OnBoardingClickListener mListener;

    public DashboardOnboardingView(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.dashboard_onboarding_item, null));
        mContext = context;
        mOfferView = (TextView) mView.findViewById(R.id.onboarding_view_offer);
        mReportingDateView = (TextView) mView.findViewById(R.id.onboarding_reporting_date);
        mReportingLocationView = (TextView) mView.findViewById(R.id.onboarding_reporting_location);
        mReportingToView = (TextView) mView.findViewById(R.id.onboarding_reporting_to);
        mPickupLayout = mView.findViewById(R.id.onboarding_pickup_layout);
        mPickupLocationView = (TextView) mView.findViewById(R.id.onboarding_pickup_location);
        mNotesView = (TextView) mView.findViewById(R.id.onboarding_notes);
        mManagerView = (TextView) mView.findViewById(R.id.onboarding_manager);
    }

    /**
     * The click handlers read the listener when tapped, so it may be set after this call.
     */
    public void setData(OnProjectsBean.Onboardings onboardings) {
        final OnProjectsBean.Role role = onboardings.getRole();
        if (role != null) {
            fillData(role.getPaymentSubtypeId(), role, mContext);
            mRoleCardRolename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onRoleClick(role.getRoleId());
                }
            });
            // The offer letter is looked up by the role it was made for.
            mOfferView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onOfferClick(role.getRoleId());
                }
            });
            mManagerView.setText(StringUtils.trimOrEmpty(role.getEngagementManagerName()));
            mManagerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onEmailClick(role.getEngagementManagerMail());
                }
            });
        }

        final OnProjectsBean.ReportingDetail detail = onboardings.getReportingDetail();
        if (detail != null) {
            mReportingDateView.setText(StringUtils.trimOrEmpty(
                    StringUtils.trimOrEmpty(detail.getReportingDate()) + " " + StringUtils.trimOrEmpty(detail.getReportingTime())));
            mReportingLocationView.setText(StringUtils.trimOrEmpty(detail.getReportingLocation()));
            mReportingLocationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onLocationClick(detail.getReportingLocation());
                }
            });
            mReportingToView.setText(StringUtils.trimOrEmpty(detail.getReportingTo()));
            mNotesView.setText(StringUtils.trimOrEmpty(detail.getReportingAdditionalNotes()));
            // The pickup place is shown only for roles that hand out a laptop.
            if (detail.isLabtopRequired()) {
                mPickupLocationView.setText(StringUtils.trimOrEmpty(detail.getPickupLocation()));
                mPickupLocationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onLocationClick(detail.getPickupLocation());
                    }
                });
            } else {
                mPickupLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setOnBoardingClickListener(OnBoardingClickListener listener) {
        mListener = listener;
    }

    public View getView() {
        return mView;
    }

    /**
     * Taps on the card's role name, offer link, addresses and engagement manager.
     */
    public interface OnBoardingClickListener {
        void onRoleClick(int roleId);

        void onOfferClick(int roleId);

        void onLocationClick(String address);

        void onEmailClick(String email);
    }
}
