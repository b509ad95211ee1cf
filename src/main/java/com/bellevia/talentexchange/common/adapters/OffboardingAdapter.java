/*
 * Shows offboarding role cards, each with a message and an info line containing tappable, orange
 * phrases. getView reuses or inflates a card, and its OffboardingViewHolder binds one Offboardings
 * entry. Binding fills the shared role-card views and wires the teButton and the text spans. Every
 * tap is routed to the adapter's listener, which must be set through setListener before the user
 * taps, because the click handlers read it when they run.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.holders.DashboardBaseViewHolder;
import com.bellevia.talentexchange.common.models.OnProjectsBean;
import com.bellevia.talentexchange.common.models.OnProjectsBean.Offboardings;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.NoLineClickableSpan;

import java.util.ArrayList;

public class OffboardingAdapter extends BaseAdapter {

    /**
     * Read at click time by every handler bound in OffboardingViewHolder, so it can be set or
     * replaced after rows are bound.
     */
    public OffboardingListener listener;
    private Context context;
    private ArrayList<Offboardings> offboardings;

    public OffboardingAdapter(Context context, ArrayList<Offboardings> offboardings) {
        this.context = context;
        this.offboardings = offboardings;
    }

    /**
     * get specific Offboarding object from the adapter
     *
     * @param position item position
     * @return Offboarding object
     */
    public Offboardings getOffboarding(int position) {
        // Positions outside 0 to getCount() - 1, such as -1 or getCount() itself, return null
        // instead of throwing.
        if (position >= 0 && position <= getCount() - 1) {
            return offboardings.get(position);
        }
        return null;
    }

    public void setListener(OffboardingListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getOffboarding returns null and getItemId returns 0 for
        // every position.
        if (offboardings == null) {
            return 0;
        }
        return offboardings.size();
    }

    @Override
    public Object getItem(int position) {
        return getOffboarding(position);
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
        OffboardingViewHolder holder;
        if (convertView != null) {
            holder = (OffboardingViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.role_card_for_offboarding, null);
            holder = new OffboardingViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.bind(offboardings.get(position));
        return convertView;
    }

    /**
     * Card holder that adds the offboarding message, the info line and the teButton to the
     * role-card views set up by its base class.
     */
    class OffboardingViewHolder extends DashboardBaseViewHolder {
        private TextView messageView;

        private TextView infoView;

        private Button teButton;

        public OffboardingViewHolder(View view) {
            super(view);

            messageView = (TextView) view.findViewById(R.id.offboarding_message);
            infoView = (TextView) view.findViewById(R.id.offboarding_info);
            teButton = (Button) view.findViewById(R.id.offboarding_te_button);
        }

        public void bind(final Offboardings offboarding) {

            final OnProjectsBean.Role role = offboarding.getRole();
            final int engagementId = offboarding.getEngagementId();
            // Without a role nothing is bound, so a recycled card keeps the texts and click
            // handlers of the entry it showed before.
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

                String text = context.getString(R.string.offboarding_message);
                StringUtils.trimOrEmpty(offboarding.getProjectEndDate());
                String word = context.getString(R.string.t_and_e);

                // The phrase from R.string.t_and_e is located inside the message, and the span
                // covers its first occurrence. For example, a phrase of length 5 found at index 10
                // gives start 10 and end 15.
                int start = text.indexOf(word);
                int end = word.length() + start;

                SpannableString spannableString = new SpannableString(text);

                // LinkMovementMethod is what lets the clickable span receive taps; without it the
                // phrase would only be coloured.
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                // SPAN_INCLUSIVE_EXCLUSIVE makes the span take in text inserted at its start but
                // not text inserted at its end.
                spannableString.setSpan(new NoLineClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        listener.onEngagementClicked(engagementId);
                    }
                }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat
                        .getColor(context, R.color.orange)), start, end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                messageView.setText(spannableString);
                messageView.setVisibility(View.VISIBLE);

                String mgrName = StringUtils.trimOrEmpty(role.getEngagementManagerName());
                // Final so the click handler below can capture the trimmed address.
                final String mgrMail = StringUtils.trimOrEmpty(role.getEngagementManagerMail());
                String template = context.getString(R.string.offboarding_info);
                String rolesText = context.getString(R.string.roles);
                // The emname placeholder in the info template is replaced by the manager's name,
                // and the name is then searched for in the resulting text to find its span bounds.
                text = template.replace(context.getString(R.string.emname), mgrName);

                int mgrnameStart = text.indexOf(mgrName);
                int mgrnameEnd = mgrName.length() + mgrnameStart;

                SpannableString infoSpannable = new SpannableString(text);

                infoView.setMovementMethod(LinkMovementMethod.getInstance());

                infoSpannable.setSpan(new NoLineClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        listener.onEmailClicked(mgrMail);
                    }
                }, mgrnameStart, mgrnameEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                infoSpannable.setSpan(new ForegroundColorSpan(ContextCompat
                        .getColor(context, R.color.orange)), mgrnameStart, mgrnameEnd,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // The roles phrase is located in the already substituted text, so its offsets
                // account for the length of the inserted name.
                int rolesStart = text.indexOf(rolesText);
                int rolesEnd = rolesText.length() + rolesStart;

                infoSpannable.setSpan(new NoLineClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        listener.onRolesClicked();
                    }
                }, rolesStart, rolesEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                infoSpannable.setSpan(new ForegroundColorSpan(ContextCompat
                        .getColor(context, R.color.orange)), rolesStart, rolesEnd,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                infoView.setText(infoSpannable);
            }
        }
    }

    public interface OffboardingListener {
        void onRolesClicked();

        void onRoleClicked(int roleId);

        void onEmailClicked(String email);

        void onEngagementClicked(int engagementId);
    }
}
