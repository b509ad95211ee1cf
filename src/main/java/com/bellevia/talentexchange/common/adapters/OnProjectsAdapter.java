/*
 * Shows the role cards of an OnProjectsBean together with that bean's ethics compliance status.
 * The project list is taken from the bean once at construction. Every bound row reads the
 * compliance fields from the same bean, so all rows show the same status, date and description.
 * OnProjectsViewHolder fills the role-card views from its base class, wires the role name and
 * teButton to the listener, and formats the status text.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.holders.DashboardBaseViewHolder;
import com.bellevia.talentexchange.common.models.OnProjectsBean;
import com.bellevia.talentexchange.common.models.OnProjectsBean.OnProjects;
import com.bellevia.talentexchange.common.utils.SpannableUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * Adapter to show onproject items
 */
public class OnProjectsAdapter extends BaseAdapter {

    public OnProjectsListener listener;

    private Context context;

    private ArrayList<OnProjectsBean.OnProjects> projects;

    /**
     * Source of the ethics data shown on every row; getEthics() must return non-null, since bind
     * calls it four times without a check.
     */
    private OnProjectsBean bean;

    public OnProjectsAdapter(Context context, OnProjectsBean onProjectsBean) {
        this.context = context;
        bean = onProjectsBean;
        // Taken once here; getCount, getProject and getView read this field rather than the bean.
        projects = onProjectsBean.getOnProjects();
    }

    /**
     * get specific OnProject object from the adapter
     *
     * @param position item position
     * @return OnProject object
     */
    public OnProjects getProject(int position) {
        // Positions outside 0 to getCount() - 1, such as -1 or getCount() itself, return null.
        if (position >= 0 && position <= getCount() - 1) {
            return projects.get(position);
        }
        return null;
    }

    public void setListener(OnProjectsListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {

        if (projects == null) {
            return 0;
        }
        return projects.size();
    }

    @Override
    public Object getItem(int position) {
        return getProject(position);
    }

    @Override
    public long getItemId(int position) {
        // Out-of-range positions map to id 0, the same id as the first row.
        if (position >= 0 && position <= getCount() - 1) {
            return position;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OnProjectsViewHolder holder;
        if (convertView != null) {
            holder = (OnProjectsViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.role_card_for_onproject,
                    null);
            holder = new OnProjectsViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.bind(projects.get(position));
        return convertView;
    }

    class OnProjectsViewHolder extends DashboardBaseViewHolder {

        private Button teButton;

        private TextView complianceStatusView;

        private TextView complianceDescriptionView;

        public OnProjectsViewHolder(View view) {
            super(view);

            teButton = (Button) view.findViewById(R.id.onproject_te_button);
            complianceStatusView = (TextView) view.findViewById(R.id
                    .ethics_compliance_status);
            complianceDescriptionView = (TextView) view.findViewById(R.id
                    .ethics_compliance_description);
        }

        public void bind(final OnProjects project) {

            final OnProjectsBean.Role role = project.getRole();
            final int engagementId = project.getEngagementId();

            // The ethics values come from the bean rather than the project, so they are identical
            // for each row.
            boolean complete = bean.getEthics().isComplete();
            String completedDate = bean.getEthics().getDate();
            String complianceStatus = bean.getEthics().getStatus();
            String description = bean.getEthics().getDescription();
            int color = context.getResources().getColor(R.color.darkGrey);

            // Without a role, the card and its click handlers stay as last bound, but the
            // compliance fields below are still updated.
            if (role != null) {
                fillData(role.getPaymentSubtypeId(), role, context);
                mRoleCardRolename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onRoleClicked(role.getRoleId());
                    }
                });

                teButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onEngagementClicked(engagementId);
                    }
                });
            }

            // An empty description leaves the previous text in place on a recycled row.
            if(StringUtils.isNotEmpty(description)){
                complianceDescriptionView.setText(description);
            }

            // The status is styled bold and dark grey once here and reused by both branches below.
            SpannableString span = null;
            if(StringUtils.isNotEmpty(complianceStatus)) {
                span = SpannableUtils.applySpans(complianceStatus,
                        new ForegroundColorSpan(color),
                        new StyleSpan(Typeface.BOLD));
            }
            // For a complete check, the status is set, or cleared when empty, and the date is
            // appended on a new line; e.g. status "Done" and date D give "Done\nOn D". For an
            // incomplete check, only a non-empty status is written and no date is shown.
            if (complete) {
                if(StringUtils.isNotEmpty(complianceStatus)) {
                    complianceStatusView.setText(span);
                } else {
                    complianceStatusView.setText("");
                }

                if(StringUtils.isNotEmpty(completedDate)) {
                    complianceStatusView.append("\n" + "On " + completedDate);
                }
            } else {
                if(StringUtils.isNotEmpty(complianceStatus)) {
                    complianceStatusView.setText(span);
                }
            }
        }
    }

    public interface OnProjectsListener {
        void onRoleClicked(int roleId);

        void onEngagementClicked(int engagementId);
    }
}
