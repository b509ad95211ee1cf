/*
 * Builds and fills one milestone row of an invoice list. createView inflates the row layout,
 * caches its child views, wires the caller's three listeners and starts the row editable. bind
 * then writes one InvoiceMilestone into those cached views. Its status id decides editability,
 * which of the checkbox, WBS button and info icon show, the state label's color and leading icon,
 * and the body text color. createView must run before bind or setEditable, since both use the
 * cached views.
 */
package com.bellevia.talentexchange.common.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.config.StatusLabels;
import com.bellevia.talentexchange.common.models.contractual.InvoiceMilestone;

import java.lang.ref.WeakReference;

public class MilestoneViewHolder {

    private TextView wbsCodeView;
    private TextView wbsValueView;
    private TextView wbsButton;
    private TextView seqView;
    private TextView milestoneTypeView;
    private TextView stateView;
    private TextView descriptionView;
    private TextView priceView;
    private TextView priceTitleView;
    private CheckBox presentCheckBox;
    private ImageView infoIcon;

    /**
     * Held weakly, so the holder alone does not keep the Context reachable; every color and
     * drawable lookup in bind goes through get().
     */
    private WeakReference<Context> contextRef;
    private View.OnTouchListener touchListener;

    /**
     * Color the price title has at inflate time, before bind recolors anything; case 77 restores
     * the body and state text to it.
     */
    private int defaultTextColor;

    /**
     * Recolors the body text views in one step; the state label is not included, and bind colors
     * it on its own.
     */
    private void applyTextColor(int color) {
        wbsCodeView.setTextColor(color);
        seqView.setTextColor(color);
        descriptionView.setTextColor(color);
        priceView.setTextColor(color);
        milestoneTypeView.setTextColor(color);
        wbsCodeView.setTextColor(color);
        wbsValueView.setTextColor(color);
    }

    /**
     * The touch listener goes on the WBS button, the check-change listener on the present checkbox
     * and the click listener on the info icon. Inflating against parent with attachToRoot false
     * applies parent's layout params without adding the view.
     */
    public View createView(Context context, ViewGroup parent, View.OnTouchListener touchListener, CompoundButton.OnCheckedChangeListener checkedChangeListener, View.OnClickListener clickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.te_milestones_item, parent, false);

        this.contextRef = new WeakReference<>(context);
        this.touchListener = touchListener;

        this.presentCheckBox = (CheckBox) view.findViewById(R.id.chk_present);
        this.priceTitleView = (TextView) view.findViewById(R.id.tv_price_title);
        this.defaultTextColor = this.priceTitleView.getCurrentTextColor();
        this.seqView = (TextView) view.findViewById(R.id.tv_seq);
        this.milestoneTypeView = (TextView) view.findViewById(R.id.tv_milestone_type);
        this.stateView = (TextView) view.findViewById(R.id.tv_te_state);
        this.descriptionView = (TextView) view.findViewById(R.id.tv_description);

        this.priceView = (TextView) view.findViewById(R.id.tv_price);

        this.wbsCodeView = (TextView) view.findViewById(R.id.tv_wbs_code);
        this.wbsValueView = (TextView) view.findViewById(R.id.tv_wbs_value);
        this.wbsButton = (TextView) view.findViewById(R.id.tv_wbs_button);
        this.infoIcon = (ImageView) view.findViewById(R.id.img_info);
        this.wbsButton.setOnTouchListener(this.touchListener);

        this.presentCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        this.infoIcon.setOnClickListener(clickListener);

        // Runs last because it uses the checkbox and WBS button found above; a new row starts
        // enabled with the WBS button shown.
        setEditable(true);

