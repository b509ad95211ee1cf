/*
 * RecyclerView adapter that shows a list of Milestone entries in a form chosen by each milestone's
 * view type. Type 2 gives an editable bid row, types 3 and 4 a fixed-price row with MBO and net
 * amounts, and every other type a read-only milestone row. Editable rows parse typed bids back
 * into the shared milestone list through a per-holder BidTextWatcher and call the optional
 * OnBidChangedListener, so getMilestones returns the edited data. The context for string resources
 * is captured in onCreateViewHolder, and the bounds from setMboRange feed the amounts on
 * fixed-price rows.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.contractual.Milestone;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;

public class RateBreakdownAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "RateBreakdownAdapter";

    /**
     * Percent bounds read by calcMboAmount; both stay 0 until setMboRange is called, so it should
     * run before fixed-price rows bind.
     */
    private int mboLow;
    private int mboHigh;
    private String mboRate;
    /**
     * Taken from the parent in onCreateViewHolder, which runs before any holder is bound, so
     * binding can read string resources.
     */
    private Context context;

    /**
     * Affects only type-0 rows, where true shows the bid price and its divider line.
     */
    private boolean showBid;

    private ArrayList<Milestone> milestones;

    private OnBidChangedListener listener;

    public interface OnBidChangedListener {
        void onBidChanged();
    }

    public ArrayList<Milestone> getMilestones() {
        return milestones;
    }

    public void setMboRange(int low, int high) {
        this.mboHigh = high;
        this.mboLow = low;

        mboRate = Utility.getPercentRate(mboLow, mboHigh);
    }

    public RateBreakdownAdapter(ArrayList<Milestone> milestones) {
        this.milestones = milestones;
    }

    public RateBreakdownAdapter(ArrayList<Milestone> milestones, OnBidChangedListener listener) {
        this.milestones = milestones;
        this.listener = listener;
    }

    public void setShowBid(boolean showBid) {
        this.showBid = showBid;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so getItemViewType and onBindViewHolder are never asked about
        // a missing list.
        return milestones != null ? milestones.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only 2, 3 and 4 pass through, and any other stored type maps to 0, the read-only layout.
        if (milestones.get(position).getViewType() == 2) {
            return 2;
        } else if (milestones.get(position).getViewType() == 3) {
            return 3;
        } else if (milestones.get(position).getViewType() == 4) {
            return 4;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Milestone milestone = milestones.get(position);
        // A null entry is skipped, so the recycled holder keeps what it showed for its previous
        // row.
        if (milestone == null) {
            return;
        }

        if (getItemViewType(position) == 0) {
            ViewHolderMilestones mHolder = (ViewHolderMilestones) holder;

            // Numbering is one-based: position 2 shows "3" followed by the dot string.
            mHolder.seq.setText(String.valueOf(position + 1) + context.getText(R.string.dot));
            mHolder.milestoneType.setText(milestone.getMilestoneDeliverableType());
            mHolder.price.setText(milestone.getPriceString(context.getText(R.string.dollar).toString()));
            mHolder.description.setText(milestone.getDescription());

            if (showBid) {
                mHolder.yourRate.setText(context.getText(R.string.dollar) + milestone.getBidPriceString());
                mHolder.yourRate.setVisibility(View.VISIBLE);
                mHolder.bidLine.setVisibility(View.VISIBLE);

            } else {
                mHolder.yourRate.setVisibility(View.GONE);
                mHolder.bidLine.setVisibility(View.GONE);
            }

        } else if (milestone.getViewType() == 3 || milestone.getViewType() == 4) {
            if (milestone.getViewType() == 3) {
                ViewHolderMilestones mHolder = (ViewHolderMilestones) holder;
                mHolder.seq.setText(String.valueOf(position + 1) + context.getText(R.string.dot));
                mHolder.milestoneType.setText(milestone.getMilestoneDeliverableType());
            } else {
                ViewHolderMilestones mHolder = (ViewHolderMilestones) holder;
                // Type 4 has no row number; its deliverable type goes into the sequence view and
                // the description is hidden.
                mHolder.description.setVisibility(View.GONE);
                mHolder.seq.setText(milestone.getMilestoneDeliverableType());
            }
            ViewHolderMilestones mHolder = (ViewHolderMilestones) holder;
            mHolder.price.setText(milestone.getOfferPriceString(context.getText(R.string.dollar).toString()));
            mHolder.description.setText(milestone.getDescription());

            String rate = Utility.getPercentRate(mboLow, mboHigh);
            // Both amounts come from the offer price, not the bid price. For example, offer 333 at
            // a 7.5% rate shows 24.98 in yourRate and 308.02 as the net.
            BigDecimal mboAmount = calcMboAmount(milestone);
            mHolder.yourRate.setText(milestone.getMBOPriceString(mboAmount, context.getText(R.string.dollar).toString()));
            BigDecimal difference = calcBidDifference(milestone, mboAmount);
            mHolder.netText.setText(context.getText(R.string.dollar).toString() + difference.toPlainString());
            mHolder.yourRate.setVisibility(View.VISIBLE);

        } else {
            EditHolderMilestones mHolder = (EditHolderMilestones) holder;
            // The watcher's position is updated before any setText, because setText fires
            // afterTextChanged. In the other order the bound text would be written into the
            // milestone this holder showed before.
            mHolder.bidWatcher.setPosition(position);
            mHolder.seq.setText(String.valueOf(position + 1) + context.getText(R.string.dot));
            mHolder.description.setText(milestone.getDescription());
            mHolder.milestoneType.setText(milestone.getMilestoneDeliverableType());
            mHolder.totalRate.setText(milestone.getPriceString(context.getText(R.string.dollar).toString()));
            // A null bid clears the field. Either setText also fires the watcher, which stores the
            // parsed text back and calls onBidChanged on every bind.
            if (milestone.getBidPrice() != null) {
                mHolder.yourRate.setText(milestone.getBidPriceString());
            } else {
                mHolder.yourRate.setText("");
            }
            mHolder.yourRate.setTag(position);
        }
    }

    /**
     * The rate string from Utility.getPercentRate has "%" removed and is multiplied by the offer
     * price truncated to int, then divided by 100 and rounded up to two decimals. A "7.5%" rate on
     * 333 gives 2497.5 / 100 = 24.975, which becomes 24.98. Division by 100 always terminates, so
     * divide needs no MathContext. A rate that is not numeric once "%" is removed, or a null offer
     * price, throws.
     */
    private BigDecimal calcMboAmount(Milestone milestone) {
        String rate = Utility.getPercentRate(mboLow, mboHigh);
        Log.e("Robin", "calculateMboRate>>>>" + milestone.getOfferPrice());
        BigDecimal ratePercent = new BigDecimal(rate.replace("%", ""));
        BigDecimal amount = new BigDecimal(milestone.getOfferPrice().intValue());

        return amount.multiply(ratePercent).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_UP); // two decimal places
    }

    /**
     * Offer price truncated to int, minus the MBO amount; the result takes two decimals from
     * mboAmount, so 333 - 24.98 gives 308.02.
     */
    private BigDecimal calcBidDifference(Milestone milestone, BigDecimal mboAmount) {
        new BigDecimal(milestone.getOfferPrice().intValue());
        BigDecimal bidAmount = new BigDecimal(milestone.getOfferPrice().intValue());
        return bidAmount.subtract(mboAmount);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Each type getItemViewType can return has a branch here, and types 3 and 4 share the
        // fixed-price layout and holder class.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rate_milestones_item, parent
                    , false);
            return new ViewHolderMilestones(view);

        } else if (viewType == 3 || viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rate_fixedprice_item, parent, false);
            return new ViewHolderMilestones(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rate_milestones_editable_item,
                    parent, false);
            // Each editable holder gets its own watcher, attached once in the holder's constructor
            // and repositioned on every bind.
            return new EditHolderMilestones(view, new BidTextWatcher());
        }

        return null;

    }

    /**
     * Serves both read-only layouts; binding touches bidLine only for type 0 and netText only for
     * types 3 and 4.
     */
    public class ViewHolderMilestones extends RecyclerView.ViewHolder {
        private TextView seq;
        private TextView milestoneType;
        private TextView price;
        private TextView description;
        private TextView yourRate;
        private View bidLine;
        private TextView netText;

        public ViewHolderMilestones(View itemView) {
            super(itemView);
            seq = (TextView) itemView.findViewById(R.id.tv_seq);
            milestoneType = (TextView) itemView.findViewById(R.id.tv_milestone_type);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            description = (TextView) itemView.findViewById(R.id.tv_description);
            yourRate = (TextView) itemView.findViewById(R.id.tv_your_rate);
            bidLine = itemView.findViewById(R.id.v_your_bid_line);
            netText = (TextView) itemView.findViewById(R.id.tv_net);
        }
    }

    public class EditHolderMilestones extends RecyclerView.ViewHolder {
        private TextView seq;
        private TextView milestoneType;
        private EditText totalRate;
        private EditText yourRate;
        private TextView description;

        private BidTextWatcher bidWatcher;

        public EditHolderMilestones(View itemView, BidTextWatcher bidWatcher) {
            super(itemView);

            this.seq = (TextView) itemView.findViewById(R.id.tv_seq);
            this.milestoneType = (TextView) itemView.findViewById(R.id.tv_milestone_type);
            this.totalRate = (EditText) itemView.findViewById(R.id.tv_total_rate);
            this.yourRate = (EditText) itemView.findViewById(R.id.tv_your_rate);
            this.description = (TextView) itemView.findViewById(R.id.tv_description);

            this.bidWatcher = bidWatcher;
            this.yourRate.addTextChangedListener(this.bidWatcher);
        }
    }

    /**
     * Writes edits of one bid field into milestones at the position last set by onBindViewHolder.
     * Only afterTextChanged does any work.
     */
    private class BidTextWatcher implements TextWatcher {

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Milestone item = milestones.get(position);
            if (!TextUtils.isEmpty(s.toString())) {
                String temp = s.toString();
                String price = temp;

                // keep only the integer part of the bid
                if (temp.indexOf(".") > -1) {
                    price = temp.substring(0, temp.indexOf("."));
                }

                // ".5" leaves an empty string, and "abc" or a number past Integer.MAX_VALUE also
                // fail to parse; the error is logged and the previous bid stays.
                try {
                    item.setBidPrice(Integer.parseInt(price));
                } catch (NumberFormatException e) {
                    LogUtils.logError(TAG, e.getMessage());
                }

            } else {
                // Clearing the field removes the bid instead of storing zero.
                item.setBidPrice(null);
            }

            // Called on every change, including failed parses and the text set during binding.
            if (listener != null) {
                listener.onBidChanged();
            }
        }
    }
}
