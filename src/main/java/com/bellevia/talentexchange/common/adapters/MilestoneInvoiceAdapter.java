/*
 * Lists invoice milestones from a fixed-price invoice response, drawing each row through
 * MilestoneViewHolder and tracking which milestones the user has checked. bindResponse must run
 * before rows are read, and setWbsCodes must run before any row is drawn or a code is assigned,
 * since both lookups walk that list. Check toggles come back from the row to onCheckedChanged,
 * which marks the milestone, looks up its WBS code id again and informs the ItemActionListener.
 * Row clicks open a dialog offering to email the manager named in the response.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.bellevia.talentexchange.common.adapters.listeners.ItemActionListener;
import com.bellevia.talentexchange.common.config.StatusLabels;
import com.bellevia.talentexchange.common.holders.MilestoneViewHolder;
import com.bellevia.talentexchange.common.models.FixedPriceInvoiceResponse;
import com.bellevia.talentexchange.common.models.contractual.InvoiceMilestone;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MilestoneInvoiceAdapter extends BaseAdapter implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener  {

    private Context context;
    private String managerName;
    private String managerEmail;
    /**
     * Passed to each row on bind; setEditable refreshes the list so the rows redraw.
     */
    private boolean editable = true;
    private List<InvoiceMilestone> milestones;
    private ItemActionListener callback;
    private List<FixedPriceInvoiceResponse.WbscodeBean> wbsCodes;
    private View.OnTouchListener touchListener;

    public MilestoneInvoiceAdapter(final Context context, final ItemActionListener callback,
                                  final View.OnTouchListener touchListener) {
        this.context = context;
        this.callback = callback;
        this.touchListener = touchListener;
    }

    public void bindResponse(final FixedPriceInvoiceResponse response) {
        this.milestones = response.getMilestoneDeliverables();
        this.managerName = response.getManagerName();
        this.managerEmail = response.getManagerEmail();
        notifyDataSetChanged();
    }

    /**
     * Unchecks every checked milestone and resets it to status id 78, with the label StatusLabels
     * maps to that id; unchecked milestones keep their status.
     */
    public void clearChecked() {
        for (final InvoiceMilestone m : milestones) {
            if (m.isChecked()) {
                m.setChecked(false);
                m.setInvoiceStatusId(78);
                m.setInvoiceStatusName(StatusLabels.statusLabels.get(m.getInvoiceStatusId()));
            }
        }
        notifyDataSetChanged();
    }

    public void setWbsCodes(final List<FixedPriceInvoiceResponse.WbscodeBean> codes) {
        this.wbsCodes = codes;
    }

    /**
     * A negative position is ignored. The code's id is looked up in wbsCodes, and the lookup
     * yields -1 when nothing matches, so only ids above zero are stored together with the code
     * text; otherwise the milestone is left unchanged.
     */
    public void assignWbsCode(final int position, final String wbs) {
        if (position < 0) return;
        final InvoiceMilestone milestone = milestones.get(position);
        final int wbsId = findWbsCodeId(wbs);
        if (wbsId > 0) {
            milestone.setWbscodeMappingId(wbsId);
            milestone.setWbsCode(wbs);
            notifyDataSetChanged();
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    /**
     * A linear scan by exact value; when values repeat, the first match wins.
     */
    private int findWbsCodeId(final String code) {
        for (final FixedPriceInvoiceResponse.WbscodeBean b : wbsCodes) {
            if (b.getValue().equals(code)) {
                return b.getId();
            }
        }
        return -1;
    }

    /**
     * Returns the code value and its client name for the row to show, or null when the milestone's
     * code is not in the list.
     */
    private Pair<String, String> findWbsCodePair(final InvoiceMilestone milestone) {
        for (final FixedPriceInvoiceResponse.WbscodeBean b : wbsCodes) {
            if (b.getValue().equals(milestone.getWbsCode())) {
                return new Pair<>(b.getValue(), b.getClientName());
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return milestones != null ? milestones.size() : 0;
    }

    /**
     * Rows read milestones directly by position, so no item object is exposed here.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<InvoiceMilestone> getCheckedMilestones() {
        List<InvoiceMilestone> checked = new ArrayList<>();
        for (InvoiceMilestone milestone : milestones) {
            if (milestone.isChecked()) {
                checked.add(milestone);
            }
        }
        return checked;
    }

    /**
     * This adapter is passed as both the click listener and the check listener to each new row.
     * Recycled rows keep their holder in the view tag and are rebound with fresh data each time.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MilestoneViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new MilestoneViewHolder();
            view = holder.createView(context, parent, touchListener, this, this);
            view.setTag(holder);
        } else {
            holder = (MilestoneViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.bind(position, milestones.get(position), editable, findWbsCodePair(milestones.get(position)));
        return view;
    }

    /**
     * The button's tag is read as the row position, so the holder must tag it with an Integer.
     * Only a check triggers the WBS lookup and the callback; unchecking just clears the flag.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        int position = (Integer) button.getTag();
        final InvoiceMilestone milestone = milestones.get(position);
        milestone.setChecked(checked);
        if (checked) {
            assignWbsCode(position, milestone.getWbsCode());
            callback.onItemToggled(position, checked);
        }
    }

    /**
     * Any click routed here shows the same dialog. The positive choice builds a plain-text send
     * intent addressed to managerEmail and offers a chooser, and it logs an error when no app can
     * handle the intent.
     */
    @Override
    public void onClick(View view) {
        DialogUtils.showEmailDialog("This item is being processed.",
                String.format("Please contact %s if you need to make a change.", managerName),
                context,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent Email = new Intent(Intent.ACTION_SEND);
                        Email.setType("text/plain");
                        Email.putExtra(Intent.EXTRA_EMAIL,
                                new String[]{managerEmail});
                        try {
                            context.startActivity(Intent.createChooser(Email, "send mail"));
                        } catch (ActivityNotFoundException ex) {
                            LogUtils.logError("", "send mail failed");
                        }


                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel
                    }
                });
    }
}
