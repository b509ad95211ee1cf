/*
 * RecyclerView adapter that shows the caller's list of FreelancerLanguages, one row per entry with
 * the trimmed language name. onCreateViewHolder and onBindViewHolder only forward to
 * createItemViewHolder and bindItem, and the bind path casts the holder to the inner ViewHolder. A
 * long press on a row sends the row's current position to the ItemClickListener, and the drag
 * handle is kept invisible. The list is held by reference, so changes to it show only after the
 * adapter is notified.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.listeners.DragStartListener;
import com.bellevia.talentexchange.common.listeners.ItemClickListener;
import com.bellevia.talentexchange.common.models.profile.FreelancerLanguages;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;

public class EditLanguageAdapter extends RecyclerView.Adapter {

    private ArrayList<FreelancerLanguages> languages;
    private Context context;
    private DragStartListener dragListener;

    private ItemClickListener clickListener;

    public EditLanguageAdapter(ArrayList<FreelancerLanguages> languages, Context context, DragStartListener listener, ItemClickListener clickListener) {
        this.languages = languages;
        this.context = context;
        this.dragListener = listener;
        this.clickListener = clickListener;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item layout's root layout attributes are not applied at
        // inflate time.
        return new ViewHolder(View.inflate(context, R.layout.item_edit_language, null));
    }

    public void bindItem(final ViewHolder holder, int position) {

        final FreelancerLanguages bean = languages.get(position);
        holder.nameText.setText(StringUtils.trimOrEmpty(bean.getLanguage()));

        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The position is read when the press happens, not captured at bind time, so it
                // stays correct after rows shift without being rebound; returning false leaves the
                // long press unconsumed.
                clickListener.onItemClick(holder.getLayoutPosition());
                return false;
            }
        });

        // languages cannot be reordered, so the drag handle stays hidden
        holder.moveButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    /**
     * Looks up the row container, the name text and the move button once, when the row is created,
     * so binding can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;
        private TextView nameText;
        private ImageView moveButton;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            nameText = (TextView) itemView.findViewById(R.id.tv_skill_name);
            moveButton = (ImageView) itemView.findViewById(R.id.btn_move);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
