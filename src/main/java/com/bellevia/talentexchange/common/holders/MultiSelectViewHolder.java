/*
 * Shows one reason from an offer mail as a line of text in a multi-select list and hides its
 * select button. The constructor looks up both child views once, and bind writes the trimmed
 * reason value.
 */
package com.bellevia.talentexchange.common.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.OfferMailBean;
import com.bellevia.talentexchange.common.utils.StringUtils;

public class MultiSelectViewHolder extends SimpleViewHolder {

    private Context context;

    private TextView descriptionView;

    private ImageView selectButton;

    public MultiSelectViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        descriptionView = itemView.findViewById(R.id.multi_select_description);
        selectButton = itemView.findViewById(R.id.multi_select_button);
    }

    public void bind(OfferMailBean.Reasons reasons) {
        if (reasons != null) {
            descriptionView.setText(StringUtils.trimOrEmpty(reasons.getValue()));
            // INVISIBLE keeps the button's space in the layout. A null reason leaves the previous
            // text and button state untouched.
            selectButton.setVisibility(View.INVISIBLE);
        }
    }
}
