/*
 * Builds a non-cancelable alert with one positive button, using the fragment arguments "message"
 * and "btnName". That button is wired to the listener field, and the message, title and button
 * text are recolored. Any failure is logged, and the method returns either the dialog built so far
 * or the default one.
 */
package com.bellevia.talentexchange.common.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.bellevia.talentexchange.common.R;

/**
 * Common dialog
 */

public class CommonDialogFragment extends DialogFragment {

    private final static String tag = CommonDialogFragment.class.getName();
    /**
     * The listener is set by the creator; the context is taken from the host activity
     * when the dialog is built.
     */
    protected Context context;
    protected DialogInterface.OnClickListener listener;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog alertDialog = null;
        try {
            String msg = "";
            String btnName = "";
            Bundle b = getArguments();
            if (b != null) {
                // With no arguments both strings stay empty; a missing key yields null from the
                // Bundle.
                msg = b.getString("message");
                btnName = b.getString("btnName");
            }
            context = getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(msg);
            builder.setTitle("");
            builder.setCancelable(false);
            // If listener is still null, the button only closes the dialog.
            builder.setPositiveButton(
                    btnName,
                    listener
            );
            alertDialog = builder.create();
            // Showing the dialog here makes it build its views, so the lookups below can find the
            // message, title and button.
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }

            TextView alertTextView = (TextView) alertDialog.findViewById(android.R.id.message);
            // The title view is looked up by resource name; if that finds no view, the color call
            // below throws and the dialog is returned unstyled.
            TextView alertTitle = (TextView) alertDialog.findViewById(alertDialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));

            alertTextView.setTextColor(context.getResources().getColor(R.color.dark));
            alertTitle.setTextColor(context.getResources().getColor(R.color.dark));
            android.widget.Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTextColor(ContextCompat.getColor(context, R.color.orange));

        } catch (Exception e) {
            // A failure before create() returns the default dialog, while a failure during styling
            // returns the unstyled dialog.
            LogUtils.logException(tag, e);
        }

        return alertDialog != null ? alertDialog : super.onCreateDialog(savedInstanceState);
    }
}
