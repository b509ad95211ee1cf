/*
 * A layout widget with one import button, used when editing a resume. Tapping the button asks the
 * callback to hide the soft keyboard, then opens a popup at the bottom of the screen. The popup
 * receives the same click listener, so its "local" and "cancel" items are handled in the same
 * onClick. "Local" asks the callback to start the document import, then closes the popup.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bellevia.talentexchange.R;

public class ResumeImportDocView extends LinearLayout {
    private final Context mContext;
    Button mBTImport;
    StartImportDocCallback mStartImportDocCallback;
    private SelectPickPopupWindow mMenuWindow;


    /**
     * Shared by the import button and the popup's items. The branch is chosen by the clicked
     * view's id, and ids it does not know are ignored.
     */
    private OnClickListener mClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int nId = v.getId();

            if (nId == R.id.import_view_import) {
                // show popup windows
                if (mStartImportDocCallback != null) {
                    mStartImportDocCallback.hideSoftInputMethod();
                }
                // Passing this listener to the popup lets its item clicks come back here. A new
                // popup is built on every tap of the import button.
                mMenuWindow = new SelectPickPopupWindow(mContext, this);
                mMenuWindow.setAnimationStyle(R.style.popupWindow);
                mMenuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            } else if (nId == R.id.local) {
                // jump to import resume
                if (mStartImportDocCallback != null) {
                    mStartImportDocCallback.jumpToImportDoc();
                }
                // mMenuWindow is only set in the import branch. The "local" and "cancel" ids are
                // reached from the popup that branch created, so it is non-null here.
                mMenuWindow.dismiss();

            } else if (nId == R.id.cancel) {
                // dismiss popup windows
                mMenuWindow.dismiss();
            } else {
                return;
            }
        }
    };

    public ResumeImportDocView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_resume_import_doc_view, this);
        mBTImport = (Button) view.findViewById(R.id.import_view_import);
        mBTImport.setOnClickListener(mClickListener);

    }

    /**
     * GONE rather than INVISIBLE, so when not editing the widget takes no space in the layout.
     */
    public void setEditMode(boolean bEdit) {
        setVisibility(bEdit ? View.VISIBLE : View.GONE);
    }

    public void setStartImportDocCallback(StartImportDocCallback StartImportDocCallback) {
        mStartImportDocCallback = StartImportDocCallback;
    }

    public interface StartImportDocCallback {
        void jumpToImportDoc();

        void hideSoftInputMethod();
    }
}
