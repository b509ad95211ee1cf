/*
 * Shows a profile document as a web page in a WebView and lets the user delete it.
 * onActivityCreated wires the WebView, reads the "url", "ssh" and "DocumentsBean" arguments, then
 * loads the page while a progress bar tracks loading. The toolbar's right action opens a
 * confirmation dialog. A confirmed delete posts a remove request to one of two endpoints, chosen
 * by whether the document is an imported resume. On success the fragment records the deletion in
 * isDeleted and isImportResume and pops itself. onDestroyView then hands those values, with the
 * bean, back through setResult.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.DocumentResultBean;
import com.bellevia.talentexchange.common.models.profile.DocumentsBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

public class DocumentViewFragment extends ToolbarFragment {

    private String url;
    private WebView webView;
    private ProgressBar progressBar;
    private DocumentsBean documentsBean;
    /**
     * Filled from the "ssh" argument. When true, link clicks go through a WebViewClient that turns
     * mailto links into an email intent.
     */
    private boolean mailtoEnabled;
    private View rootView;
    /**
     * Set only after the server reports success. onDestroyView reads it to decide whether the
     * result bundle carries anything.
     */
    private boolean isDeleted = false;
    private boolean isImportResume = false;

    public DocumentViewFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public DocumentViewFragment(AppCompatActivity activity) {
        super();

    }

    /**
     * Builds a new bean and leaves the caller's bean untouched. The source's id goes into
     * documentId, and profile id and import flag are copied over. The name is blank and projectId
     * is 0.
     */
    private DocumentsBean buildRemoveRequest(final DocumentsBean bean) {
        DocumentsBean request = new DocumentsBean();
        request.setDocumentId(bean.getId());
        request.setName("");
        request.setProfileId(bean.getProfileId());
        request.setProjectId(0);
        request.setImportResumeDoc(bean.isImportResumeDoc());
        return request;
    }

    private void sendRemoveRequest(final DocumentsBean bean, String api) {

        // The request is posted with the hosting activity as context, and its outcome is handled
        // only in the callback below.
        ApiClient.post(activity, api, bean, new ResponseCallback() {
            // Network errors leave the screen as it is and say that the removal failed.
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, activity.getString(R.string.remove_document_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String result) {

                // The body is parsed into DocumentResultBean, and only isResponseSuccess decides
                // between the success and failure paths.
                DocumentResultBean resp = new Gson().fromJson(result, DocumentResultBean.class);
                if (resp.isResponseSuccess()) {

                    // After a successful remove, closePage pops this fragment off the back
                    // stack. onDestroyView then reports the deletion through setResult.
                    isDeleted = true;
                    if (bean.isImportResumeDoc()) {
                        isImportResume = true;
                    } else {
                        isImportResume = false;
                    }
                    closePage();
                    // The toast is built from activity, not from this fragment's view, so it is
                    // shown after the pop as well.
                    Toast.makeText(activity, activity.getString(R.string.remove_document_success), Toast.LENGTH_LONG).show();
                } else {

                    Toast.makeText(activity, activity.getString(R.string.remove_document_fail), Toast.LENGTH_LONG).show();
                }

            }

        });

    }

    // Shortens a long file name to "first10...lastPart.ext"
    private String abbreviateName(String src) {
        String newForm;
        int idx = src.lastIndexOf(".");
        // The shortened form is used only when the dot sits at index 10 or later and the
        // extension, dot included, is at most 10 characters. For example,
        // "quarterly_report_final_v2.pdf" has idx 25 and suffix ".pdf".
        if (idx >= 10 && src.length() - idx <= 10) {
            String name = src.substring(0, idx);
            String suffix = src.substring(idx);
            // This is the number of tail characters kept before the extension. For ".pdf" it is 20
            // - 4 - 10 = 6, giving "quarterly_" + "..." + "nal_v2" + ".pdf". A 10-character suffix
            // gives 0, so no tail is kept.
            int endTmp = 20 - suffix.length() - 10;
            newForm = name.substring(0, 10) + "..." + name.substring(name.length() - endTmp) + suffix;
        } else {
            // Without an extension that fits this form, the name is simply cut to its first 20 characters.
            newForm = src.substring(0, 20);
        }
        return newForm;
    }

    private void applyArguments() {
        Bundle bundle = getArguments();
        // getArguments must not be null here. If the "url" key is absent, url stays null.
        url = bundle.getString("url");
        mailtoEnabled = bundle.getBoolean("ssh", false);
        documentsBean = (DocumentsBean) getArguments().getSerializable("DocumentsBean");
        if (documentsBean != null) {
            String docName = documentsBean.getName();
            // Names of 20 characters or fewer are shown unchanged.
            if (docName.length() > 20) {
                docName = abbreviateName(docName);
                setToolbarTitle(docName);
            } else {
                setToolbarTitle(docName);
            }
            // The Delete action appears only when a bean was passed. Without one, nothing in this
            // fragment can start a removal.
            setActionText("Delete");
        }
    }

    private void setupWebView() {
        webView = (WebView) rootView.findViewById(R.id.doc_webView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.doc_progressBar);

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage let page scripts run. Wide viewport plus overview mode fit
        // the page to the screen width, and the zoom settings allow pinch and built-in zoom
        // controls.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    private void loadDocument() {
        if (webView != null) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                    // Progress 100 hides the bar. Any lower value shows it again and sets its
                    // level, so a later navigation brings the bar back.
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

            // Without the flag, no WebViewClient is set here and WebView handles links in its
            // default way.
            if (mailtoEnabled) {
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Any mailto link opens the email app addressed to the help_email string,
                        // whatever address the link held. Other URLs load in this same WebView.
                        // Returning true in both cases means WebView does not handle the click
                        // itself.
                        if (url.startsWith("mailto:")) {
                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                            emailIntent.setData(Uri.parse("mailto:" + getResources().getString(R.string.help_email)));
                            startActivity(emailIntent);
                        } else {
                            view.loadUrl(url);
                        }
                        return true;
                    }
                });
            }

            webView.loadUrl(url);
        }
    }

    private void showRemoveConfirm() {
        DialogUtils.showConfirmDialog(null, activity.getString(R.string.resume_remove_document), activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog closes on any button, but removal starts only for the positive button
                // when the network check passes.
                if (DialogInterface.BUTTON_POSITIVE == which && InputValidator.checkNetwork(activity)) {
                    removeDocument();
                }
            }
        });
    }

    private void removeDocument() {
        if (documentsBean != null) {
            String api;
            // Imported resume documents use the ResumeDocument endpoint, and all other documents
            // use the Document endpoint.
            if (documentsBean.isImportResumeDoc()) {
                api = ApiConfig.BASE_URL + "api/contractor/ResumeDocument/Remove";
            } else {
                api = ApiConfig.BASE_URL + "api/contractor/Document/Remove";
            }
            sendRemoveRequest(buildRemoveRequest(documentsBean), api);
        }
    }

    protected void closePage() {
        try {
            // Removes the top back stack entry, which is expected to be this fragment, and so
            // leads to onDestroyView.
            activity.getSupportFragmentManager().popBackStack();
        } catch (IllegalStateException e) {
            // popping after the state has been saved is ignored
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. setupWebView looks up the WebView, and applyArguments reads url
        // and the "ssh" flag. loadDocument needs all three and skips loading while webView is
        // null.
        setupWebView();
        applyArguments();
        loadDocument();
    }

    @Override
    public void onRightTvClick() {
        showRemoveConfirm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view is inflated only once and then reused on later onCreateView calls, so the
        // WebView and its loaded page survive a return from the back stack.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_profile_document, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A bundle goes to setResult every time and stays empty when nothing was deleted. After a
        // deletion it holds flag 17, the isDelete and isImportResume values, and the removed bean.
        Bundle b = new Bundle();
        if (isDeleted) {
            b.putInt("EXTRA_FROM_FLAG", 17);
            b.putBoolean("isDelete", isDeleted);
            b.putBoolean("isImportResume", isImportResume);
            b.putSerializable("DocumentsBean", documentsBean);
        }
        setResult(b);
    }
}
