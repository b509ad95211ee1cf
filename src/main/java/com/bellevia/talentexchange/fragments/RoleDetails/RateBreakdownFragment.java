/*
 * Shows a price total and a list of milestones, plus the user's own summed bid when asked. A
 * newInstance factory packs the total, the milestones and, in the three-argument form, a flag into
 * the arguments. initViews reads them back, copies the milestones, adds their bid prices into
 * totalBid and then draws the views. The flag decides both whether the own-bid line is shown and
 * whether the adapter shows a bid on each milestone row.
 */
package com.bellevia.talentexchange.fragments.RoleDetails;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.base.BaseMvpFragment;
import com.bellevia.talentexchange.base.BasePresenter;
import com.bellevia.talentexchange.common.adapters.RateBreakdownAdapter;
import com.bellevia.talentexchange.common.models.contractual.Milestone;
import com.bellevia.talentexchange.common.widgets.PriceDividerItemDecoration;

import java.util.ArrayList;

public class RateBreakdownFragment extends BaseMvpFragment {
    /**
     * Sum of the milestone bid prices as text, set only when the milestone argument is present.
     */
    private String totalBid;
    private boolean isMyTotal = false;
    private String total;
    private ArrayList<Milestone> milestones;

    /**
     * Leaves "my_total" unset, so initViews reads false and the own-bid line stays hidden.
     */
    public static RateBreakdownFragment newInstance(String total, ArrayList<Milestone> milestones) {
        RateBreakdownFragment fragment = new RateBreakdownFragment();
        Bundle bundle = new Bundle();
        bundle.putString("total", total);
        bundle.putParcelableArrayList("milestones", milestones);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static RateBreakdownFragment newInstance(String total, ArrayList<Milestone> milestones, boolean isMyTotal) {
        RateBreakdownFragment fragment = new RateBreakdownFragment();
        Bundle bundle = new Bundle();
        bundle.putString("total", total);
        bundle.putParcelableArrayList("milestones", milestones);
        bundle.putBoolean("my_total", isMyTotal);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showBreakdown() {
        bindViews();
    }

    /**
     * Relies on initViews having filled total, totalBid, isMyTotal and milestones first, and on
     * rootView being inflated.
     */
    private void bindViews() {
        TextView priceTextView = (TextView) rootView.findViewById(R.id.tv_price);
        priceTextView.setText(total);

        // The own-bid text is the dollar string resource followed by the summed bid, and the same
        // flag tells the adapter below to show bids per row.
        if (isMyTotal) {
            View yourBidView = rootView.findViewById(R.id.v_your_bid_line);
            View yourRateView = rootView.findViewById(R.id.v_your_bid);
            TextView yourRateTextView = (TextView) rootView.findViewById(R.id.tv_your_rate);

            yourRateView.setVisibility(View.VISIBLE);
            yourBidView.setVisibility(View.VISIBLE);
            yourRateTextView.setText(getResources().getText(R.string.dollar) + totalBid);
        }

        RateBreakdownAdapter adapter = new RateBreakdownAdapter(milestones);
        adapter.setShowBid(isMyTotal);

        RecyclerView rvMilestones = (RecyclerView) rootView.findViewById(R.id.rv_milestones);
        rvMilestones.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMilestones.setHasFixedSize(true);
        rvMilestones.addItemDecoration(new PriceDividerItemDecoration(activity, 1, false));
        rvMilestones.setAdapter(adapter);
        rvMilestones.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setToolbarTitleRes(R.string.title_see_breakdown);

        // Without arguments nothing is read and the breakdown is never drawn, so the views keep
        // their layout defaults.
        if (getArguments() != null) {
            total = getArguments().getString("total");
            isMyTotal = getArguments().getBoolean("my_total", false);

            // The milestones are copied into this fragment's own list, which is the list handed to
            // the adapter.
            milestones = new ArrayList<>();
            ArrayList<Milestone> milestonesParsed = getArguments().getParcelableArrayList("milestones");
            int bidAmount = 0;

            if (milestonesParsed != null) {
                milestones.addAll(milestonesParsed);
                for (Milestone milestone : milestonesParsed) {
                    // A null bid counts as 0, and each bid enters the sum as its intValue. For
                    // example, bids of 1200 and 800 give totalBid "2000".
                    bidAmount += milestone.getBidPrice() == null ? 0 : milestone.getBidPrice().intValue();
                }
                totalBid = String.valueOf(bidAmount);
            }

            showBreakdown();
        }
    }



    @Override
    public int getLayoutResId() {
        return R.layout.fragment_reate_breakdown;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; everything shown comes straight from the arguments.
        return null;
    }

}
