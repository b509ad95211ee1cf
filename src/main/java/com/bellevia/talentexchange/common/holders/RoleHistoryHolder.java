/*
 * Renders one entry of a role's screening history. createView inflates the row with the
 * application context, and bindDataWithExtra sets the title and date from the entry's comment type
 * and turns the screener name into a clickable span. Tapping the name passes the screener's email
 * and the value 5 to the ScreenerClickListener given at construction, then hides the keyboard.
 * bindData does nothing, so callers must use bindDataWithExtra with an ItemActionListener as the
 * extra.
 */
package com.bellevia.talentexchange.common.holders;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.RoleHistoryAdapter;
import com.bellevia.talentexchange.common.models.RoleHistoryBean;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.NoLineClickableSpan;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RoleHistoryHolder extends ActivityHolderBase<RoleHistoryBean.TalentHistories> {

    private Context context;
    private TextView titleView;
    private TextView contentView;
    private TextView dateView;
    private View rootView;
    private RoleHistoryAdapter.ItemActionListener historyAdapterListener;

    public interface ScreenerClickListener {
        void onScreenerEmailClick(String email, int state);
    }

    ScreenerClickListener screenerListener;

    public RoleHistoryHolder(ScreenerClickListener listener) {
        this.screenerListener = listener;
    }

    @Override
    public View createView() {
        this.context = BaseApplication.getContext();
        // No parent is passed, so the inflated root gets no layout parameters from a parent.
        View itemView = View.inflate(this.context, R.layout.item_role_history_note, null);
        this.rootView = itemView;
        this.dateView = itemView.findViewById(R.id.recruiter_date);
        this.contentView = itemView.findViewById(R.id.recruiter_content);
        this.titleView = itemView.findViewById(R.id.recruiter_title);
        return itemView;
    }

    @Override
    public void bindData(RoleHistoryBean.TalentHistories obj) {

    }

    @Override
    public void bindDataWithExtra(final RoleHistoryBean.TalentHistories obj, Object extra) {
        // The extra is cast without a check, so anything other than an ItemActionListener throws
        // ClassCastException.
        this.historyAdapterListener = (RoleHistoryAdapter.ItemActionListener) extra;
        // Type 1 dates the entry by its last activity date and types 3, 4 and 5 by the screened
        // date, each converted from the MM/dd/yyyy hh:mm:ss a pattern to MM/dd/yyyy in US locale.
        // Any other type changes neither the title, the date nor the content visibility, leaving
        // what a reused row showed before.
        if (obj.getCommentType() == 1) {
            titleView.setText("General Screening");
            String date = DateUtils.convertToLocalZoneFormat(obj.getLastActivityDate(), new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US), new SimpleDateFormat("MM/dd/yyyy", Locale.US));
            this.dateView.setText(date);

            this.contentView.setVisibility(View.VISIBLE);
        } else if (obj.getCommentType() == 3) {
            titleView.setText("Invited to General Screening");
            String date = DateUtils.convertToLocalZoneFormat(obj.getScreenedDate(), new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US), new SimpleDateFormat("MM/dd/yyyy", Locale.US));
            this.dateView.setText(date);
            this.contentView.setVisibility(View.VISIBLE);
        } else if (obj.getCommentType() == 4) {
            titleView.setText("General Screening Canceled");
            String date = DateUtils.convertToLocalZoneFormat(obj.getScreenedDate(), new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US), new SimpleDateFormat("MM/dd/yyyy", Locale.US));
            this.dateView.setText(date);
            this.contentView.setVisibility(View.VISIBLE);
        } else if (obj.getCommentType() == 5) {
            titleView.setText("General Screening Declined");
            String date = DateUtils.convertToLocalZoneFormat(obj.getScreenedDate(), new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US), new SimpleDateFormat("MM/dd/yyyy", Locale.US));
            this.dateView.setText(date);
            // Declined entries hide the screener line, though its text and span are still set
            // below.
            this.contentView.setVisibility(View.GONE);
        }

        String screenerText = "Screener " + context.getResources().getString(R.string.replace_name);
        // LinkMovementMethod is what lets taps on the clickable span reach its onClick.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // The screener's name from the entry is highlighted within the screener text and linked to
        // the listener.
        contentView.setText(StringUtils.highlightName(screenerText, obj.getScreenedBy(), new NoLineClickableSpan() {
            @Override
            public void onClick(View view) {
                screenerListener.onScreenerEmailClick(obj.getScreenerEmail(), 5);
                Utility.hideKeyboard(rootView);
            }
        }));
    }

}
