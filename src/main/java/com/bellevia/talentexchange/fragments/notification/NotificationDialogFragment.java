/*
 * Shows a full-screen dialog with a transparent window background and two buttons. "Make all read"
 * reports RESULT_OK to the target fragment and dismisses the dialog, while cancel only dismisses
 * it. onCreateView inflates and stores rootView, and onActivityCreated, which runs after it, wires
 * the buttons through that view. onResume then stretches the dialog window to fill the screen.
 */
package com.bellevia.talentexchange.fragments.notification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellevia.talentexchange.R;

public class NotificationDialogFragment extends DialogFragment {

    private View rootView;

    public NotificationDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public NotificationDialogFragment(AppCompatActivity _activity) {
    }

    public static NotificationDialogFragment newInstance(AppCompatActivity _activity) {
        return new NotificationDialogFragment(_activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        rootView.findViewById(R.id.btn_make_all_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The caller must have set a target fragment and request code. The result carries
                // RESULT_OK and passes the host activity's intent as its data.
                getTargetFragment().onActivityResult(NotificationDialogFragment.this.getTargetRequestCode(), Activity.RESULT_OK,
                        getActivity().getIntent());

                NotificationDialogFragment.this.dismiss();

            }
        });


        rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NotificationDialogFragment.this.dismiss();

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The transparent window background lets only the inflated layout's own background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rootView = inflater.inflate(R.layout.fragment_notification_dialog, container);

        return rootView;

    }

    @Override
    public void onResume() {

        super.onResume();

        getDialog().getWindow().getAttributes();

        // The size is applied in onResume, after the dialog window exists and is shown, so the
        // full-screen layout takes effect.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


    }

}