        return view;
    }

    /**
     * Tags the three interactive views with milestoneIndex so a listener attached in createView
     * can tell rows apart through getTag().
     */
    public void bind(int milestoneIndex, InvoiceMilestone milestone, boolean wbsReadOnly, Pair<String, String> wbs) {
        this.wbsCodeView.setTag(milestoneIndex);
        this.wbsButton.setTag(milestoneIndex);
        this.presentCheckBox.setTag(milestoneIndex);

        this.seqView.setText(String.valueOf(milestone.getItemNumber()));

        this.milestoneTypeView.setText(milestone.getMilestoneDeliverableTypeName());

        //Set the status
        this.stateView.setText(StatusLabels.statusLabels.get(milestone.getInvoiceStatusId()));

        this.descriptionView.setText(milestone.getDescription());

        this.priceView.setText("$" + milestone.getPrice());

        // Picks the row's look from the invoice status id; an id with no case here falls to
        // default and changes no visibility, color or drawable.
        switch (milestone.getInvoiceStatusId()) {
            case 76:

                // With no WBS pair the row is locked (checkbox disabled, WBS button hidden); with
                // one it stays editable.
                if (wbs == null) {
                    this.setEditable(false);
                } else {
                    this.setEditable(true);
                }

                this.infoIcon.setVisibility(View.INVISIBLE);
                this.presentCheckBox.setVisibility(View.VISIBLE);
                wbsButton.setVisibility(wbs == null ? View.GONE : View.VISIBLE);

                //Remove all compound drawables
                this.stateView.setCompoundDrawables(null, null, null, null);
                this.stateView.setTextColor(ContextCompat.getColor(this.contextRef.get(), R.color.grey));

                //Gray out the text
                applyTextColor(ContextCompat.getColor(this.contextRef.get(), R.color.darkGrey));

                break;
            case 77:

                // Locked with no icon: the checkbox and info icon are hidden, the drawables are
                // cleared and the state and body text go back to the inflate-time color.
                this.setEditable(false);

                this.presentCheckBox.setVisibility(View.INVISIBLE);
                this.infoIcon.setVisibility(View.INVISIBLE);

                //Remove all compound drawables
                this.stateView.setCompoundDrawables(null, null, null, null);
                this.stateView.setTextColor(this.defaultTextColor);

                //Reset the text to the default color
                applyTextColor(this.defaultTextColor);

                break;
            case 78:
                this.setEditable(false);
                this.presentCheckBox.setVisibility(View.INVISIBLE);
                this.wbsButton.setVisibility(View.GONE);
                this.infoIcon.setVisibility(View.INVISIBLE);

                this.stateView.setTextColor(ContextCompat.getColor(this.contextRef.get(), R.color.mediumGrey));

                //Gray out the text
                applyTextColor(ContextCompat.getColor(this.contextRef.get(), R.color.darkGrey));

                // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are
                // set first: intrinsic width by minimum height, anchored at the top-left.
                Drawable resubmittedDrawable = this.contextRef.get().getResources().getDrawable(R.drawable.icon_resubmitted);
                resubmittedDrawable.setBounds(0, 0, resubmittedDrawable.getIntrinsicWidth(), resubmittedDrawable.getMinimumHeight());

                this.stateView.setCompoundDrawables(resubmittedDrawable, null, null, null);
                break;
            case 79:

                // Locked with a green label, the approved-status icon and a visible info icon. The
                // checkbox is hidden but keeps its space (INVISIBLE), while setEditable removes
                // the WBS button from layout (GONE).
                this.setEditable(false);

                this.stateView.setTextColor(ContextCompat.getColor(this.contextRef.get(), R.color.green));

                this.presentCheckBox.setVisibility(View.INVISIBLE);
                this.wbsButton.setVisibility(View.GONE);

                Drawable dueDrawable = this.contextRef.get().getResources().getDrawable(R.drawable.icon_approved_status);
                dueDrawable.setBounds(0, 0, dueDrawable.getIntrinsicWidth(), dueDrawable.getMinimumHeight());

                this.stateView.setCompoundDrawables(dueDrawable, null, null, null);

                this.infoIcon.setVisibility(View.VISIBLE);

                applyTextColor(ContextCompat.getColor(this.contextRef.get(), R.color.darkGrey));
                break;
            case 80:

                // Besides 76, the only listed case that can leave the row editable; setEditable
                // also shows the WBS button here. The label turns red with the return icon.
                this.setEditable(true);
                this.presentCheckBox.setVisibility(View.VISIBLE);

                this.stateView.setTextColor(ContextCompat.getColor(this.contextRef.get(), R.color.red));

                Drawable returnDrawable = this.contextRef.get().getResources().getDrawable(R.drawable.icon_return);
                returnDrawable.setBounds(0, 0, returnDrawable.getIntrinsicWidth(), returnDrawable.getMinimumHeight());

                this.stateView.setCompoundDrawables(returnDrawable, null, null, null);

                this.infoIcon.setVisibility(View.INVISIBLE);

                //Gray out the text
                applyTextColor(ContextCompat.getColor(this.contextRef.get(), R.color.darkGrey));
                break;
            case 81:

                this.setEditable(false);

                this.presentCheckBox.setVisibility(View.INVISIBLE);
                this.infoIcon.setVisibility(View.VISIBLE);

                Drawable lockedDrawable = this.contextRef.get().getResources().getDrawable(R.drawable.icon_approved_status);
                lockedDrawable.setBounds(0, 0, lockedDrawable.getIntrinsicWidth(), lockedDrawable.getMinimumHeight());

                this.stateView.setCompoundDrawables(lockedDrawable, null, null, null);
                // Replaces the label set from StatusLabels with a two-part HTML string;
                // Html.fromHtml turns the font tags into color spans that override the label's
                // text color.
                this.stateView.setText(Html.fromHtml("<font color='#7DC145'>Approved</font><font color='#CCCCCC'> (Locked)</font>"));

                applyTextColor(ContextCompat.getColor(this.contextRef.get(), R.color.darkGrey));
                break;
            default:
                break;
        }

        // The WBS code and value text come only from the wbs pair: first goes to the code view,
        // second to the value view.
        if (wbs != null) {
            this.wbsCodeView.setText(wbs.first);
            this.wbsValueView.setText(wbs.second);
        }
    }

    /**
     * Toggles the checkbox's enabled state, its button drawable and the WBS button's visibility
     * together. bind's status cases may change visibilities again after calling it.
     */
    public void setEditable(boolean editable) {
        if (editable) {
            this.presentCheckBox.setEnabled(true);
            wbsButton.setVisibility(View.VISIBLE);
            this.presentCheckBox.setButtonDrawable(R.drawable.checkbox_selector);
        } else {
            this.presentCheckBox.setEnabled(false);
            wbsButton.setVisibility(View.GONE);
            this.presentCheckBox.setButtonDrawable(R.drawable.cb2_disabled);
        }
    }
}
