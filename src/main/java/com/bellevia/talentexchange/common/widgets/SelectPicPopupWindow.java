/*
 * Bottom popup with take-photo, pick-photo and pick-file buttons, plus a cancel button that
 * dismisses it. All three action buttons report to the caller's single listener, which must tell
 * them apart by view id. Type 1 replaces the three labels with other strings, and any other type
 * keeps the layout's text. The popup fills the width, wraps its height, takes focus, slides with
 * AnimBottom and dismisses itself when a touch is released above its content.
 */
package com.bellevia.talentexchange.common.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.bellevia.talentexchange.R;

public class SelectPicPopupWindow extends PopupWindow {
    private Button btn_take_photo, btn_pick_photo, btn_cancel, btn_pick_file;
    private View mMenuView;

    /**
     * Passes type 0, so the layout's default labels stay.
     */
    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        this(context, itemsOnClick, 0);
    }

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, int type) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_popup_window, null);
        btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
        btn_pick_file = (Button) mMenuView.findViewById(R.id.btn_pick_file);
        if (type == 1) {
            btn_take_photo.setText(R.string.e_take_photo);
            btn_pick_photo.setText(R.string.e_chose_lib);
            btn_pick_file.setText(R.string.e_upload_gif);
        }
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SelectPicPopupWindow.this.dismiss();
            }
        });
        btn_pick_photo.setOnClickListener(itemsOnClick);
        btn_take_photo.setOnClickListener(itemsOnClick);
        btn_pick_file.setOnClickListener(itemsOnClick);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup receives key events, so Back dismisses it.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(-1342177280));
        // Dismiss when the touch is released above the popup content
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // For example, with pop_layout's top at 300, a release at y 120 dismisses the
                // popup and one at 450 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                // A release above the top edge of pop_layout dismisses the popup. Returning true
                // consumes every touch on the menu view.
                if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
                    dismiss();
                }
                return true;
            }
        });
    }
}
