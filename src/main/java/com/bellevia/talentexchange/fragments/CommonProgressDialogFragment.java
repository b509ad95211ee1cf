/*
 * A progress dialog built from dialog_progress. It has no title bar and a transparent window,
 * three images spin in it at different speeds, and Back dismisses it. newInstance puts the given
 * text into the arguments under "content". onCreateView sets up the window and the key handling,
 * and onActivityCreated, which runs after the views exist, finds the images and attaches their
 * rotations. show skips showing when the dialog is already visible, and an IllegalStateException
 * from showing is logged instead of thrown.
 */
package com.bellevia.talentexchange.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.utils.LogUtils;

public class CommonProgressDialogFragment extends DialogFragment {

    /**
     * The text goes into the arguments Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static CommonProgressDialogFragment newInstance(String content) {
        CommonProgressDialogFragment fragment = new CommonProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set the rotate animation for each circle.
        ImageView loadOuter = (ImageView) getDialog().findViewById(R.id.iv_loading_outer);
        ImageView loadCenter = (ImageView) getDialog().findViewById(R.id.iv_loading_center);
        ImageView loadInner = (ImageView) getDialog().findViewById(R.id.iv_loading_inner);
        LinearInterpolator lir = new LinearInterpolator();


        // Each ring turns from 0 to 359 degrees around its own center (0.5 of its width and
        // height), with a linear interpolator for even speed. Durations of 700, 500 and 400 ms
        // make the outer ring the slowest and the inner ring the fastest.
        RotateAnimation reAnim = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        reAnim.setDuration(700);
        // The spin repeats until the animation is cleared.
        reAnim.setRepeatCount(Animation.INFINITE);
        reAnim.setInterpolator(lir);

        RotateAnimation reAnim_cen = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        reAnim_cen.setDuration(500);
        reAnim_cen.setRepeatCount(Animation.INFINITE);
        reAnim_cen.setInterpolator(lir);

        RotateAnimation reAnim_in = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        reAnim_in.setDuration(400);
        reAnim_in.setRepeatCount(Animation.INFINITE);
        reAnim_in.setInterpolator(lir);

        // setAnimation attaches each animation without a set start time, so the spin starts when
        // the view is next drawn.
        loadOuter.setAnimation(reAnim);
        loadCenter.setAnimation(reAnim_cen);
        loadInner.setAnimation(reAnim_in);


    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Remove the title bar and make the dialog background transparent.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A Back key event dismisses the dialog even when it was made non-cancelable, and
        // returning true stops the dialog's own Back handling; other keys pass through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });

        return inflater.inflate(R.layout.dialog_progress, container);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if (!isVisible())
                super.show(manager, tag);
        } catch (IllegalStateException e) {
            LogUtils.logInfo("CommonProgressDialogFragment", e.getMessage());
        }
    }
}
