/*
 * Renders a history of status changes for either a timesheet or an expense report, chosen by
 * historyType at construction. getView inflates a row once, caches its child views in a ViewHolder
 * and passes it to the timesheet binder or the expense binder. Both binders format the update time
 * and show or hide the updater, comment and divider, and for a few final statuses they make the
 * updater name a clickable email link. Timesheet rows add a nested list of changes, while expense
 * rows show the old and new WBS code and amount side by side. Email taps go to the
 * EmailClickListener.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.TEReportHistoryBean;
import com.bellevia.talentexchange.common.models.TETimesheetsHistoryBean;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import com.bellevia.talentexchange.common.network.FormatUtils;

public class HistoryAdapter extends BaseAdapter {

    /**
     * Kept so rows can be inflated and colours read from its resources.
     */
    private Context context;
    private ArrayList<TETimesheetsHistoryBean.TimeHistoriesBean> timeHistories;
    private ArrayList<TEReportHistoryBean.ExpenseHistoriesBean> expenseHistories;
    // 1 shows timesheet history, any other value shows expense history
    private int historyType = 0;
    /**
     * Read from the timesheet bean only for timesheet history, and passed on to each nested
     * TimesheetChangesAdapter.
     */
    private int paymentSubTypeId;
    EmailClickListener listener;

    /**
     * Implemented by the host to act on a tapped updater email; the row click handlers call it.
     */
    public interface EmailClickListener {
        void onEmailClick(String email);
    }

    /**
     * The timesheet bean is read only when historyType is 1, so expense screens may pass a bean
     * that is never touched. The expense list is stored in every case.
     */
    public HistoryAdapter(Context context, TETimesheetsHistoryBean timesheetsHistoryBean, ArrayList<TEReportHistoryBean.ExpenseHistoriesBean> expenseHistories, int historyType, EmailClickListener listener) {
        this.context = context;
        if (historyType == 1) {
            this.timeHistories = timesheetsHistoryBean.getTimeHistories();
            this.paymentSubTypeId = timesheetsHistoryBean.getPaymentSubTypeId();
        }

        this.expenseHistories = expenseHistories;
        this.historyType = historyType;
        this.listener = listener;
    }

    /**
     * Counts the list that matches historyType; an absent list gives zero rows.
     */
    @Override
    public int getCount() {
        if (historyType == 1) {
            if (timeHistories != null) {
                return timeHistories.size();
            }
        } else {
            if (expenseHistories != null) {
                return expenseHistories.size();
            }
        }
        return 0;
    }

    /**
     * When the matching list is absent, a new empty ArrayList is returned instead of null.
     */
    @Override
    public Object getItem(int i) {
        if (historyType == 1) {
            if (timeHistories != null) {
                return timeHistories.get(i);
            }
        } else {
            if (expenseHistories != null) {
                return expenseHistories.get(i);
            }
        }
        return new ArrayList();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflation and view lookups happen only for new rows; recycled rows take their holder
        // from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.te_history_view_item, null);

            holder.nameView = (TextView) view.findViewById(R.id.te_history_name);
            holder.dateView = (TextView) view.findViewById(R.id.te_history_date);
            holder.updatedByView = (TextView) view.findViewById(R.id.te_history_updatedBy);
            holder.commentView = (TextView) view.findViewById(R.id.te_history_comment);
            holder.summaryList = (ListView) view.findViewById(R.id.te_history_summary);
            holder.lineView = view.findViewById(R.id.te_history_line);
            holder.updatedByLayout = (LinearLayout) view.findViewById(R.id.te_history_updatedBy_layout);
            holder.reportChangesLayout = (LinearLayout) view.findViewById(R.id.te_history_report_changes);
            holder.wbsCodeView = (TextView) view.findViewById(R.id.te_history_wbscode);
            holder.oldWbsCodeView = (TextView) view.findViewById(R.id.te_history_wbscode_old);
            holder.oldWbsCodeLabel = (TextView) view.findViewById(R.id.te_history_old_wbs_code_text);
            holder.newWbsCodeLayout = (LinearLayout) view.findViewById(R.id.te_history_new_wbs_code);
            holder.oldWbsCodeLayout = (LinearLayout) view.findViewById(R.id.te_history_old_wbs_code);
            holder.amountView = (TextView) view.findViewById(R.id.te_history_amount);
            holder.oldAmountView = (TextView) view.findViewById(R.id.te_history_amount_old);
            holder.oldAmountSymbolView = (TextView) view.findViewById(R.id.te_history_amount_symbol_old);
            holder.newAmountLayout = (LinearLayout) view.findViewById(R.id.te_history_new_amount);
            holder.oldAmountLayout = (LinearLayout) view.findViewById(R.id.te_history_old_amount);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The binders set visibility in both branches of their checks, because a recycled row may
        // still show another entry's state.
        if (historyType == 1) {
            bindTimeHistory(holder, i);
        } else {
            bindExpenseHistory(holder, i);
        }

        return view;
    }

    /**
     * Holds the child views of one row, looked up once, so rebinding skips findViewById.
     */
    public class ViewHolder {
        private TextView nameView;
        private TextView dateView;
        private TextView updatedByView;
        private TextView commentView;
        private ListView summaryList;
        private View lineView;
        private LinearLayout updatedByLayout;
        private LinearLayout reportChangesLayout;
        private TextView wbsCodeView;
        private TextView oldWbsCodeView;
        private TextView amountView;
        private TextView oldAmountView;
        private TextView oldWbsCodeLabel;
        private TextView oldAmountSymbolView;
        private LinearLayout oldWbsCodeLayout;
        private LinearLayout newWbsCodeLayout;
        private LinearLayout newAmountLayout;
        private LinearLayout oldAmountLayout;
    }

    /**
     * Converts the timestamp to the local zone using the given millisecond pattern, then splits
     * the result on hyphens and reorders it. For a string shaped yyyy-MM-ddTHH..., part 0 is the
     * year, part 1 the month and the first two characters of part 2 the day, giving MM/dd/yyyy.
     */
    private String formatDate(String date) {
        String localDate = DateUtils.convertToLocalZone(date, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS"));
        String[] parts = localDate.split("-");

        String formatted = "";
        if (parts.length > 0) {
            formatted = parts[1] + "/" + parts[2].substring(0, 2) + "/" + parts[0];
        }

        return formatted;
    }

    private void bindTimeHistory(final ViewHolder holder, int i) {

        // Expense change details are hidden for timesheet rows.
        holder.reportChangesLayout.setVisibility(View.GONE);

        // Values are read before binding; name and email are final because the click listener
        // below captures them.
        final String name = timeHistories.get(i).getHistory().getName();
        String date = timeHistories.get(i).getHistory().getUpdatedDateTime();
        String updatedBy = timeHistories.get(i).getHistory().getUpdatedBy();
        final String email = timeHistories.get(i).getHistory().getUpdatedByEmail();
        String comment = timeHistories.get(i).getHistory().getComment();

        holder.nameView.setText(name);
        date = formatDate(date);
        holder.dateView.setText(date);
        // The updater row is hidden when no updater is given, or for the Approved (Locked) status
        // whoever the updater is.
        if (StringUtils.isEmptyString(updatedBy) || "Approved (Locked)".equalsIgnoreCase(name)) {
            holder.updatedByLayout.setVisibility(View.GONE);
        } else {
            holder.updatedByLayout.setVisibility(View.VISIBLE);
            holder.updatedByView.setText(updatedBy);
        }

        if (StringUtils.isNotEmpty(comment)) {
            holder.commentView.setVisibility(View.VISIBLE);
            holder.commentView.setText(comment);
        } else {
            holder.commentView.setVisibility(View.GONE);
        }

        // The divider under the last row is hidden so the list ends without a trailing line.
        if (i == getCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        ArrayList<TETimesheetsHistoryBean.TimeHistoriesBean.HistoryBean.SummaryBean> summary = timeHistories.get(i).getHistory().getSummary();

        // Only the first summary entry's changes are listed, through a new TimesheetChangesAdapter
        // made on each bind that also receives paymentSubTypeId. The list's height is then set
        // from FormatUtils after the adapter is attached.
        if (summary != null && summary.size() > 0) {
            holder.summaryList.setVisibility(View.VISIBLE);
            TimesheetChangesAdapter changesAdapter = new TimesheetChangesAdapter(context, summary.get(0).getChanges(), paymentSubTypeId);
            holder.summaryList.setAdapter(changesAdapter);

            FormatUtils.setListViewHeight(holder.summaryList, FormatUtils.getListViewHeight(holder.summaryList));

        } else {
            holder.summaryList.setVisibility(View.GONE);
        }

        // For the four final statuses Approved (Locked), Approved, Returned and Canceled, matched
        // ignoring case, the updater name turns orange and a tap passes that row's email to the
        // listener. Any other status leaves the name grey and disabled.
        if ("Approved (Locked)".equalsIgnoreCase(name) || "Approved".equalsIgnoreCase(name)
                || "Returned".equalsIgnoreCase(name)  || "Canceled".equalsIgnoreCase(name)) {
            holder.updatedByView.setEnabled(true);
            holder.updatedByView.setTextColor(context.getResources().getColor(R.color.orange));
            holder.updatedByView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEmailClick(email);
                }
            });
        } else {
            holder.updatedByView.setTextColor(context.getResources().getColor(R.color.darkGrey));
            holder.updatedByView.setEnabled(false);
        }
    }

    /**
     * Unlike timesheet rows, the nested summary list is hidden and the change panel is shown; the
     * panel is hidden again below when the entry carries no changes.
     */
    private void bindExpenseHistory(final ViewHolder holder, int i) {

        holder.reportChangesLayout.setVisibility(View.VISIBLE);
        holder.summaryList.setVisibility(View.GONE);

        final String name = expenseHistories.get(i).getHistory().getName();
        String date = expenseHistories.get(i).getHistory().getUpdatedDateTime();
        String updatedBy = expenseHistories.get(i).getHistory().getUpdatedBy();
        final  String email = expenseHistories.get(i).getHistory().getUpdatedByEmail();
        String comment = expenseHistories.get(i).getHistory().getComment();

        date = formatDate(date);

        if (StringUtils.isEmptyString(updatedBy) || "Approved (Locked)".equalsIgnoreCase(name)) {
            holder.updatedByLayout.setVisibility(View.GONE);
        } else {
            holder.updatedByLayout.setVisibility(View.VISIBLE);
            holder.updatedByView.setText(updatedBy);
        }
        holder.nameView.setText(name);
        holder.dateView.setText(date);

        if (StringUtils.isNotEmpty(comment)) {
            holder.commentView.setVisibility(View.VISIBLE);
            holder.commentView.setText(comment);
        } else {
            holder.commentView.setVisibility(View.GONE);
        }


        // The link is enabled only when an email is present and the status is one of the same four
        // final names; if either check fails, the name stays grey and disabled. Example: a
        // Returned entry with an empty email stays grey.
        if (!StringUtils.isNotEmpty(email) || (!"Approved (Locked)".equalsIgnoreCase(name) && !"Approved".equalsIgnoreCase(name)
                && !"Returned".equalsIgnoreCase(name) && !"Canceled".equalsIgnoreCase(name))) {
            holder.updatedByView.setTextColor(context.getResources().getColor(R.color.darkGrey));
            holder.updatedByView.setEnabled(false);
        } else {
            holder.updatedByView.setEnabled(true);
            holder.updatedByView.setTextColor(context.getResources().getColor(R.color.orange));
            holder.updatedByView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEmailClick(email);
                }
            });
        }

        if (i == getCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        // Change details come from the history entry. WBS code and amount are checked separately,
        // so one can show without the other.
        TEReportHistoryBean.ExpenseHistoriesBean.HistoryBean.ChangesBean changesBean = expenseHistories.get(i).getHistory().getChanges();

        if (changesBean != null) {

            // A WBS code block appears only when a new code exists. If there is also a non-empty
            // old code that differs, the old code is shown struck through beside the highlighted
            // new one; otherwise only the new code is shown, with no background.
            if (changesBean.getWbsCode() != null && changesBean.getWbsCode().getNewValue() != null) {
                String newCode = changesBean.getWbsCode().getNewValue();
                String oldCode = changesBean.getWbsCode().getOldValue();


                holder.newWbsCodeLayout.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(oldCode) && !newCode.equals(oldCode)) {
                    holder.oldWbsCodeLayout.setVisibility(View.VISIBLE);
                    holder.newWbsCodeLayout.setBackgroundColor(context.getResources().getColor(R.color.lightOrange));
                    holder.wbsCodeView.setText(newCode);
                    holder.oldWbsCodeView.setText(oldCode);
                    holder.oldWbsCodeView.setPaintFlags(holder.oldWbsCodeView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.oldWbsCodeLabel.setPaintFlags(holder.oldWbsCodeLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // This runs after the link colour chosen above, so a changed WBS code
                    // overrides the updater name's colour.
                    holder.updatedByView.setTextColor(context.getResources().getColor(R.color.light_orange));
                } else {
                    holder.newWbsCodeLayout.setBackgroundResource(0);
                    holder.oldWbsCodeLayout.setVisibility(View.GONE);
                    holder.wbsCodeView.setText(newCode);
                }
            } else {
                holder.oldWbsCodeLayout.setVisibility(View.GONE);
                holder.newWbsCodeLayout.setVisibility(View.GONE);
            }

            // Amounts follow the same rule using Double.equals. An old value of 10.0 against a new
            // 10.0 shows only the new amount, while 10.0 against 12.5 shows 10.0 struck through
            // next to a highlighted 12.5.
            if (changesBean.getAmount() != null && changesBean.getAmount().getNewValue() != null) {
                Double newValue = changesBean.getAmount().getNewValue();
                Double oldValue = changesBean.getAmount().getOldValue();

                holder.newAmountLayout.setVisibility(View.VISIBLE);
                if (oldValue != null && !newValue.equals(oldValue)) {
                    holder.oldAmountLayout.setVisibility(View.VISIBLE);
                    holder.newAmountLayout.setBackgroundColor(context.getResources().getColor(R.color.lightOrange));
                    // Amounts are printed with Double.toString, so 12.5 shows as 12.5 and 12 as
                    // 12.0.
                    holder.amountView.setText(newValue.toString());
                    holder.oldAmountView.setText(oldValue.toString());
                    holder.oldAmountView.setPaintFlags(holder.oldAmountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.oldAmountSymbolView.setPaintFlags(holder.oldAmountSymbolView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.newAmountLayout.setBackgroundResource(0);
                    holder.oldAmountLayout.setVisibility(View.GONE);
                    holder.amountView.setText(newValue.toString());
                }
            } else {
                holder.newAmountLayout.setVisibility(View.GONE);
                holder.oldAmountLayout.setVisibility(View.GONE);
            }

        } else {
            // There is no change record, so the whole change panel is hidden again.
            holder.reportChangesLayout.setVisibility(View.GONE);
        }

    }
}
