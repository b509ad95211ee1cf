/*
 * Shows an offer letter by handing the offer to the presenter and routing each view update to a
 * text view or to the milestone list, chosen by the target view id. It also writes a
 * work-arrangement fee notice into the rate description. initViews sets the title, binds the
 * views, loads the offer through the presenter and then shows the notice, so setOfferDetails has
 * to supply the offer and arrangement id first. The presenter, the milestone builder and the fee
 * notice all read the same offer bean instance.
 */
package com.bellevia.talentexchange.fragments.offerdetails;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.base.BaseMvpFragment;
import com.bellevia.talentexchange.common.adapters.RateBreakdownAdapter;
import com.bellevia.talentexchange.common.models.OfferDetailsBean;
import com.bellevia.talentexchange.common.models.contractual.Milestone;
import com.bellevia.talentexchange.common.widgets.PriceDividerItemDecoration;
import com.bellevia.talentexchange.dashboard.OfferLetterPresenter;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OfferLetterFragment extends BaseMvpFragment<OfferLetterView, OfferLetterPresenter> implements
        OfferLetterView {
    private TextView offerLetterView;
    private TextView rateDescriptionView;
    private TextView rateLabelView;
    private TextView currentRateView;
    /**
     * Rebuilt by prepareMilestones. It holds the same Milestone objects as the offer, so view
     * types set on the offer's deliverables show up in this list.
     */
    private ArrayList<Milestone> milestones;
    /**
     * Set only through setOfferDetails. If it is null, showMilestones and fee cases 3, 5 and 6
     * throw NullPointerException at getOffer.
     */
    private OfferDetailsBean offerDetails;
    private TextView fixedPriceHintView;
    /**
     * Read once, in initViews, to choose which fee notice is shown.
     */
    private int workArrangementId;

    /**
     * visibility goes straight to RecyclerView.setVisibility, so it must be a View visibility
     * constant. The milestone list is rebuilt from the current offer before the adapter is
     * created.
     */
    private void showMilestones(final int visibility) {
        // This runs first so the adapter gets the rebuilt list. When the offer has no
        // deliverables, the field keeps whatever it held before, which is null on first use.
        prepareMilestones();
        RateBreakdownAdapter milestonsAdapter = new RateBreakdownAdapter(milestones);
        milestonsAdapter.setShowBid(true);
        milestonsAdapter.setMboRange(offerDetails.getOffer().getSurveyStatusId(),
                offerDetails.getOffer().getVersionNumber());

        RecyclerView milestonesView = (RecyclerView) rootView
                .findViewById(R.id.rv_milestones);
        milestonesView.setVisibility(visibility);
        milestonesView.setLayoutManager(new LinearLayoutManager(getContext()));
        milestonesView.setHasFixedSize(true);
        milestonesView.addItemDecoration(new PriceDividerItemDecoration(
                activity, LinearLayoutManager.VERTICAL, false));
        milestonesView.setAdapter(milestonsAdapter);
        milestonesView.getAdapter().notifyDataSetChanged();
    }

    private void setupTitle() {
        setToolbarTitle("Role Selection Letter");
        setActionText(null);
    }

    private void prepareMilestones() {
        if (offerDetails.getOffer().getMilestoneDeliverables() == null) {
            return;
        }
        // A new list is made on each call, so rows from an earlier call are dropped. addAll copies
        // references, so the loop below changes the same objects this list holds.
        milestones = new ArrayList<>();
        milestones.addAll(offerDetails.getOffer().getMilestoneDeliverables());
        // view type 3 is a regular offer row, 4 is the total row
        for (Milestone milestone : offerDetails.getOffer().getMilestoneDeliverables()) {
            milestone.setViewType(3);
            // The literal is the receiver, so a null type is simply not matched, and the
            // comparison is case-sensitive.
            if ("Total".equals(milestone.getMilestoneDeliverableType())) {
                milestone.setViewType(4);
            }
        }
        Milestone m = new Milestone();
        m.setMilestoneDeliverableType("Total");
        m.setOfferPrice(offerDetails.getOffer().getTotalOfferPrice());
        m.setViewType(4);
    }

    String formatRate(double price) {
        // The pattern always prints two decimals but drops the leading zero below one, so 0.5
        // becomes ".50" and 39 becomes "39.00". DecimalFormat rounds half-even by default, and the
        // separator follows the default locale.
        DecimalFormat df = new DecimalFormat("#.00");
        return df.format(price);
    }

    // Shows the MBO service fee notice for the given work arrangement type
    void showServiceNotice(int id) {
        // Only ids 3, 4, 5 and 6 set text; any other id leaves the description unchanged. Worked
        // rates: case 3 with rate 40 gives 40 * 0.975 = "39.00"; case 5 with rate 100 gives
        // 100 * 0.9425 = "94.25"; case 6 with rate 50 gives 50 * 0.96 = "48.00". Case 4 shows no
        // rate.
        switch (id) {
            case 5:
                // Each fee case multiplies the offer rate by one minus the fee, so the 5.75% fee
                // here gives a factor of 0.9425.
                double price = offerDetails.getOffer().getRate() * 0.9425;
                String fprice = formatRate(price);
                rateDescriptionView.setText("As a reminder, our service provider, MBO Partners, has identified your work arrangement to be Business Services. All Business Services members are required to pay a 5.75% service fee "
                        + "to MBO. Your final rate, inclusive of the fee would be $" + fprice + "/Hour. MBO will confirm your work arrangements upon acceptance of an offer.");
                break;
            case 6:
                price = offerDetails.getOffer().getRate() * 0.96;
                fprice = formatRate(price);
                rateDescriptionView.setText("As a reminder, our service provider, MBO Partners, has identified your work arrangement as Corporate Services. All Corporates Services members are required to pay a 4% service fee "
                        + "to MBO. Your final rate, inclusive of the fee would be $" + fprice + "/Hour.  MBO will confirm your work arrangements upon acceptance of an offer.");
                break;
            case 3:
                price = offerDetails.getOffer().getRate() * 0.975;
                fprice = formatRate(price);
                rateDescriptionView.setText("As a reminder, our service provider, MBO Partners, has identified your work arrangement as Vendor Services. All Vendor Services members are required to pay a 2.5% service fee "
                        + "to MBO. Your final rate, inclusive of the fee would be $" + fprice + "/Hour. MBO will confirm your work arrangements upon acceptance of an offer.");
                break;
            case 4:
                rateDescriptionView.setText("As a reminder, our service provider, MBO Partners, has identified your work arrangement to be Payroll Services. MBO will confirm your work arrangements upon acceptance of an offer.");
                break;

            default:
                break;
        }
    }

    @Override
    public void updateOfferView(int id, String info, int visibility) {
        // Dispatches on the layout id of the view to update. Ids that match no case are ignored.
        switch (id) {
            case R.id.tv_offer_letter:
                // The offer letter and the rate label are parsed as HTML, while the current rate
                // is set as plain text.
                offerLetterView.setText(Html.fromHtml(info));
                break;
            case R.id.tv_rate_label:
                rateLabelView.setText(Html.fromHtml(info));
                break;
            case R.id.tv_current_rate:
                currentRateView.setText(info);
                break;
            case R.id.tv_rate_decription:
                // A negative visibility such as -1 leaves the description's visibility unchanged.
                // info is not used in this case.
                if (visibility > -1) {
                    rateDescriptionView.setVisibility(visibility);
                }
                break;
            case R.id.rv_milestones:
                // info is ignored here. The hint text comes from a string resource, and the
                // divider hidden in bindViews is shown again.
                showMilestones(visibility);
                fixedPriceHintView.setVisibility(visibility);
                fixedPriceHintView.setText(getResources().getText(R.string.fixedprice_offer_hint));
                rootView.findViewById(R.id.ll_divided).setVisibility(View.VISIBLE);
                break;
            case R.id.tv_offer_fixedPrice_hint:
                fixedPriceHintView.setVisibility(visibility);
                fixedPriceHintView.setText(Html.fromHtml(info));
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Order matters here: bindViews must set rateDescriptionView before showServiceNotice
        // writes to it. loadOffer passes offerDetails to the presenter, so it has to be set by
        // then.
        setupTitle();
        bindViews();
        loadOffer();

        showServiceNotice(workArrangementId);

    }

    /**
     * Call before initViews. arrangementId is the work arrangement id passed on to showServiceNotice.
     */
    public void setOfferDetails(OfferDetailsBean offerDetail, int arrangementId) {
        this.offerDetails = offerDetail;
        this.workArrangementId = arrangementId;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_offer_letter;
    }

    @Override
    public OfferLetterPresenter createPresenter() {
        return new OfferLetterPresenter();
    }

    void bindViews() {
        currentRateView = (TextView) rootView.findViewById(R.id.tv_current_rate);
        offerLetterView = (TextView) rootView.findViewById(R.id.tv_offer_letter);
        rateDescriptionView = (TextView) rootView.findViewById(R.id.tv_rate_decription);
        rateLabelView = (TextView) rootView.findViewById(R.id.tv_rate_label);
        fixedPriceHintView = (TextView) rootView.findViewById(R.id.tv_offer_fixedPrice_hint);
        // Both rows start hidden. ll_divided is shown again only when the milestone list is
        // requested, and nothing in this class shows ll_final_offer_rate.
        rootView.findViewById(R.id.ll_final_offer_rate).setVisibility(View.GONE);
        rootView.findViewById(R.id.ll_divided).setVisibility(View.GONE);
    }

    void loadOffer() {
        // The presenter is given the offer before it refreshes milestones and builds the letter.
        presenter.setOfferDetails(offerDetails);
        presenter.refreshMilestones();
        presenter.populateOfferLetter();
    }
}
