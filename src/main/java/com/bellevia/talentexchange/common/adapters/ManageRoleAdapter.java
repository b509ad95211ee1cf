package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Rows of the dashboard's manage-roles card: one line of text per role list, with its count.
 */
public class ManageRoleAdapter extends ArrayAdapter<String> {

    public ManageRoleAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
