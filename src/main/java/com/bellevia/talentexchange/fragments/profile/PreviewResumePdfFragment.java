/*
 * Shows the resume PDF in a WebView and offers an export action in the toolbar. The WebView loads
 * a document viewer URL built from the profile id and the current access token. onCreateView reads
 * the arguments, sets up the toolbar and inflates the layout before calling setupWebView, which
 * needs both rootView and profileId. The WebView keeps link navigation and back presses inside its
 * own history, and a progress bar tracks page loading. The toolbar action opens the export page
 * with the same PDF name and profile id.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

public class PreviewResumePdfFragment extends ToolbarFragment {
    private View rootView;
    private WebView webView;
    private String pdfName;
    private String profileId;
    private ProgressBar progressBar;
    private Boolean sshEnabled;



    /**
     * Requires rootView and profileId to be set, and loads the viewer URL as its last step.
     */
    private void setupWebView() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        webView = (WebView) rootView.findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the page that renders the document.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);        //启用支持缩放
        webSettings.setUseWideViewPort(true);    //整个网页放入WebView适配屏幕大小
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. Any lower value shows it again, so a new page load
                // after completion brings the bar back.
                if(newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    if (webView != null) {
                        webView.requestFocus();
                    }
                } else {
                    if(View.GONE == progressBar.getVisibility()){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of passing it to another app.
                view.loadUrl(url); //  内部跳转到下一个页面
                return true;
            }
        });
        //监听返回键
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of BACK is consumed, and only while the WebView has history.
                // Otherwise returning false lets the fragment handle the back press.
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
                        webView.goBack();
                        return  true;
                    }
                }
                return false;
            }
        });


        // obtain the resume pdf file viewer url
        String url = Utility.buildDocumentViewerUrl(3, profileId, BaseApplication.getInstance().getAccessToken());
        webView.loadUrl(url);
        LogUtils.logInfo("PreviewResumePdfFragment", "Loading resume viewer");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // obtain arguments
        Bundle args = getArguments();

        sshEnabled = args.getBoolean("ssh", false);

        pdfName = args.getString("EXTRA_PDF_NAME");   //for the 'export' button
        // Must be read before setupWebView runs, because the viewer URL is built from it.
        profileId = args.getString("PROFILE_ID");

        setToolbarTitleRes(R.string.preview_pdf_title);
        setActionTextRes(R.string.export);

        rootView = inflater.inflate(R.layout.fragment_preview_resume, container, false);

        setupWebView();
        return rootView;
    }

    @Override
    public void onRightTvClick() {
        super.onRightTvClick();

        // Forwards the same PDF name and profile id that the preview received.
        ExportResumeFragment fragment = new ExportResumeFragment();
        Bundle args=new Bundle();
        args.putString("EXTRA_PDF_NAME", pdfName);
        args.putString("PROFILE_ID", profileId);
        fragment.setArguments(args);

        pageTransitionHide(fragment);
    }
}
