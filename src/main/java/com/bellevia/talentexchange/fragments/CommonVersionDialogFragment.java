/*
 * Shows a non-cancelable alert dialog for an upgrade prompt whose single positive button runs a
 * listener supplied through newInstance. onCreateDialog builds the dialog on the host activity,
 * shows it at once and then recolours the message, title and button. Any failure while building or
 * styling is logged instead of thrown, so the returned dialog may be null or left unstyled.
 */
package com.bellevia.talentexchange.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.utils.LogUtils;

public class CommonVersionDialogFragment extends DialogFragment {

    private static final String TAG = CommonVersionDialogFragment.class.getCanonicalName();
    protected DialogInterface.OnClickListener positiveListener;


    /**
     * The framework uses this empty constructor when it re-creates the fragment, and such an
     * instance has a null positive listener.
     */
    public CommonVersionDialogFragment() {
    }

    public static CommonVersionDialogFragment newInstance(AppCompatActivity activity, DialogInterface.OnClickListener positiveListener) {
        CommonVersionDialogFragment fragment = new CommonVersionDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        // The listener is kept on this instance only; the dialog is built on the host activity.
        // The arguments bundle stays empty.
        fragment.positiveListener = positiveListener;
        return fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = null;
        try {
            // The builder uses the host activity, so getActivity() must be non-null when the
            // framework asks for the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getText(R.string.upgrade_content));
            builder.setTitle("");
            // With cancelable off, back and outside taps do not dismiss it, so the positive button
            // is the only way out.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.upgrade_button, positiveListener);

            dialog = builder.create();
            // The dialog is shown here because its message, title and button views only exist
            // after show(); otherwise the lookups below would return null.
            if(!dialog.isShowing()){
                dialog.show();
            }

            TextView message = (TextView) dialog.findViewById(android.R.id.message);
            // The title view is found by its resource name through getIdentifier, because no
            // public constant for that id is used here.
            TextView alertTitle = (TextView) dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));

            message.setTextColor(getActivity().getResources().getColor(R.color.dark));
            alertTitle.setTextColor(getActivity().getResources().getColor(R.color.dark));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));

        } catch (Exception e) {
            // A null view or missing resource lands here and is logged, and the dialog built so
            // far is still returned.
            LogUtils.logException(TAG, e);
        }
        return dialog;
    }
}
