/*
 * Bottom popup with one local-pick button, which forwards to the caller's listener, and a cancel
 * button that dismisses the popup. It fills the width, wraps its height, takes focus and, unlike
 * SelectPicPopupWindow, sets no animation style.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.bellevia.talentexchange.R;

public class SelectPickPopupWindow extends PopupWindow {
    private View mMenuView;
    private Button btn_local;
    private Button btn_cancel;

    public SelectPickPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow, null);
        btn_local = (Button) mMenuView.findViewById(R.id.local);
        btn_cancel = (Button) mMenuView.findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only the local button reaches the caller's listener; cancel is handled here.
        btn_local.setOnClickListener(itemsOnClick);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(-1342177280));
        // Dismiss when the touch is released above the popup content
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // For example, with pop_layout's top at 200, a release at y 50 dismisses the
                // popup, while a release at y 260 on the buttons does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                // Dismisses only when the release lands above pop_layout's top. All touches are
                // consumed.
                if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
                    dismiss();
                }
                return true;
            }
        });
    }
}
