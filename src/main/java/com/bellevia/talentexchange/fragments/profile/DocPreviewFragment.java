/*
 * Shows a resume parsed from a document as a read-only preview and lets the user import it into
 * their profile. setupData decodes the profile JSON from the arguments, overwrites its contact
 * email with the signed-in user name and hosts a ResumeFragment on it. The import button posts the
 * whole decoded response to the profile submit endpoint. A save the server accepts sets imported
 * and keeps the server's response, which onDestroyView hands back as this fragment's result. The
 * isFromGuide argument switches the import, cancel and leave paths between popping the back stack
 * and opening another page.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.profile.ProfileBean;
import com.bellevia.talentexchange.common.models.profile.ProfileResponseBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.GsonRequest;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.dashboard.FragmentFactory;
import com.bellevia.talentexchange.fragments.BaseFragment;

/**
 * Resume preview.
 */
public class DocPreviewFragment extends AbstractResumeEditFragment {

    /**
     * Taken from the decoded response; stays null when the argument JSON is missing or empty,
     * which leaves the preview blank and makes the import button do nothing.
     */
    private ProfileBean profileBean;

    private Button importButton;

    private Button cancelButton;

    /**
     * True when opened from the guide flow: import skips its confirm dialog, and cancel, leave and
     * success open another page instead of only popping the back stack.
     */
    private boolean isFromGuide;

    /**
     * Set once the server accepts the profile; onDestroyView returns a result only when this is
     * true.
     */
    private boolean imported;

    /**
     * Starts as the decoded argument JSON and is replaced by the server's response after a save,
     * so the result bundle carries what the server returned.
     */
    private ProfileResponseBean profileResponse;

    private int createProfileFlag;

