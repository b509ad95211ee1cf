/*
 * Shows the welcome screen of profile creation, offering either a resume import or manual entry.
 * Manual entry opens CreateProfileStepOneFragment. Import first asks for write-storage permission
 * when needed, then opens a system file picker with request code 0. onActivityResult either passes
 * the file URI to WorkArrangementSurveyFragment for authorized accounts, or, for others, copies
 * and uploads the file on a background thread and opens DocPreviewFragment with the parsed
 * profile. The pendingRefresh flag ties that upload to onResume, which shows the loading
 * indicator. Back offers sign-out instead of leaving.
 */
package com.bellevia.talentexchange.fragments.CreateProfile;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.LoginActivity;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.RexPerson;
import com.bellevia.talentexchange.common.models.profile.ProfileBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.GsonRequest;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.network.ResultCallback2;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.FileUtils;
import com.bellevia.talentexchange.common.utils.BadgeDelegator;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.PermissionUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.profile.DocPreviewFragment;

public class CreateProfileWelcomeFragment extends ToolbarFragment {

    private View rootView;
    private TextView welcomeTitle;
    private TextView welcomeInfo;
    private final String educationUrl               = ApiConfig.BASE_URL + "api/contractor/Education";
    /**
     * Built when the fragment is constructed, from the user id at that moment plus a fixed suffix,
     * so each user gets a separate education cache entry.
     */
    private final String educationCacheKey          = BaseApplication.getInstance().getUserId2().concat("URL_EDUCATION");
    /**
     * Set once the background copy starts. It is cleared on copy failure, or by onResume, which
     * shows the loading indicator while it is set.
     */
    private boolean pendingRefresh = false;

