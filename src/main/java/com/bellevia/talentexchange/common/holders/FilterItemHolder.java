/*
 * Builds and fills one row of the additional filter list: a label and a button that shows a delete
 * icon, a confirm icon or nothing. Tapping the delete icon reports the row's position to the
 * FilterDeleteListener through the tag that bind stores on the button. createView must run before
 * bind, because it sets the context and the views.
 */
package com.bellevia.talentexchange.common.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bellevia.talentexchange.R;

public class FilterItemHolder {

    public interface FilterDeleteListener {
        void onDelete(int position);
    }

    FilterDeleteListener deleteListener;
    Context context;

    TextView labelView;
    ImageButton deleteButton;

    public FilterItemHolder(FilterDeleteListener listener) {
        this.deleteListener = listener;
    }

    public View createView(Context context, ViewGroup parent) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_additional_filter_item, parent, false);
        labelView = (TextView) view.findViewById(R.id.additional_filter_label);
        deleteButton = (ImageButton) view.findViewById(R.id.additional_filter_delete);
        deleteButton.setOnClickListener(deleteClickListener);
        return view;
    }

    /**
     * Three outcomes: deletable shows a clickable delete icon tagged with the position; required
     * but not deletable shows a confirm icon that cannot be clicked; neither hides the button.
     * When both flags are true, deletable wins.
     */
    public void bind(int position, String label, boolean required, boolean deletable) {
        labelView.setText(label);

        // The non-short-circuit OR evaluates both flags; on booleans the result is the same as ||.
        boolean deletion = deletable | required;

        if (deletion) {
            deleteButton.setVisibility(View.VISIBLE);

            if (deletable) {
                deleteButton.setTag(position);
                deleteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.te_icon_delete));
                deleteButton.setClickable(true);
            } else {
                deleteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.confirm_icon));
                deleteButton.setClickable(false);
            }
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the position that bind stored in the tag. The tag is set only on the deletable path,
     * where the button is also made clickable.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            deleteListener.onDelete(tag);
        }
    };

}
