/*
 * Drives the additional-information part of a resume editor. Each text row opens its own editor
 * fragment, and the documents row instead lets the user pick a file, which is copied locally and
 * uploaded as a multipart attachment. Lists that editors return through onFragmentResult replace
 * the matching fields, and a successful upload appends a new DocumentsBean to documents.
 * onDestroyView bundles every non-empty list and hands it back with setResult. An upload runs
 * pickFile, then onActivityResult (timeouts, copy on a worker thread), then uploadFile and
 * uploadDocument, whose OkHttp callback reports through the UI thread or uploadHandler.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.profile.AwardsBean;
import com.bellevia.talentexchange.common.models.profile.DocumentsBean;
import com.bellevia.talentexchange.common.models.profile.FreelancerReferencesBean;
import com.bellevia.talentexchange.common.models.profile.LinksAndUrls;
import com.bellevia.talentexchange.common.models.profile.MilitaryServicesBean;
import com.bellevia.talentexchange.common.models.profile.PatentsBean;
import com.bellevia.talentexchange.common.models.profile.ProfessionalAffiliationsBean;
import com.bellevia.talentexchange.common.models.profile.PublicationBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.progress.factory.ProgressBodyFactory;
import com.bellevia.talentexchange.common.progress.listener.main.MainThreadProgressListener;
import com.bellevia.talentexchange.common.utils.AnalyticsTracker;
import com.bellevia.talentexchange.common.utils.FileUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Uses activity, contentView, showLoading, hideLoading, pageTransitionHide, setDirty and setResult
 * inherited from AbstractResumeEditFragment.
 */
public class AdditionalInfoFragment extends AbstractResumeEditFragment {

    /**
     * Row views are found in setupViews, and setupListeners dereferences them, so setupViews has
     * to run first.
     */
    private TextView publicationView;
    private TextView awardsView;
    private TextView patentsView;
    private TextView affiliationsView;
    private TextView militaryView;
    private TextView referencesView;
    private TextView linksView;
    private TextView documentsView;

    /**
     * Copied from the "haveMilitary" argument in setupData and used only there to lock the
     * military row.
     */
    private boolean haveMilitary;

    /**
     * Set true from the copy worker when a file copy starts. It is cleared on copy failure or by
     * onResume, which turns a pending copy into a loading indicator.
     */
    private boolean uploading = false;
    /**
     * Working copies of each section. onFragmentResult replaces them wholesale, possibly with
     * null, which is why every later use checks for null first.
     */
    ArrayList<PublicationBean> publications = new ArrayList<>();
    ArrayList<AwardsBean> awards = new ArrayList<>();
    ArrayList<PatentsBean> patents = new ArrayList<>();
    ArrayList<ProfessionalAffiliationsBean> affiliations = new ArrayList<>();
    ArrayList<FreelancerReferencesBean> references = new ArrayList<>();
    ArrayList<MilitaryServicesBean> militaryServices = new ArrayList<>();
    ArrayList<LinksAndUrls> links = new ArrayList<>();
    ArrayList<DocumentsBean> documents = new ArrayList<>();

    /**
     * One client per fragment; setUploadTimeouts changes its settings in place, so every later
     * call made through it uses the long timeouts.
     */
    private final com.squareup.okhttp.OkHttpClient httpClient = new com.squareup.okhttp.OkHttpClient();

