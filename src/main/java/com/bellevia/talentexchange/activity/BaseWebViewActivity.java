/*
 * Shows the page named by the "url" intent extra in a WebView with JavaScript, DOM storage and
 * zoom enabled, while a progress bar follows loading. When the boolean "ssh" extra is true, link
 * taps stay inside the view and any mailto link opens a mail app addressed to the help email
 * resource. The back key steps through the WebView history before leaving the screen, and finish
 * empties the window's views before finishing.
 */
package com.bellevia.talentexchange.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bellevia.talentexchange.R;

/**
 * Used to display webpage from a url
 */
public class BaseWebViewActivity extends BaseAppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;
    Context hostContext;
    /**
     * Read from the "ssh" extra, false when absent; onCreate sets it before setupWebView so the
     * client choice sees it.
     */
    private boolean overrideUrlLoading;
    private void setupWebView(String url) {
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if ( webView != null) {
            webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    // At 100 the bar is hidden; any lower value makes it visible again and sets
                    // it, so each new page load shows it anew.
                    if ( progress == 100 ) {
                        progressBar.setVisibility(View.INVISIBLE);
                    } else {
                        if ( View.INVISIBLE == progressBar.getVisibility() ) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(progress);
                    }
                    super.onProgressChanged(view, progress);
                }
            });

            if(overrideUrlLoading) {
                webView.setWebViewClient(new WebViewClient() {
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        // The link's own address is dropped: every mailto target composes to the
                        // help email from resources.
                        if (url.startsWith("mailto:")) {
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:" + getResources().getString(R.string.help_email)));
                            startActivity(intent);
                        } else {
                            webView.loadUrl(url);
                        }
                        // Returning true marks the URL as handled, so non-mailto links load in
                        // this same view instead of another app.
                        return true;
                    }
                });
            }
            webView.loadUrl(url);
        }
    }

    public void finish()
    {
        ((ViewGroup)getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_precheck_webview);

        hostContext = this;

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        overrideUrlLoading = intent.getBooleanExtra("ssh",false);
        // Assigned before setupWebView, because the progress callbacks use this field.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        setupWebView(url);
    }

    /**
     * Handle the back button to return to web view page
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key with history to return to is consumed; otherwise default handling
        // applies, which finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