    String profileJson;
    @Override
    public void applyMode(int mode) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_doc_preview;
    }

    @Override
    public String[] getPageTitles() {
        return activity.getResources().getStringArray(R.array.a_doc_preview);
    }

    @Override
    public void setupViews() {
        importButton = (Button) contentView.findViewById(R.id.import_document_btn);
        cancelButton = (Button) contentView.findViewById(R.id.import_document_cancel_btn);
    }


    @Override
    public void setupListeners() {
        importButton.setOnClickListener(new ImportClickListener());
        cancelButton.setOnClickListener(new CancelClickListener());
    }

    @Override
    public void setupData() {
        // The JSON defaults to an empty string, for which Gson returns null rather than throwing,
        // so the null checks below cover a missing profile.
        createProfileFlag = getArguments().getInt("CreateProfileFragment");
        profileJson = getArguments().getString("profilebean", "");
        isFromGuide = getArguments().getBoolean("isFromGuide", false);
        Gson gson = new Gson();
        profileResponse = gson.fromJson(profileJson, ProfileResponseBean.class);
        if (profileResponse != null) {
            profileBean = profileResponse.getProfile();
            // Replaces whatever email the parsed document held with the trimmed user name of the
            // signed-in account.
            profileBean.getContactInfo().setEmail(StringUtils.trimOrEmpty(BaseApplication.getInstance().getUserName()));
        }


        if (profileBean != null) {
            FragmentTransaction mTransaction = getChildFragmentManager().beginTransaction();
            mTransaction.replace(R.id.container_preview, ResumeFragment.newInstance(profileBean, true));
            mTransaction.commit();
            // Needs importButton bound by setupViews before this runs, or this line throws.
            importButton.setText(getResources().getString(R.string.import_to_profile));
        }
    }

    @Override
    public void setupState() {
        // Without this, onPrepareOptionsMenu is never called.
        setHasOptionsMenu(true);
    }

    @Override
    public void saveData() {

    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        setIsFromNavigation(false);
        super.onAttach(context);
    }

    @Override
    public boolean onBackPress() {
        // Returning true consumes the back press, so leaving happens only through the confirm
        // dialog.
        showLeaveDialog();
        return true;
    }

    private void showLeaveDialog() {
        DialogUtils.showConfirmDialog("", getResources().getString(R.string.leave_page), activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Pops this page first; in the guide flow the page FragmentFactory builds for
                // index 0 is then shown with EXTRA_SHOW_TAB off.
                activity.getSupportFragmentManager().popBackStack();
                if (isFromGuide) {
                    BaseFragment fragment = FragmentFactory.createFragment(activity, 0);
                    Bundle args = new Bundle();
                    args.putBoolean("EXTRA_SHOW_TAB", false);
                    fragment.setArguments(args);
                    pageTransitionHide(fragment);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the view is gone and returns flag 15 with the latest profileResponse only
        // after an accepted import; a plain leave returns nothing.
        if(imported){
            Bundle data = new Bundle();
            data.putInt("EXTRA_FROM_FLAG", 15);
            data.putSerializable("PROFILE_RESPONSE_BEAN", profileResponse);
            setResult(data);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        activity.getMenuInflater().inflate(R.menu.global, menu);
    }


    private class ImportClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (profileBean != null) {
                // Both paths show the loading indicator that the callbacks in submitProfile hide.
                if (isFromGuide) {
                    showLoading();
                    submitProfile(profileResponse);
                } else {
                    DialogUtils.showConfirmDialog("", getResources().getString(R.string.preview_confirm),
                            activity, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showLoading();
                                    submitProfile(profileResponse);
                                }
                            });
                }
            }
        }
    }

    private class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isFromGuide) {
                // The guide flow leaves straight to a ProfileFragment with an empty profile
                // argument, without asking.
                ProfileFragment fragment = new ProfileFragment();
                Bundle args = new Bundle();
                args.putBoolean("EXTRA_SHOW_TAB", false);
                args.putString("EXTRA_PROFILE_BEAN", "");
                fragment.setArguments(args);
                pageTransitionHide(fragment);
            } else {
                showLeaveDialog();
            }
        }
    }



    private void submitProfile(final ProfileResponseBean submitResponse) {
        // Sends the whole response bean, including the email set in setupData, not just the
        // profile.
        ApiClient.post(activity, ApiConfig.PROFILE_SUBMIT_URL, submitResponse, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hidden before the isAdded check, so loading is cleared even when the fragment
                // was detached; only the toast needs it attached.
                hideLoading();
                if (isAdded()) {
                    Toast.makeText(activity, getResources().getString(R.string.import_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                final ProfileResponseBean responseBean = GsonRequest.fromJson(response, ProfileResponseBean.class);
                if (!isAdded()) {
                    return;
                }
                // Success is recognised by a substring of the server's message, not by the status
                // code, and the returned bean replaces profileResponse for the result bundle.
                if(responseBean.getResponseMessage().contains("Record(s) saved successfully.")){
                        imported = true;
                        Toast.makeText(activity,getResources().getString(R.string.import_successfully),Toast.LENGTH_SHORT).show();
                        profileResponse = responseBean;
                    if (isFromGuide) {
                        ProfileFragment fragment = new ProfileFragment();
                        Bundle args = new Bundle();
                        args.putBoolean("EXTRA_SHOW_TAB", false);
                        args.putString("EXTRA_PROFILE_BEAN", "");
                        fragment.setArguments(args);
                        pageTransitionHide(fragment);
                    } else {
                        activity.getSupportFragmentManager().popBackStack();
                    }
                }else{
                    // Two known failure messages get their own toasts; any other message is shown
                    // as-is in a persistent dialog only when the status is 5, and otherwise
                    // nothing is shown.
                    if(responseBean.getResponseMessage().contains("Invalid parameter for the method")){
                        Toast.makeText(activity,getResources().getString(R.string.import_error),Toast.LENGTH_SHORT).show();
                    }else if(responseBean.getResponseMessage().contains("Unable to save record.")){
                        Toast.makeText(activity,getResources().getString(R.string.unable_to_save_record),Toast.LENGTH_SHORT).show();
                    }else{
                        if(responseBean.getResponseStatus() == 5){
                            DialogUtils.showPersistentDialog("", StringUtils.trimOrEmpty(responseBean.getResponseMessage()),
                                    activity, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Confirming this dialog counts as an import, so
                                            // onDestroyView still returns a result after the pop.
                                            profileResponse = responseBean;
                                            imported = true;

                                            activity.getSupportFragmentManager().popBackStack();
                                        }
                                    });
                        }
                    }
                }
            }
        });
    }
}
