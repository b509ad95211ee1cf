/*
 * Inflates and fills one WBS search result row: createView caches the code, description,
 * client-name and divider views and sets the client-name font. bind writes the three strings and
 * decides whether the divider shows.
 */
package com.bellevia.talentexchange.common.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.network.FormatUtils;

public class WbsSearchViewHolder {

    TextView wbsCodeView;
    TextView descriptionView;
    TextView clientNameView;
    View dividerView;

    public View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_search_wbs_item, parent, false);

        this.wbsCodeView = (TextView) view.findViewById(R.id.te_wbs_code);
        this.descriptionView = (TextView) view.findViewById(R.id.te_discription);
        this.clientNameView = (TextView) view.findViewById(R.id.te_client_name);
        clientNameView.setTypeface(FormatUtils.getFontTypeface(context));
        this.dividerView = view.findViewById(R.id.divider);
        return view;
    }

    public void bind(int postion, String wbsCode, String description, String clientName, int listSize) {
        wbsCodeView.setText(wbsCode);
        descriptionView.setText(description);
        clientNameView.setText(clientName);
        // Only the last row hides its divider: with listSize 5, position 4 hides it and positions
        // 0 to 3 show it.
        dividerView.setVisibility((postion == listSize - 1) ? View.GONE : View.VISIBLE);
    }
}
