/*
 * Shows a URL in a WebView with JavaScript on, under the shared top bar. The bar's title is
 * replaced with each title the page reports, and back steps through the WebView history before the
 * screen closes.
 */
package com.norvilin.m3456.ui.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.ui.base.UIBaseActivity;

/**
 * In-app web page (privacy, agreement, feedback): shows the given URL in a WebView under the
 * shared top bar, titled with the page's title. Back steps through the page history first.
 */
public class WebActivity extends UIBaseActivity {

    private static final String EXTRA_URL = "url";

    private WebView mWebView;
    private TextView mTitle;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // startActivity from a non-Activity context, such as the application or a service, needs
        // FLAG_ACTIVITY_NEW_TASK because there is no task to put the screen in.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setBackButton(true);
        // Kept as a field so the chrome client can set the page title on it later.
        mTitle = findViewById(R.id.topbar_title);
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain client keeps links loading in this WebView, which gives canGoBack a history to
        // step through.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitle.setText(title);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // For example, after one followed link, the first back returns to the start page and the
        // second closes the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is freed before the activity's own teardown.
        mWebView.destroy();
        super.onDestroy();
    }
}
