/*
 * RecyclerView adapter that shows the caller's list of SkillBean entries, one row per skill with
 * its trimmed name. onCreateViewHolder and onBindViewHolder only forward to createItemViewHolder
 * and bindItem, and the bind path casts the holder to the inner ViewHolder. Each row reports a
 * long press to the ItemClickListener and reports a touch-down on its move handle to the
 * DragStartListener. Because the list is held by reference, the owner can reorder the same list
 * during a drag and then notify this adapter.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.listeners.DragStartListener;
import com.bellevia.talentexchange.common.listeners.ItemClickListener;
import com.bellevia.talentexchange.common.models.profile.SkillBean;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;

public class EditSkillAdapter extends RecyclerView.Adapter {

    private ArrayList<SkillBean> skills;
    private Context context;
    private DragStartListener dragListener;

    private ItemClickListener clickListener;

    public EditSkillAdapter(ArrayList<SkillBean> skills, Context context, DragStartListener listener, ItemClickListener clickListener) {
        this.skills = skills;
        this.context = context;
        this.dragListener = listener;
        this.clickListener = clickListener;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item layout's root layout attributes are not applied at
        // inflate time.
        return new ViewHolder(View.inflate(context, R.layout.item_edit_skill, null));
    }

    public void bindItem(final ViewHolder holder, int position) {

        final SkillBean bean = skills.get(position);
        holder.nameText.setText(StringUtils.trimOrEmpty(bean.getName()));

        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Reads the position when the press happens rather than at bind time, so the index
                // matches the current order after drags; returning false leaves the long press
                // unconsumed.
                clickListener.onItemClick(holder.getLayoutPosition());
                return false;
            }
        });

        // 拖拽的控件点击时候触发 drag 事件
        holder.moveButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // The drag is requested on the first touch-down, with no long-press wait.
                    // Returning false lets the handle still handle the rest of the gesture itself.
                    dragListener.startDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return skills.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;
        private TextView nameText;
        private ImageView moveButton;

        /**
         * Looks up the row container, the name text and the move handle once, when the row is
         * created, so each bind reuses them.
         */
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
