/*
 * Shows an invoice's history as a list, one row per history entry with its status name, date,
 * updater, comment and a nested list of summary lines. Rows appear only when mode is 1; in any
 * other mode getCount reports zero and getView binds nothing. getView builds each row's views once
 * and caches them in a holder, then bindHistoryItem fills them. It also wires the updater name to
 * the InvoiceActionListener, which receives the entry's user email on a tap.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.TeInvoiceHistoryBean;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;
import com.bellevia.talentexchange.common.network.FormatUtils;

public class InvoiceHistoryAdapter extends BaseAdapter {
    /**
     * Only the value 1 enables rows; getCount, getItem and getView all test for it.
     */
    private int mode = 0;
    private Context context;
    private ArrayList<TeInvoiceHistoryBean.InvoceHistoriesBean> histories;
    /**
     * Called directly from the click handlers, so it must be non-null whenever a clickable updater
     * name can be tapped.
     */
    InvoiceActionListener listener;

    public InvoiceHistoryAdapter(Context context, ArrayList<TeInvoiceHistoryBean.InvoceHistoriesBean> histories, int mode, InvoiceActionListener listener) {
        this.context = context;
        this.histories = histories;
        this.mode = mode;
        this.listener = listener;
    }

    /**
     * Visibility, colour and enabled state are set in both branches of each check, so a recycled
     * row keeps none of the previous entry's state.
     */
    private void bindHistoryItem(HistoryViewHolder holder, int position) {
        // The report-changes section is hidden for every entry, whatever its data.
        holder.reportChangesLayout.setVisibility(View.GONE);
        final String name = histories.get(position).getName();
        String date = histories.get(position).getUpdatedDateTime();
        String updatedBy = histories.get(position).getUpdatedBy();
        final String userEmail = histories.get(position).getUserEmail();
        String comment = histories.get(position).getComments();
        holder.nameView.setText(name);
        holder.dateView.setText(date);

        // The updater row is shown only when updatedBy is non-empty and the status is not
        // "Approved (Locked)", compared case-insensitively; for example "approved (locked)" hides
        // it even when an updater is set.
        if (!StringUtils.isEmptyString(updatedBy) && !"Approved (Locked)".equalsIgnoreCase(name)) {
            holder.updatedByLayout.setVisibility(View.VISIBLE);
            holder.updatedByView.setText(updatedBy);
            // The email is captured in a final local, so a tap reports the entry bound at that
            // moment; a later bind replaces this listener.
            holder.updatedByView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onActionClicked(userEmail);
                }
            });
        } else {
            holder.updatedByLayout.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(comment)) { // comment is not empty
            holder.commentView.setVisibility(View.VISIBLE);
            holder.commentView.setText(comment);
        } else {
            holder.commentView.setVisibility(View.GONE);
        }

        // The divider is hidden on the last row only; with 3 entries, position 2 hides it and
        // positions 0 and 1 show it.
        if (position == getCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        ArrayList<TeInvoiceHistoryBean.InvoceHistoriesBean.SummaryBean> summaryList = histories.get(position).getSummary();
        // A new summary adapter is built on each bind, and the nested list's height is then set by
        // FormatUtils.setListViewHeight.
        if (summaryList != null && summaryList.size() > 0) {
            holder.summaryList.setVisibility(View.VISIBLE);
            InvoiceSummaryAdapter summaryAdapter = new InvoiceSummaryAdapter(context, summaryList);
            holder.summaryList.setAdapter(summaryAdapter);
            FormatUtils.setListViewHeight(holder.summaryList, FormatUtils.getListViewHeight(holder.summaryList));
        } else {
            holder.summaryList.setVisibility(View.GONE);
        }

        // For the statuses LOCKED, Approved, Returned or Canceled, in any case, the updater name
        // is orange, enabled and clickable; for every other status it is dark grey and disabled.
        // Because this runs after the block above, it decides the final click state: status
        // "Submitted" with an updater shows the name but disabled. "Approved (Locked)" does not
        // equal "Approved", so it takes the grey branch.
        if ("LOCKED".equalsIgnoreCase(name) || "Approved".equalsIgnoreCase(name) ||
                "Returned".equalsIgnoreCase(name) || "Canceled".equalsIgnoreCase(name)) {
            holder.updatedByView.setTextColor(context.getResources().getColor(R.color.orange));
            holder.updatedByView.setEnabled(true);
            holder.updatedByView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onActionClicked(userEmail);
                }
            });
        } else {
            holder.updatedByView.setTextColor(context.getResources().getColor(R.color.darkGrey));
            holder.updatedByView.setEnabled(false);
        }
    }

    @Override
    public int getCount() {
        // Zero unless mode is 1 and the list is non-null, so the list view requests no rows in any
        // other state.
        if (this.mode == 1 && histories != null) {
            return histories.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (this.mode == 1 && histories != null) {
            return histories.get(position);
        } else {
            // Outside mode 1 a new empty list is returned instead of an entry; getCount is then
            // zero, so the list view has no position to ask for.
            return new ArrayList<>();
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        if (convertView == null) {
            holder = new HistoryViewHolder();
            // Inflated with a null root, so the layout params on the row layout's root are not
            // resolved against the parent.
            convertView = View.inflate(context, R.layout.te_history_view_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.te_history_name);
            holder.dateView = (TextView) convertView.findViewById(R.id.te_history_date);
            holder.updatedByView = (TextView) convertView.findViewById(R.id.te_history_updatedBy);
            holder.commentView = (TextView) convertView.findViewById(R.id.te_history_comment);
            holder.summaryList = (ListView) convertView.findViewById(R.id.te_history_summary);
            holder.lineView = convertView.findViewById(R.id.te_history_line);
            holder.updatedByLayout = (LinearLayout) convertView.findViewById(R.id.te_history_updatedBy_layout);
            holder.reportChangesLayout = (LinearLayout) convertView.findViewById(R.id.te_history_report_changes);
            holder.wbsCodeView = (TextView) convertView.findViewById(R.id.te_history_wbscode);
            holder.wbsCodeOldView = (TextView) convertView.findViewById(R.id.te_history_wbscode_old);
            holder.oldWbsCodeTextView = (TextView) convertView.findViewById(R.id.te_history_old_wbs_code_text);
            holder.newWbsCodeLayout = (LinearLayout) convertView.findViewById(R.id.te_history_new_wbs_code);
            holder.oldWbsCodeLayout = (LinearLayout) convertView.findViewById(R.id.te_history_old_wbs_code);
            holder.amountView = (TextView) convertView.findViewById(R.id.te_history_amount);
            holder.amountOldView = (TextView) convertView.findViewById(R.id.te_history_amount_old);
            holder.amountSymbolOldView = (TextView) convertView.findViewById(R.id.te_history_amount_symbol_old);
            holder.newAmountLayout = (LinearLayout) convertView.findViewById(R.id.te_history_new_amount);
            holder.oldAmountLayout = (LinearLayout) convertView.findViewById(R.id.te_history_old_amount);
            convertView.setTag(holder);
        } else holder = (HistoryViewHolder) convertView.getTag();
        // Binding is skipped outside mode 1, matching getCount, which then reports no rows.
        if (this.mode == 1) {
            bindHistoryItem(holder, position);
        }
        return convertView;
    }

    /**
     * The fields are private, but the enclosing adapter can still read and write them because this
     * is an inner class.
     */
    public class HistoryViewHolder {
        private TextView nameView;
        private TextView dateView;
        private TextView updatedByView;
        private TextView commentView;
        private ListView summaryList;
        private View lineView;
        private LinearLayout updatedByLayout;
        private LinearLayout reportChangesLayout;
        private TextView wbsCodeView;
        private TextView wbsCodeOldView;
        private TextView amountView;
        private TextView amountOldView;
        private TextView oldWbsCodeTextView;
        private TextView amountSymbolOldView;
        private LinearLayout oldWbsCodeLayout;
        private LinearLayout newWbsCodeLayout;
        private LinearLayout newAmountLayout;
        private LinearLayout oldAmountLayout;
    }

    /**
     * Callback for taps on an entry's updater name; it receives the userEmail value stored on that
     * entry.
     */
    public interface InvoiceActionListener {
        void onActionClicked(String userEmail);
    }
}
