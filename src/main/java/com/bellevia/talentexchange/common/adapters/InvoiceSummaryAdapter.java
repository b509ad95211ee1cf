/*
 * Lists invoice summary entries, building one history-change row per SummaryBean from the list
 * given to the constructor. getView hides the old-value sections, the new location section and the
 * total-hours label, then fills in the WBS code and the price, so each row shows the current code
 * and amount. The list is held as passed in, and getCount and getItem read it directly.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.TeInvoiceHistoryBean;

import java.util.ArrayList;

public class InvoiceSummaryAdapter extends BaseAdapter {

    private ArrayList<TeInvoiceHistoryBean.InvoceHistoriesBean.SummaryBean> summaries;
    private Context context;

    /**
     * summaries is used without a null check, so it must be non-null before the list is shown;
     * getCount calls size on it.
     */
    public InvoiceSummaryAdapter(Context context, ArrayList<TeInvoiceHistoryBean.InvoceHistoriesBean.SummaryBean> summaries) {
        this.context = context;
        this.summaries = summaries;
    }

    @Override
    public int getCount() {
        return summaries.size();
    }

    @Override
    public Object getItem(int position) {
        return summaries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a new row, so convertView is not reused and every view lookup below
        // runs on each bind.
        View view = View.inflate(context, R.layout.te_history_changes_item, null);

        //wbs codes
        TextView wbcCodeView = (TextView) view.findViewById(R.id.te_history_wbscode);
        TextView wbcCodeOldView = (TextView) view.findViewById(R.id.te_history_wbscode_old);

        //location
        TextView locationView = (TextView) view.findViewById(R.id.te_history_location);
        TextView locationOldView = (TextView) view.findViewById(R.id.te_history_location_old);

        //total hours
        TextView totalHoursView = (TextView) view.findViewById(R.id.te_history_totalHours);
        TextView totalHoursOldView = (TextView) view.findViewById(R.id.te_history_totalHours_old);

        //text before fields
        TextView wbsCodesText = (TextView) view.findViewById(R.id.te_history_old_wbs_code_text);
        TextView locationText = (TextView) view.findViewById(R.id.te_history_location_old_text);
        TextView totalHoursOldText = (TextView) view.findViewById(R.id.te_history_totalHours_old_text);
        TextView totalHoursText = (TextView) view.findViewById(R.id.te_history_totalHours_text);

        //wbs codes layouts
        LinearLayout wbcCodeLayout = (LinearLayout) view.findViewById(R.id.te_history_old_wbs_code);
        LinearLayout wbcCodeLayoutNew = (LinearLayout) view.findViewById(R.id.te_history_new_wbs_code);

        //location layouts
        LinearLayout locationLayoutNew = (LinearLayout) view.findViewById(R.id.te_history_new_location);
        LinearLayout locationLayout = (LinearLayout) view.findViewById(R.id.te_history_old_location);

        //total hours layouts
        LinearLayout totalHoursLayoutNew = (LinearLayout) view.findViewById(R.id.te_history_new_total_hours);
        LinearLayout totalHoursLayout = (LinearLayout) view.findViewById(R.id.te_history_old_total_hours);


        //hide layouts
        wbcCodeLayout.setVisibility(View.GONE);
        locationLayout.setVisibility(View.GONE);
        totalHoursLayout.setVisibility(View.GONE);
        locationLayoutNew.setVisibility(View.GONE);
        totalHoursText.setVisibility(View.GONE);

        //set data
        TeInvoiceHistoryBean.InvoceHistoriesBean.SummaryBean summaryBean = summaries.get(position);
        wbcCodeView.setText(summaryBean.getWbsCode());
        // The price is joined to a leading dollar sign as it converts to text, with no rounding or
        // grouping added.
        totalHoursView.setText("$" + summaryBean.getPrice());
        return view;
    }
}
