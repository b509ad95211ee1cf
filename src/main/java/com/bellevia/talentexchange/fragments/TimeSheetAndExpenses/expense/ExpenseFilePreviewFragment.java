/*
 * Shows a preview of one expense receipt, either a local file waiting to be uploaded or a document
 * already stored on the server, and lets the user upload or delete it from the toolbar action.
 * Images are loaded with Glide into an ImageView, from the local path or from a download URL.
 * Other files open in a WebView at a document viewer URL built from the document id. onCreate
 * reads the arguments, and onActivityCreated sets the title, binds the views and loads the
 * preview. Upload or delete outcomes are recorded in a TEExpenseMessage, published as the fragment
 * result, and then the fragment pops itself off the back stack.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.te.TEAttachmentResponseBean;
import com.bellevia.talentexchange.common.models.te.TEExpenseMessage;
import com.bellevia.talentexchange.common.models.te.TEResponseBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.network.ResultCallback2;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.FileUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.io.File;

import org.json.JSONObject;

public class ExpenseFilePreviewFragment extends ToolbarFragment {

    /**
     * Tag used when logging the raw upload response.
     */
    private String logTag = "TEUploadFilePreview";

    private String filePath; // Using a file path to preview image
    private String downloadUrl; // Remote URL of the document, used when no local file path is given.
    private String fileName;
    /**
     * True when the preview is of a local file still to be uploaded; the toolbar action then reads
     * Upload instead of Delete.
     */
    private boolean upload;
    /**
     * Whether a stored document offers Delete; false leaves the action label blank, and tapping
     * the action then does nothing.
     */
    private boolean deletable = true;

    private ImageView previewImage;

    private String documentId;
    private String attachmentKey;
    private WebView webView;

    private ProgressBar progressBar;

    /**
     * Read from the "ssh" argument with default false; when set, links clicked inside the document
     * viewer are routed through the WebViewClient set in loadPreview.
     */
    private boolean useWebClient;

    private LinearLayout previewLayout;
    private int engagementId;

    // Using this object to store this fragment's operation result and return to parent fragment
    TEExpenseMessage expenseMessage = new TEExpenseMessage();
    /**
     * When false, a confirmed delete is only recorded in the result for the parent to apply, and
     * no request is sent.
     */
    private boolean deleteOnServer = true;
    /**
     * Set in onDestroyView so that a late Glide callback does not relabel the toolbar after the
     * view is gone.
     */
    private boolean destroyed = false;

    /**
     * The values go into the arguments Bundle, except the download URL, which onCreate rebuilds
     * from the document id when it is missing.
     */
    public static ExpenseFilePreviewFragment newInstance(String path, int engagementId, String documentId, boolean upload,
                                                         String attachmentKey, String fileName, boolean deletable, boolean deleteOnServer) {
        // buildArguments creates the fragment together with its Bundle, so getArguments is
        // non-null here.
        ExpenseFilePreviewFragment fragment = buildArguments(path, engagementId, upload);
        Bundle args = fragment.getArguments();
        args.putString("documentId", documentId);
        args.putString("attachmentKey", attachmentKey);
        args.putString("fileName", fileName);
        args.putBoolean("deletable", deletable);
        args.putBoolean("deleteOnServer", deleteOnServer);
        // The fields are also set directly, and readArguments uses them as fallbacks; downloadUrl
        // is not stored in the Bundle, so readArguments rebuilds it from the document id after the
        // fragment is recreated.
        fragment.downloadUrl = ApiConfig.BASE_URL + "api/Engagement/Expense/Download/" + documentId + "?access_token="
                + BaseApplication.getInstance().getAccessToken();
        fragment.documentId = documentId;
        fragment.attachmentKey = attachmentKey;
        fragment.fileName = fileName;
        fragment.deletable = deletable;
        fragment.deleteOnServer = deleteOnServer;
        return fragment;
    }

    private static ExpenseFilePreviewFragment buildArguments(String path, int engagementId, boolean upload) {
        ExpenseFilePreviewFragment fragment = new ExpenseFilePreviewFragment();
        Bundle args = new Bundle();
        args.putString("PATH", path);
        args.putInt("engagementId", engagementId);
        args.putBoolean("UPLOAD", upload);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setActionText(CharSequence text) {
        super.setActionText(text);
    }

    /**
     * Asks the server to delete one stored document of an expense, then records the delete for the
     * parent and closes. A network error only hides the spinner and shows no message. A status
     * other than 1 shows the server's message, but only while the fragment is still attached.
     */
    private void deleteAttachment(String attachmentKey, String expenseDocumentId) {
        String url = ApiConfig.BASE_URL + "api/Engagement/Expense/" + attachmentKey + "/Document/" + expenseDocumentId + "/Delete";
        showLoading();
        ApiClient.post(activity, url, new JSONObject(), new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onResponse(String obj) {
                hideLoading();
                Gson gson = new Gson();
                try {
                    TEResponseBean responseBean = gson.fromJson(obj, TEResponseBean.class);
                    // Status 1 is the only value treated as success.
                    if (responseBean.getResponseStatus() == 1) {
                        // Delete success, we should record this operation, and return success to parent page.
                        expenseMessage.setExpenseChange(true);
                        TEExpenseMessage.Attachment attachment = expenseMessage.obtainAttachment(attachmentKey);
                        attachment.setAction(TEExpenseMessage.ATTACHMENT_ACTION_DELETE);
                        attachment.setExpenseDocumentId(expenseDocumentId);
                        publishResult();
                        popBackStack();
                    } else {
                        if (isAdded()) {
                            Toast.makeText(activity, responseBean.getResponseMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    // A body that fails to parse leaves the page open with no message.
                    hideLoading();
                }
            }
        });
    }

    /**
     * Shortens long names for the toolbar title. Names of up to 15 characters pass unchanged;
     * longer ones keep the first and last three characters before the last dot, plus the
     * extension. Example: "quarterly_receipt.jpg" (21 characters) splits at index 17 into
     * "quarterly_receipt" and ".jpg", giving "qua...ipt.jpg". Null is treated as an empty name.
     */
    private String shortenFileName(String name) {
        String newName = "";
        if (name == null) {
            name = "";
        }
        int fileNameLen = name.length();
        if (fileNameLen <= 15) {
            newName = name;
        } else {
            int index = name.lastIndexOf(".");
            if (index != -1) {
                String frontName = name.substring(0, index);
                String suffixName = name.substring(index);
                newName = frontName.substring(0, 3) + "..." + frontName.substring(frontName.length() - 3) + suffixName;
            }
        }
        return newName;
    }

    /**
     * Asks for confirmation, then deletes either through the server or, when deleteOnServer is
     * false, by recording the delete in the result and closing without a request.
     */
    private void confirmDelete(boolean deleteOnServer) {
        DialogUtils.showConfirmDialog("", getString(R.string.expenses_delete_receipt),
                activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (deleteOnServer) {
                            deleteAttachment(attachmentKey, documentId);
                        } else {
                            TEExpenseMessage.Attachment attachment = expenseMessage.obtainAttachment(attachmentKey);
                            attachment.setAction(TEExpenseMessage.ATTACHMENT_ACTION_DELETE);
                            attachment.setExpenseDocumentId(documentId);
                            publishResult();
                            popBackStack();
                        }
                    }
                });
    }

    /**
     * Runs in onCreate. Each optional value comes from the Bundle and falls back to what
     * newInstance set on the field, so a freshly built fragment and a recreated one end up with
     * the same values.
     */
    private void readArguments() {
        if (getArguments() != null) {
            filePath = getArguments().getString("PATH");
            upload = getArguments().getBoolean("UPLOAD");
            useWebClient = getArguments().getBoolean("ssh", false);
            engagementId = getArguments().getInt("engagementId");
            documentId = getArguments().getString("documentId", documentId);
            attachmentKey = getArguments().getString("attachmentKey", attachmentKey);
            fileName = getArguments().getString("fileName", fileName);
            deletable = getArguments().getBoolean("deletable", deletable);
            deleteOnServer = getArguments().getBoolean("deleteOnServer", deleteOnServer);
            if (downloadUrl == null && documentId != null) {
                downloadUrl = ApiConfig.BASE_URL + "api/Engagement/Expense/Download/" + documentId + "?access_token="
                        + BaseApplication.getInstance().getAccessToken();
            }
        }
    }

    /**
     * Order matters: updateTitleAndAction sets fileName from filePath, and loadPreview needs both that
     * name and the views from initViews.
     */
    private void setupPreview() {
        updateTitleAndAction();
        initViews();
        loadPreview();
    }

    /**
     * When a local path is given, the title comes from that file's name, and fileName is
     * overwritten with it for loadPreview; otherwise the title comes from the passed fileName. The
     * action label follows the same upload and deletable rules as onRightTvClick.
     */
    private void updateTitleAndAction() {
        String headTitle;
        if (StringUtils.isNotEmpty(filePath)) {
            File file = new File(filePath);
            headTitle = file.getName();
            fileName = file.getName();
            headTitle = shortenFileName(headTitle);
        } else {
            headTitle = shortenFileName(fileName);
        }
        setToolbarTitle(headTitle);

        if (!upload) {
            if (deletable) {
                setActionText("Delete");
            } else {
                setActionText("");
            }
        } else {
            setActionText("Upload");
        }
    }

    /**
     * Needs the inflated view, so it can only run after onCreateView. JavaScript and DOM storage
     * are turned on for the viewer page, and zoom plus wide-viewport overview mode fit pages to
     * the screen.
     */
    private void initViews() {
        previewImage = (ImageView) getView().findViewById(R.id.photoView);
        previewLayout = (LinearLayout) getView().findViewById(R.id.lin_preview);
        webView = (WebView) getView().findViewById(R.id.doc_webView);
        progressBar = (ProgressBar) getView().findViewById(R.id.doc_progressBar);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    /**
     * Reused across loads by loadPreview; cleared in onDestroyView because it is bound to that
     * view's ImageView.
     */
    GlideDrawableImageViewTarget imageTarget;

    /**
     * Chooses the preview type by the text after the last dot of fileName. With no dot,
     * lastIndexOf gives -1, the substring starts at 0, and the whole name is tested. Example:
     * "scan.png" yields "png".
     */
    private void loadPreview() {
        String imageExt = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
        if (FormatUtils.isImageExtension(StringUtils.trimOrEmpty(imageExt))) {
            if (imageTarget == null) {
                imageTarget = new GlideDrawableImageViewTarget(previewImage) {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                                  GlideAnimation<? super GlideDrawable> transition) {
                        hideLoading();
                        // The view may be gone by the time the image arrives, so the label is
                        // restored only while it still exists.
                        if (!destroyed) {
                            if (!upload) {
                                if (deletable) {
                                    setActionText("Delete");
                                } else {
                                    setActionText("");
                                }
                            } else {
                                setActionText("Upload");
                            }
                        }
                        super.onResourceReady(resource, transition);
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                        setActionText("");
                        super.onStart();
                    }
                };
            }
            RequestManager requestManager;
            String path;
            // A local file takes precedence; otherwise the image is fetched from the server
            // download URL.
            if (filePath != null) {
                requestManager = Glide.with(activity);
                path = filePath;
            } else {
                requestManager = Glide.with(activity);
                path = downloadUrl;
            }
            requestManager.load(path).fitCenter().into(imageTarget);

        } else {
            // Non-image documents are always shown through the viewer by document id, not from
            // filePath.
            previewImage.setVisibility(View.GONE);
            previewLayout.setVisibility(View.VISIBLE);
            String reportUrl = Utility.buildDocumentViewerUrl(2, documentId,
                    BaseApplication.getInstance().getAccessToken());
            if (null != webView) {
                webView.setWebChromeClient(new WebChromeClient() {

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // The bar hides at 100 and reappears when a new load reports progress
                        // again.
                        if (newProgress == 100) {
                            progressBar.setVisibility(View.INVISIBLE);
                        } else {
                            if (View.INVISIBLE == progressBar.getVisibility()) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            progressBar.setProgress(newProgress);
                        }

                        super.onProgressChanged(view, newProgress);
                    }
                });
                if (useWebClient) {
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // A mailto link opens an email app addressed to the help address from
                            // resources, not to the link's own address. Any other URL loads inside
                            // this WebView, and returning true skips the WebView's default
                            // handling.
                            if (url.startsWith("mailto:")) {
                                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
                                        + getResources().getString(R.string.help_email)));
                                startActivity(intent);
                            } else {
                                view.loadUrl(url);
                            }
                            return true;
                        }
                    });
                }
                webView.loadUrl(reportUrl);

            }
        }
    }

    /**
     * Uploads the local file for this engagement. On status 1 it records an add with the document
     * id returned by the server, publishes the result and closes. Closing and the failure toast
     * are posted with runOnUiThread, and only while the fragment is attached. If the response
     * parses to null, nothing happens besides logging.
     */
    private void uploadAttachment() {
        showLoading();
        FileUtils.uploadDocument(filePath, engagementId,
                new ResultCallback2() {
                    @Override
                    public void onResult(String response) {
                        hideLoading();
                        Gson gson = new Gson();
                        TEAttachmentResponseBean responseBean = gson.fromJson(response, TEAttachmentResponseBean.class);
                        if (responseBean != null) {
                            if (1 == responseBean.getResponseStatus()) {
                                TEExpenseMessage.Attachment attachment = expenseMessage.obtainAttachment(attachmentKey);
                                attachment.setAction(TEExpenseMessage.ATTACHMENT_ACTION_ADD);
                                attachment.setExpenseDocumentId(responseBean.getExpenseDocumentId());
                                publishResult();
                                if (isAdded()) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            popBackStack();
                                        }
                                    });
                                }
                            } else {
                                if (isAdded()) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, responseBean.getResponseMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }
                        Log.i(logTag, response);
                    }
                });
    }

    /**
     * Publishes expenseMessage as the fragment result. Call it before popBackStack so the parent
     * receives the change.
     */
    public void publishResult() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", expenseMessage);
        super.setResult(bundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // By this point onCreateView has inflated the layout that setupPreview needs. destroyed is
        // reset because the same instance can get a new view after onDestroyView.
        super.onActivityCreated(savedInstanceState);
        destroyed = false;
        setupPreview();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teupload_file_preview, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
        imageTarget = null;
    }

    @Override
    public void onRightTvClick() {
        super.onRightTvClick();
        if (!upload) {
            if (deletable) {
                confirmDelete(deleteOnServer);
            }
        } else {
            uploadAttachment();
        }
    }

}
