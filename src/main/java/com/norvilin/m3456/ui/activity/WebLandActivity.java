/*
 * Shows a web page in a WebView with JavaScript and DOM storage on. start() packs the URL, title
 * and script into intent extras, and onCreate reads them back. The script runs through
 * evaluateJavascript each time a page finishes loading, so a link followed inside the WebView runs
 * it again; an empty or absent script is skipped. onDestroy destroys the WebView.
 */
package com.norvilin.m3456.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.ui.base.UIBaseActivity;

/**
 * Landscape web page (the interactive web game): loads the URL under the given title and, once
 * the page has loaded, runs the given JavaScript in it.
 */
public class WebLandActivity extends UIBaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_JS = "js";

    private WebView mWebView;

    public static void start(Activity activity, String url, String title, String js) {
        Intent intent = new Intent(activity, WebLandActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_JS, js);
        activity.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setBackButton(true);
        ((TextView) findViewById(R.id.topbar_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        // Final so the anonymous client below can capture it; it is read once, at creation.
        final String js = getIntent().getStringExtra(EXTRA_JS);
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Setting a client makes links open in this WebView instead of being handed to another
        // app, and gives the page-finished hook.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!TextUtils.isEmpty(js)) {
                    view.evaluateJavascript(js, null);
                }
            }
        });
        // Loaded only after the client is set, so the first load also reaches onPageFinished and
        // gets the script.
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        // The WebView is freed before the activity's own teardown.
        mWebView.destroy();
        super.onDestroy();
    }
}
