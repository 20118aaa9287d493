/*
 * Shows the page in a WebView with JavaScript on. initView relies on initBundleData having stored
 * the url and title first. Back presses walk the WebView history before they leave the screen.
 */
package com.common.module.ui.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.common.module.R;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseActivity;

/**
 * Shows a web page: the url in DATA, the title in DATA_TITLE.
 */
public class WebActivity extends BaseActivity {
    private String mUrl;
    private String mTitle;
    private WebView mWebView;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initBundleData(@NonNull Bundle bundle) {
        mUrl = bundle.getString(KeyConstants.DATA);
        mTitle = bundle.getString(KeyConstants.DATA_TITLE);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCenterTitle(mTitle);
        setBackArrowVisable(View.VISIBLE);
        mWebView = getView(R.id.web_view);
        // Pages that keep data in localStorage need DOM storage enabled as well as JavaScript.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        // Back first pops the WebView history, so only on the first page does it close the
        // activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
