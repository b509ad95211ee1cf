/*
 * Opens the URL from the url extra in a WebView with JavaScript and zoom enabled and shows loading
 * progress in a bar above it. onCreate binds the progress bar before loadPage installs the
 * progress callback that updates it.
 */
package com.bellevia.talentexchange.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bellevia.talentexchange.R;

public class SignUpWebViewActivity extends Activity {
    private ProgressBar progressBar;
    private WebView webView;

    /**
     * Binds and configures the WebView and starts the load; the progress callback reads
     * progressBar, so that field must be set before this runs.
     */
    private void loadPage(String url){
        webView = (WebView)findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again and updates its level,
                // so the bar returns when a new page starts loading.
                if(newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    // Only the INVISIBLE state is switched back to visible; a bar set to GONE
                    // would stay hidden.
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sighup_webview);

        String url = getIntent().getStringExtra("url");

        progressBar =(ProgressBar)findViewById(R.id.myProgressBar);
        loadPage(url);
    }
}