    private void initViews() {
        Button importButton = (Button) rootView.findViewById(R.id.import_resume_button);
        Button inputManuallyButton = (Button) rootView.findViewById(R.id.input_resume_manually_button);
        importButton.setOnClickListener(clickListener);
        inputManuallyButton.setOnClickListener(clickListener);
        this.welcomeTitle = (TextView) this.rootView.findViewById(R.id.create_welcome_title);
        this.welcomeTitle.setTypeface(FormatUtils.getFontTypeface(this.activity));
        // The template's placeholder name is replaced by the trimmed first name. An empty result
        // gives "Welcome, !".
        String title = "Welcome, Alex!".replace("Alex", StringUtils.trimOrEmpty(BaseApplication.getInstance().getAccount().getFirst_name()));
        this.welcomeTitle.setText(title);
        this.welcomeInfo = (TextView) this.rootView.findViewById(R.id.create_welcome_info);
        if (BaseApplication.getInstance().getAccount().isAuthorize()) {
            this.welcomeInfo.setText(R.string.create_profile_welcome_info_is_authorize);
        } else {
            this.welcomeInfo.setText(R.string.create_profile_welcome_info_not_authorize);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.import_resume_button:
                    // Below Android 6.0 storage permission is granted at install, so the picker
                    // opens directly. Otherwise the picker opens from onRequestPermissionsResult
                    // once permission is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.hasWriteStoragePermission(activity)) {
                        PermissionUtils.requestWriteStoragePermission(activity);
                    } else {
                        openFilePicker();
                    }

                    break;
                case R.id.input_resume_manually_button:
                    CreateProfileStepOneFragment fragment = new CreateProfileStepOneFragment();
                    pageTransitionHide(fragment);
                    break;

            }
        }
    };

    private void openFilePicker() {
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is allowed, limited to content that can be opened as a stream.
        getContentIntent.setType("*/*");
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // Request code 0 is the value onActivityResult checks for.
            startActivityForResult(Intent.createChooser(getContentIntent, "Select a File to Upload"), 0);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "Please Install a FileManager!", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Fetches education data and stores the raw response under educationCacheKey. Errors are
     * ignored. The application context is used, so the write does not depend on this fragment's
     * activity.
     */
    private void cacheEducation() {
        ApiClient.get(activity, educationUrl, new ResponseCallback() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    ACacheHelper.setJsonToCache(BaseApplication.getContext(), educationCacheKey, response);
                } catch (NullPointerException e) {
                    LogUtils.logException("CreateProfileFragment", e);
                } catch (Exception e) {
                    LogUtils.logException("CreateProfileFragment", e);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, final Intent data) {
        // Runs for every result, before the request code is checked.
        FileUtils.configureClient();
        if (reqCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                // Authorized accounts skip the upload here and hand the picked URI to the survey
                // fragment as the "URI" argument.
                if (BaseApplication.getInstance().getAccount().isAuthorize()) {
                    hideLoading();
                    WorkArrangementSurveyFragment fragment = WorkArrangementSurveyFragment.newImportInstance();
                    // newImportInstance supplies the arguments bundle that the URI is added to.
                    Bundle bundle = fragment.getArguments();
                    bundle.putString("URI", data.getData().toString());
                    fragment.setArguments(bundle);
                    pageTransitionHide(fragment);
                } else {

                    // Copying and uploading run on a new thread. Every UI change from the
                    // callbacks is posted back with runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.copyFromIntent(activity, data, new FileUtils.FileCallback() {
                                @Override
                                public void onStart() {
                                    // Marks that a copy is under way, so onResume shows the
                                    // loading indicator.
                                    pendingRefresh = true;
                                }

                                @Override
                                public void onSuccess(String filePath) {
                                    FileUtils.uploadProfileFile(filePath, ApiConfig.UPLOAD_RESUME_URL, "resumeAsFile", new ResultCallback2() {
                                        @Override
                                        public void onResult(final String result) {
                                            // Education data is fetched again after every upload,
                                            // whether or not the response reports success.
                                            cacheEducation();
                                            final ProfileBean profileBean = GsonRequest.fromJson(result, ProfileBean.class);
                                            // An unsuccessful response shows the server's message
                                            // and stays on this screen. A successful one passes
                                            // the raw JSON result to DocPreviewFragment.
                                            if (!profileBean.isResponseSuccess()) {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(activity, profileBean.getResponseMessage(), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            } else {
                                                Bundle b = new Bundle();
                                                b.putString("profilebean", result);
                                                b.putInt("CreateProfileFragment", 1);
                                                b.putBoolean("isFromGuide", true);
                                                final DocPreviewFragment fragment = new DocPreviewFragment();
                                                fragment.setArguments(b);
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        pageTransitionHide(fragment);
                                                    }
                                                });
                                            }
                                            // Loading is hidden after either outcome has been
                                            // handled.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideLoading();
                                                }
                                            });
                                        }
                                    });
                                }

                                @Override
                                public void onFailure() {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, R.string.error_file_not_found, Toast.LENGTH_SHORT).show();
                                            // On copy failure the flag is cleared on the UI
                                            // thread, so a later onResume does not show loading
                                            // again.
                                            pendingRefresh = false;
                                            hideLoading();
                                        }
                                    });
                                }
                            });
                        }
                    }).start();

                }
            }
        }

    }

    @Override
    public boolean onBackPress() {
        // Confirming signs out: both sessions are cleared, the login screen starts, this activity
        // finishes, and badges and notifications are cleared. Back returns true whether or not the
        // user confirms.
        DialogUtils.showConfirmDialog("", getResources().getString(R.string.sure_to_signout), this.getContext(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApiClient.clearSession();
                ApiClient.clearSession(BaseApplication.getContext());
                Intent intent = new Intent(CreateProfileWelcomeFragment.this.getContext(), LoginActivity.class);
                startActivity(intent);
                activity.finish();
                BadgeDelegator.getInstance().clearBadges();
                NotificationManager notificationManager = (NotificationManager) BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            }
        });
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_create_profile,
                container, false);

        setToolbarTitle("Create Your Profile");
        initViews();
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // i indexes grantResults in step with permissions. The picker opens on the first granted
        // write-storage entry, and empty arrays do nothing.
        int i = 0;
        for (String permission : permissions) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                openFilePicker();
                break;
            }
            ++i;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        RexPerson person = BaseApplication.getInstance().getAccount();
        // The first-login flag is cleared and saved on the first resume that finds it set.
        if(person.isFirstLogin()){
            person.setIsFisrtLogin(false);
            BaseApplication.getInstance().saveAccount(person);
        }
        // Shows loading for an upload started by onActivityResult. The flag is reset, so this
        // happens once per upload.
        if(pendingRefresh) {
            pendingRefresh = false;
            showLoading();

        }
    }

}
