/*
 * Shows a list of expense history entries, each row giving the expense number, duration, status,
 * time stamp and description. The list is fixed at construction, and a null list yields no rows.
 * Row views are built once and cached in a holder kept in the view's tag.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevia.talentexchange.common.R;
import com.bellevia.talentexchange.common.models.ExpenseResultBean;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * A custom adapter to show a list of expenses
 *
 */
public class ExpenseHistoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ExpenseResultBean.ExpenseHistory> histories;

    public ExpenseHistoryAdapter(Context context, ArrayList<ExpenseResultBean.ExpenseHistory> histories) {
        this.context = context;
        this.histories = histories;
    }

    @Override
    public int getCount() {
        return histories == null ? 0 : histories.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the history entry, so callers that need the
        // entry must index the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ExpenseResultBean.ExpenseHistory history = histories.get(position);

        final ExpenseHistoryViewHolder holder;

        View view = convertView;
        if (view == null) {
            holder = new ExpenseHistoryViewHolder();
            // Passing the parent with attach set to false lets the row take its layout params from
            // the list without being added to it here.
            view = LayoutInflater.from(context).inflate(R.layout.layout_te_expense_history_item, parent, false);

            holder.numberText = view.findViewById(R.id.tv_number);
            holder.durationText = view.findViewById(R.id.tv_time_duration);
            holder.purposeText = view.findViewById(R.id.tv_purpose);
            holder.dayBeforeText = view.findViewById(R.id.tv_day_before);
            holder.progressIcon = view.findViewById(R.id.img_progress);
            holder.contentText = view.findViewById(R.id.tv_content);
            holder.typeText = view.findViewById(R.id.tv_type);
            view.setTag(holder);
        } else {
            holder = (ExpenseHistoryViewHolder) view.getTag();
        }

        // Id 42 shows as "#42"; a missing id shows as just "#".
        holder.numberText.setText("#" + StringUtils.nullToEmpty(history.getExpenseId()));
        holder.durationText.setText(history.getDuration());
        // The font is set on every bind, so recycled rows get it too.
        holder.typeText.setTypeface(FormatUtils.getFontTypeface(context));
        // Status and time stamp are trimmed, with null shown as empty text.
        holder.typeText.setText(StringUtils.trimOrEmpty(history.getStatus()));
        holder.dayBeforeText.setText(StringUtils.trimOrEmpty(history.getTimeStamp()));
        holder.contentText.setText(history.getDescription());

        return view;
    }

    class ExpenseHistoryViewHolder {
        TextView numberText;
        TextView durationText;
        TextView purposeText;
        TextView dayBeforeText;
        TextView contentText;
        ImageView progressIcon;
        TextView typeText;
    }


}
