/*
 * Takes a view in its constructor but keeps no reference to it and holds no state.
 */
package com.bellevia.talentexchange.common.holders;

import android.view.View;

public class SimpleViewHolder {
    public SimpleViewHolder(View view){
    }
}