    /**
     * Each row listener builds a fresh editor, passes EXTRA_PAGE_MODE 1 in its arguments and shows
     * it with pageTransitionHide; the editor answers later through onFragmentResult with a flag
     * naming its list.
     */
    private View.OnClickListener publicationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PublicationFragment publicationFragment = new PublicationFragment(activity);
            Bundle extras = new Bundle();
            extras.putInt("EXTRA_PAGE_MODE", 1);
            publicationFragment.setArguments(extras);
            pageTransitionHide(publicationFragment);
        }
    };

    private View.OnClickListener awardsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AwardFragment awardFragment = new AwardFragment(activity);
            Bundle extras = new Bundle();
            extras.putInt("EXTRA_PAGE_MODE", 1);
            awardFragment.setArguments(extras);
            pageTransitionHide(awardFragment);
        }
    };

    private View.OnClickListener patentsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PatentFragment patentFragment = new PatentFragment(activity);
            Bundle extras = new Bundle();
            extras.putInt("EXTRA_PAGE_MODE", 1);
            patentFragment.setArguments(extras);
            pageTransitionHide(patentFragment);
        }
    };

    private View.OnClickListener affiliationsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AffiliationFragment affiliationFragment = new AffiliationFragment(activity);
            Bundle extras = new Bundle();
            extras.putInt("EXTRA_PAGE_MODE", 1);
            affiliationFragment.setArguments(extras);
            pageTransitionHide(affiliationFragment);
        }
    };

    /**
     * Disabled views receive no clicks, so this editor cannot open while setupData or
     * onFragmentResult keeps the military row disabled.
     */
    private View.OnClickListener militaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtils.logInfo("RoleHistoryFragment", "startEditMilitaryFragment");
            MilitaryServiceFragment militaryFragment = new MilitaryServiceFragment(activity);
            Bundle extras = new Bundle();
            extras.putInt("EXTRA_PAGE_MODE", 1);
            militaryFragment.setArguments(extras);
            pageTransitionHide(militaryFragment);
        }
    };

    private View.OnClickListener referencesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ReferenceFragment referenceFragment = new ReferenceFragment(activity);
            Bundle extras = new Bundle();
            extras.putInt("EXTRA_PAGE_MODE", 1);
            referenceFragment.setArguments(extras);
            pageTransitionHide(referenceFragment);
        }
    };

    private View.OnClickListener linksClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LinksEditFragment linksEditFragment = new LinksEditFragment(activity);
            Bundle extras = new Bundle();
            extras.putInt("EXTRA_PAGE_MODE", 1);
            linksEditFragment.setArguments(extras);
            pageTransitionHide(linksEditFragment);
        }
    };

    /**
     * The documents row has no editor; it opens the system file picker with request code 1, so
     * onActivityResult treats the chosen file as an attachment.
     */
    private View.OnClickListener documentsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            pickFile(1);
        }
    };

    /**
     * Asks for any openable content type through a chooser, and the pick comes back to
     * onActivityResult with the same request code. Only codes 0 and 1 launch anything; any other
     * code does nothing.
     */
    private void pickFile(int requestCode) {
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType("*/*");
        target.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            if (requestCode == 0) {
                // Without write-storage permission the picker is not opened at all; only the
                // permission request is made, so the user must tap again after granting it.
                if (PermissionUtils.hasWriteStoragePermission(activity)) {
                    startActivityForResult(Intent.createChooser(target, "Select a File to Upload"), 0);
                } else {
                    PermissionUtils.requestWriteStoragePermission(activity);
                }
            } else if (requestCode == 1) {
                if (PermissionUtils.hasWriteStoragePermission(activity)) {
                    startActivityForResult(Intent.createChooser(target, "Select a File to Upload"), 1);
                } else {
                    PermissionUtils.requestWriteStoragePermission(activity);
                }
            }
        } catch (ActivityNotFoundException e) {
            LogUtils.logException("RoleHistoryFragment", e);
            Toast.makeText(activity,
                    "Please Install a FileManager!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Attachments post to the attachment URL with code 1, and anything else posts to the resume
     * URL with code 0. Exceptions thrown while the request is built or enqueued are only logged,
     * so the caller receives no failure signal.
     */
    private void uploadFile(String path, boolean isAttachment) {
        try {
            if (isAttachment) {
                uploadDocument(activity, path, ApiConfig.ATTACHMENT_UPLOAD_URL, 1);
            } else {
                uploadDocument(activity, path, ApiConfig.UPLOAD_RESUME_URL, 0);
                // These events are sent right after the request is enqueued, before the server has
                // replied.
                AnalyticsTracker.getInstance(activity).sendEvent("Resume", "File Uploaded");
                AnalyticsTracker.getInstance(activity).sendScreenView("Import Resume Completed");
            }

        } catch (Exception e) {
            LogUtils.logError("RoleHistoryFragment", "copyInputStreamToFile--->e" + e.toString());
        }
    }

    /**
     * Created with the looper of the thread that constructs the fragment, so network-thread
     * failures are handled there. what 1 shows the upload-error toast and 2 the no-internet toast;
     * every message, including other values, hides loading.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoading();
            if (msg.what == 1) {
                Toast.makeText(activity, "Upload file error!", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 2) {
                Toast.makeText(activity, activity.getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Posts the file as multipart form data. requestCode chooses the form field name and how the
     * reply is used: for 1 the reply is parsed into documents, and for 0 the body is closed
     * unread.
     */
    public void uploadDocument(final Context context, String filePath, String url, final int requestCode) {
        final File file = new File(filePath);

        // filePath is the file path
        String[] filePathSegments = filePath.split("/");
        String[] supportedMimeTypes = {"application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/msword"};
        // The quoted last path segment becomes the part's filename, e.g. "/sdcard/x/cv.docx"
        // splits to a last segment of cv.docx and gives "\"cv.docx\"".
        final String fileName = "\"" + filePathSegments[filePathSegments.length - 1] + "\"";

        LogUtils.logInfo("RoleHistoryFragment", " File size = " + file.length());
        // The MIME type from ApiClient becomes the file part's content type.
        String mimeType = ApiClient.getMimeType(file);

        // A requestCode other than 0 or 1 leaves key empty, which gives the file part an empty
        // field name.
        String key = "";
        if (requestCode == 0) {
            key = "resumeAsFile";
        } else if (requestCode == 1) {
            key = "attachment";
        }

        // The progress callbacks only log. The percentage uses integer division, e.g. 512 of 2048
        // bytes logs 25 % done.
        MainThreadProgressListener progressListener = new MainThreadProgressListener() {
            @Override
            public void onProgress(long bytesWrite, long contentLength, boolean done) {
                LogUtils.logError("RoleHistoryFragment", "bytesWrite:" + bytesWrite);
                LogUtils.logError("RoleHistoryFragment", "contentLength" + contentLength);
                LogUtils.logError("RoleHistoryFragment", (100 * bytesWrite) / contentLength + " % done ");
                LogUtils.logError("RoleHistoryFragment", "done:" + done);
                LogUtils.logError("RoleHistoryFragment", "================================");
            }

            @Override
            public void onStart(long bytesWrite, long contentLength, boolean done) {
                super.onStart(bytesWrite, contentLength, done);
            }

            @Override
            public void onFinish(long bytesWrite, long contentLength, boolean done) {
                super.onFinish(bytesWrite, contentLength, done);
            }
        };
        // Sends a profileId field from getUserId2 plus the file part. The part's
        // Content-Disposition header is written by hand, so the quoted filename goes out exactly
        // as built.
        com.squareup.okhttp.RequestBody requestBody = new com.squareup.okhttp.MultipartBuilder()
                .type(com.squareup.okhttp.MultipartBuilder.FORM)
                .addFormDataPart("profileId", BaseApplication.getInstance().getUserId2())
                .addPart(com.squareup.okhttp.Headers.of("Content-Disposition",
                        "form-data; name=\"" + key + "\";filename=" + fileName),
                        com.squareup.okhttp.RequestBody.create(com.squareup.okhttp.MediaType.parse(mimeType), file))
                .build();
        // The body is wrapped by ProgressBodyFactory so progressListener sees bytes as they are
        // written.
        final com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                .header("Authorization", BaseApplication.getInstance().getAuthorizationHeader())
                .url(url)
                .post(ProgressBodyFactory.createProgressBody(requestBody, progressListener))
                .build();

        // Runs asynchronously, so the callbacks can fire after the fragment has left the screen;
        // this is why onResponse checks isAdded.
        httpClient.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(com.squareup.okhttp.Request request, IOException e) {
                LogUtils.logException("RoleHistoryFragment", e);
                uploadHandler.sendEmptyMessage(1);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                // Loading is hidden before the isAdded check, so it is cleared even when the
                // response is dropped.
                hideLoading();
                // For a detached fragment the body is closed to release the connection, and the
                // reply is discarded.
                if (!isAdded()) {
                    LogUtils.logError("RoleHistoryFragment", "Fragment is not added");
                    response.body().close();
                    return;
                }
                if (requestCode == 1) {
                    // string() consumes the body, so it can be read only this once.
                    String attachment = response.body().string();
                    DocumentsBean parsed = null;
                    try {
                        // Malformed JSON is logged and leaves parsed null; an empty body also
                        // yields null from Gson. Either case falls through to the failure toast.
                        parsed = new Gson().fromJson(attachment, DocumentsBean.class);
                    } catch (JsonParseException e) {
                        LogUtils.logException("RoleHistoryFragment", e);
                    }
                    final DocumentsBean docs = parsed;
                    // Only responseStatus 1 counts as success; any other status, or a null parse,
                    // reaches the failure toast.
                    if (docs != null && docs.getResponseStatus() == 1) {
                        // A fresh bean copies the server's fields. id is set to documentId, so
                        // both hold the same value, and the update date is local time at receipt
                        // rather than a server value.
                        final DocumentsBean newDocs = new DocumentsBean();
                        newDocs.setDocumentId(docs.getDocumentId());
                        newDocs.setName(docs.getName());
                        newDocs.setId(docs.getDocumentId());
                        newDocs.setDocumentId(docs.getDocumentId());
                        newDocs.setProfileId(docs.getProfileId());
                        newDocs.setImageUrl(docs.getImageUrl());
                        newDocs.setUpdateDate(FormatUtils.getCurrentDateTime());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Added on the UI thread so that documents is changed only there;
                                // onDestroyView returns it under addNewDocumentList.
                                documents.add(newDocs);
                                hideLoading();
                                Toast.makeText(activity, "Modify Success!", Toast.LENGTH_LONG).show();
                            }
                        });
                        return;
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            Toast.makeText(activity, "Modify failure!", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    // For resume uploads (code 0) the reply is not read, only closed.
                    response.body().close();
                }
            }
        });
    }

    @Override
    public void applyMode(int mode) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_profile_add_additional;
    }

    @Override
    public String[] getPageTitles() {
        return activity.getResources().getStringArray(R.array.a_new_addition_info);
    }

    @Override
    public void setupViews() {
        publicationView = (TextView) contentView.findViewById(R.id.profile_additional_publication);
        awardsView = (TextView) contentView.findViewById(R.id.profile_additional_awards);
        patentsView = (TextView) contentView.findViewById(R.id.profile_additional_patents);
        affiliationsView = (TextView) contentView.findViewById(R.id.profile_additional_professional);
        militaryView = (TextView) contentView.findViewById(R.id.profile_additional_military);
        referencesView = (TextView) contentView.findViewById(R.id.profile_additional_reference);
        linksView = (TextView) contentView.findViewById(R.id.profile_additional_links);
        documentsView = (TextView) contentView.findViewById(R.id.profile_additional_documents);
    }

    /**
     * Timeouts are raised for every result, but only request 1 with RESULT_OK goes on. The copy
     * runs on a new thread so it stays off the UI thread, and results for code 0 are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        setUploadTimeouts();
        // to process the selected document
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                final Intent finalData = data;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.copyFromIntent(activity, finalData, new FileUtils.FileCallback() {
                            @Override
                            public void onStart() {
                                // Marks a pending upload so that onResume shows loading when the
                                // fragment comes back to the screen.
                                uploading = true;
                            }

                            @Override
                            public void onSuccess(String path) {
                                // The copied local path is uploaded as an attachment with code 1.
                                uploadFile(path, true);
                            }

                            @Override
                            public void onFailure() {
                                // On copy failure the flag is cleared and loading is hidden on the
                                // UI thread.
                                uploading = false;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploading = false;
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

    /**
     * Sends every section back with EXTRA_FROM_FLAG 16. Lists that are null or empty are left out
     * of the bundle entirely, and documents travels as a Serializable rather than a Parcelable
     * list.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bundle result = new Bundle();
        result.putInt("EXTRA_FROM_FLAG", 16);
        if (publications != null && publications.size() > 0) {
            result.putParcelableArrayList("EXTRA_PUBLICATION_BEAN_LIST", publications);
        }
        if (awards != null && awards.size() > 0) {
            result.putParcelableArrayList("EXTRA_AWARD_BEAN_LIST", awards);
        }
        if (patents != null && patents.size() > 0) {
            result.putParcelableArrayList("EXTRA_PATENT_BEAN_LIST", patents);
        }
        if (affiliations != null && affiliations.size() > 0) {
            result.putParcelableArrayList("EXTRA_AFFILIATION_BEAN_LIST", affiliations);
        }
        if (references != null && references.size() > 0) {
            result.putParcelableArrayList("EXTRA_REFERENCE_BEAN_LIST", references);
        }
        if (militaryServices != null && militaryServices.size() > 0) {
            result.putParcelableArrayList("EXTRA_MILITARY_BEAN_LIST", militaryServices);
        }
        if (links != null && links.size() > 0) {
            // Links use the EXTRA_SECURITY_BEAN_LIST key, the same key that case 256 reads.
            result.putParcelableArrayList("EXTRA_SECURITY_BEAN_LIST", links);
        }
        if (documents != null && documents.size() > 0) {
            result.putSerializable("addNewDocumentList", documents);
        }
        setResult(result);

    }

    /**
     * The flag picks which list to replace. A missing key replaces it with null, flags not listed
     * are ignored, and a null bundle changes nothing.
     */
    @Override
    public void onFragmentResult(Bundle data) {
        if (data != null) {
            int flag = data.getInt("EXTRA_FROM_FLAG");
            LogUtils.logInfo("RoleHistoryFragment", "onFragmentResult from flag:" + flag);
            switch (flag) {
                case 2:
                    publications = data.getParcelableArrayList("EXTRA_PUBLICATION_BEAN_LIST");
                    break;
                case 4:
                    awards = data.getParcelableArrayList("EXTRA_AWARD_BEAN_LIST");
                    break;
                case 8:
                    patents = data.getParcelableArrayList("EXTRA_PATENT_BEAN_LIST");
                    break;
                case 16:
                    affiliations = data.getParcelableArrayList("EXTRA_AFFILIATION_BEAN_LIST");
                    break;
                case 32:
                    references = data.getParcelableArrayList("EXTRA_REFERENCE_BEAN_LIST");
                    break;
                case 128:
                    // The military row is locked gray while the returned list has entries and
                    // unlocked black when it is empty or null, matching setupData.
                    militaryServices = data.getParcelableArrayList("EXTRA_MILITARY_BEAN_LIST");
                    if (militaryServices != null && militaryServices.size() > 0) {
                        militaryView.setEnabled(false);
                        militaryView.setTextColor(activity.getResources().getColor(R.color.righttext_enabled_gray));
                    } else {
                        militaryView.setEnabled(true);
                        militaryView.setTextColor(activity.getResources().getColor(R.color.black));
                    }
                    break;
                case 256:
                    links = data.getParcelableArrayList("EXTRA_SECURITY_BEAN_LIST");
                    break;
            }
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        activity.getMenuInflater().inflate(R.menu.global, menu);
    }

    /**
     * If a copy has started, the flag is cleared and loading is shown. The indicator is later
     * hidden by uploadHandler, onResponse or a copy failure.
     */
    @Override
    public void onResume() {
        LogUtils.logInfo("RoleHistoryFragment", "onResume");
        super.onResume();
        if (uploading) {
            uploading = false;
            showLoading();
        }
    }

    @Override
    public void saveData() {

    }

    @Override
    public boolean isValid() {
        return false;
    }

    /**
     * Needs the views from setupViews. After wiring the listeners it marks the page as not dirty.
     */
    @Override
    public void setupListeners() {
        publicationView.setOnClickListener(publicationClickListener);
        awardsView.setOnClickListener(awardsClickListener);
        patentsView.setOnClickListener(patentsClickListener);
        affiliationsView.setOnClickListener(affiliationsClickListener);
        militaryView.setOnClickListener(militaryClickListener);
        referencesView.setOnClickListener(referencesClickListener);
        linksView.setOnClickListener(linksClickListener);
        documentsView.setOnClickListener(documentsClickListener);

        setDirty(false);
    }

    @Override
    public void setupData() {
        // getArguments must not be null; a missing key reads false and leaves the row enabled.
        haveMilitary = getArguments().getBoolean("haveMilitary");
        if (haveMilitary) {
            militaryView.setEnabled(false);
            militaryView.setTextColor(activity.getResources().getColor(R.color.righttext_enabled_gray));
        }
    }

    @Override
    public void setupState() {
        // Needed so that onPrepareOptionsMenu is called to inflate the global menu.
        setHasOptionsMenu(true);
    }

    /**
     * Sets 1000 minutes for connect, read and write. It is called from onActivityResult before any
     * upload from a pick, and it applies to every later call on this client.
     */
    public void setUploadTimeouts() {
        httpClient.setConnectTimeout(1000L, TimeUnit.MINUTES);
        httpClient.setReadTimeout(1000L, TimeUnit.MINUTES);
        httpClient.setWriteTimeout(1000L, TimeUnit.MINUTES);
    }
}
