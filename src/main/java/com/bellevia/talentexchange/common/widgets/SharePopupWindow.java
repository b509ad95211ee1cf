/*
 * Share sheet with six rows (LinkedIn, Facebook, Twitter, Google+, email and copy link), each
 * forwarding to the caller's single listener, which tells them apart by row id. The four app rows
 * start unclickable and become clickable, with their share icon set, only when a matching
 * installed package is found. The email and copy-link rows stay clickable. The popup fills the
 * width, wraps its height, takes focus and has a translucent black backdrop.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bellevia.talentexchange.R;

import java.util.List;

public class SharePopupWindow extends PopupWindow {

    private View mMenuView;
    private ImageView mImgLinkedIn, mImgFaceBook, mImgTwitter, mImgGooglePlus, mImgEmail ,mImgCopyLink;
    private LinearLayout mLlLinkedIn, mLlFaceBook, mLlTwitter, mLlGooglePlus, mLlEmail, mLlCopyLink;

    public SharePopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.widget_share_popup_window, null);

        mImgLinkedIn = (ImageView) mMenuView.findViewById(R.id.img_linkedin);
        mImgFaceBook = (ImageView) mMenuView.findViewById(R.id.img_facebook);
        mImgTwitter = (ImageView) mMenuView.findViewById(R.id.img_twitter);
        mImgGooglePlus = (ImageView) mMenuView.findViewById(R.id.img_google_plus);
        mImgEmail = (ImageView) mMenuView.findViewById(R.id.img_email);
        mImgCopyLink = (ImageView) mMenuView.findViewById(R.id.img_copy_link);

        mLlLinkedIn = (LinearLayout)mMenuView.findViewById(R.id.layout_linkedin);
        mLlFaceBook = (LinearLayout)mMenuView.findViewById(R.id.layout_facebook);
        mLlTwitter = (LinearLayout)mMenuView.findViewById(R.id.layout_twitter);
        mLlGooglePlus = (LinearLayout)mMenuView.findViewById(R.id.layout_google_plus);
        mLlEmail  = (LinearLayout)mMenuView.findViewById(R.id.layout_email);
        mLlCopyLink  = (LinearLayout)mMenuView.findViewById(R.id.layout_copy_link);
        mLlLinkedIn.setOnClickListener(itemsOnClick);
        mLlFaceBook.setOnClickListener(itemsOnClick);
        mLlTwitter.setOnClickListener(itemsOnClick);
        mLlGooglePlus.setOnClickListener(itemsOnClick);
        mLlEmail.setOnClickListener(itemsOnClick);
        mLlCopyLink.setOnClickListener(itemsOnClick);

        // setOnClickListener made every row clickable, so these four are switched off after it;
        // done before, this step would be undone.
        mLlLinkedIn.setClickable(false);
        mLlFaceBook.setClickable(false);
        mLlTwitter.setClickable(false);
        mLlGooglePlus.setClickable(false);

        // Must run after the reset above, because it only ever turns clickability on.
        enableInstalledShareTargets(context);

        // show the menu object
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // set the pop up window can partake focus
        this.setFocusable(true);
        // ColorDrawable takes ARGB, so 0xB0000000 is black at alpha 0xB0 (176 of 255) and the
        // screen behind shows through dimmed.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * Matching is by substring over every installed package name, so any package whose name
     * contains com.facebook enables the Facebook row. A match only enables a row and sets its
     * icon; nothing here disables one.
     */
    private void enableInstalledShareTargets(Context context) {
        // Enable the share targets whose apps are installed
        List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : pInfo) {
            if (info.packageName.contains("com.linkedin.android")) {
                mImgLinkedIn.setBackground(ContextCompat.getDrawable(context, R.drawable.a_icon_share_via_linkedin));
                mLlLinkedIn.setClickable(true);
            }

            if (info.packageName.contains("com.twitter")) {
                mImgTwitter.setBackground(ContextCompat.getDrawable(context, R.drawable.a_icon_share_via_twitter));
                mLlTwitter.setClickable(true);
            }

            if (info.packageName.contains("com.facebook")) {
                mImgFaceBook.setBackground(ContextCompat.getDrawable(context, R.drawable.a_icon_share_via_facebook));
                mLlFaceBook.setClickable(true);
            }

            if (info.packageName.contains("com.google.android.apps.plus")) {
                mImgGooglePlus.setBackground(ContextCompat.getDrawable(context, R.drawable.a_icon_share_via_googleplus));
                mLlGooglePlus.setClickable(true);
            }

            // Logs each installed package name at info level.
            Log.i("PackInfo",info.packageName);
        }
    }
}
