/*
 * Inflates and fills one row of a multi-select list: createView caches the description text and
 * the selection mark, and bind sets the text and shows the mark only when selected.
 */
package com.bellevia.talentexchange.common.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;

public class MultiSelectViewHolder2 {

    ImageView selectButton;
    TextView descriptionView;

    public View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_role_filter_multi_select_item, parent, false);

        this.selectButton = (ImageView) view.findViewById(R.id.multi_select_button);
        this.descriptionView = (TextView) view.findViewById(R.id.multi_select_description);

        return view;
    }

    public void bind(String description, boolean selected){
        descriptionView.setText(description);
        // GONE rather than INVISIBLE, so an unselected row frees the mark's space.
        selectButton.setVisibility(selected?View.VISIBLE:View.GONE);
    }
}
