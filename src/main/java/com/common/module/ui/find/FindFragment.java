/*
 * Hosts the Find tab as a WebView page whose address is the fixed H5 prefix, a constant path and
 * the stored login token, rebuilt on pull-to-refresh and on a login-success event. initView sets
 * up the value-added presenter, the swipe layout, the WebView settings and its clients, then loads
 * whatever mUrl holds at that point. Links outside the appFind route are handed to a separate web
 * screen together with the items the presenter delivered into valueAddedItems. Back presses on the
 * tab arrive as bus events and step back through WebView history before closing the app, and any
 * URL containing the login route sends the user to log in again.
 */
package com.common.module.ui.find;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.module.App;
import com.common.module.R;
import com.common.module.bean.devices.DeviceValueAddedItem;
import com.common.module.constants.Constants;
import com.common.module.constants.EventCode;
import com.common.module.constants.KeyConstants;
import com.common.module.db.UserStore;
import com.common.module.ui.base.BaseEvent;
import com.common.module.ui.base.BaseFragment;
import com.common.module.ui.devices.contact.DeviceValueAddedContact;
import com.common.module.ui.devices.presenter.DeviceValueAddedPresenter;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment implements View.OnClickListener, DeviceValueAddedContact.View {
    private DeviceValueAddedPresenter deviceValueAddedPresenter;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Maximum of the progress bar; WebView reports page progress on the same 0 to 100 scale.
     */
    private static final int PROGRESS_CODE = 100;
    /**
     * Reused whenever mUrl is rebuilt and as the start of list-page URLs in onProgressChanged.
     */
    private String mUrlPre = "https://h5.example/#/";
    /**
     * Stays empty when initBundleData gets no bundle or finds no token.
     */
    private String mUrl = "";
    private String mTitle;
    private SwipeRefreshLayout superSwipeRefreshLayout;
    /**
     * Last URL seen by shouldOverrideUrlLoading, whether or not it was intercepted.
     */
    private String indexUrl = "";
    private String indexTitle = "";

    private ImageView iv_back;
    private TextView tv_title;

    /**
     * Passed by reference in the bundle of every intercepted link; stays empty until
     * valueAddedView receives a non-empty list.
     */
    private ArrayList<DeviceValueAddedItem> valueAddedItems;

    /**
     * The empty Bundle is non-null, which is the condition initBundleData checks before building
     * the token URL.
     */
    public static FindFragment newInstance() {
        Bundle bundle = new Bundle();
        FindFragment fragment = new FindFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        super.initBundleData(bundle);
        if (bundle != null) {
            // Without a token the method returns after the toast, leaving mUrl empty and mTitle
            // null.
            String token = UserStore.getInstances().getTokenValue();
            if (TextUtils.isEmpty(token)) {
                ToastUtils.show(mContext, "token不能为空，请先登录");
                return;
            }
            mUrlPre = "https://h5.example/#/";
            mUrl = mUrlPre + Constants.URL_APPFIND_TOKEN_PRE + token;

            mTitle = getString(R.string.tab_find);
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        valueAddedItems = new ArrayList<>();
        deviceValueAddedPresenter = new DeviceValueAddedPresenter(this);
        // Starts the value-added request here; the list arrives later in valueAddedView.
        deviceValueAddedPresenter.valueAdded();

        iv_back = getView(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = getView(R.id.tv_title);
        tv_title.setText(getString(R.string.tab_find));

        mWebView = view.findViewById(R.id.web_view);

        // 进度条
        mProgressBar = getView(R.id.progress_bar);
        mProgressBar.setMax(PROGRESS_CODE);
        mProgressBar.setProgress(0);
        superSwipeRefreshLayout = getView(R.id.swipe_refresh);
        superSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        superSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each refresh asks for the value-added list again and rebuilds the URL from the
                // current token, so a token renewed since the first load is used.
                deviceValueAddedPresenter.valueAdded();

                String token = UserStore.getInstances().getTokenValue();
                mUrl = mUrlPre + Constants.URL_APPFIND_TOKEN_PRE + token;
                mWebView.loadUrl(mUrl);
            }
        });
        superSwipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                // The pull gesture starts only when the WebView is scrolled to its top.
                return mWebView.getScrollY() > 0;
            }
        });

        // 获取webview的配置
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true); // 支持js交互
        webSetting.setDomStorageEnabled(true);  // 支持DOM存储
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // Appends a fixed marker to the default user-agent string sent with each request.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + ";zinvert");

        // Exposes JsInteration to page scripts as the global object named android; only its
        // @JavascriptInterface methods are callable.
        mWebView.addJavascriptInterface(new JsInteration(), "android");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                indexUrl = url;
                // A non-empty URL outside the appFind route opens in a separate web screen and
                // returning true keeps this WebView on its current page; URLs inside the route
                // return false and load here. The title query parameter is null when absent, and
                // DATA_2 is passed as true.
                if (!TextUtils.isEmpty(indexUrl) && !indexUrl.contains("h5.example/#/appFind")) {
                    Uri uri = Uri.parse(indexUrl);
                    //获取指定参数值
                    String title = uri.getQueryParameter("title");

                    Bundle bundle = new Bundle();
                    bundle.putString(KeyConstants.DATA, indexUrl);
                    bundle.putString(KeyConstants.DATA_TITLE, title);
                    bundle.putParcelableArrayList(KeyConstants.DATA_LIST, valueAddedItems);
                    bundle.putBoolean(KeyConstants.DATA_2, true);
                    UiSkipUtil.gotoWeb(mContext, bundle);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Checked as soon as loading begins, so a redirect to the login route starts
                // re-login.
                verifyWebLoginURL(url);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the bar here as well, in case onProgressChanged never reports 100.
                mProgressBar.setVisibility(View.GONE);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Below 90 only the bar moves; from 90 on the bar keeps its last value. For
                // example 85 sets the bar, 95 skips straight to the URL checks, and 100 also hides
                // the bar and stops the refresh spinner.
                if (newProgress < PROGRESS_CODE - 10) { // 延迟消除进度条
                    mProgressBar.setProgress(newProgress);
                    return;
                }
                if (newProgress == PROGRESS_CODE) {
                    mProgressBar.setVisibility(View.GONE);
                    refreshDone();
                }
                String url = view.getUrl();
                // List pages under the prefix show the back button and take their title from the
                // query, falling back to a fixed heading when none is given.
                if (!TextUtils.isEmpty(url) && url.startsWith(mUrlPre + Constants.URL_APPFIND_LIST)) {
                    Uri uri = Uri.parse(url);
                    //获取指定参数值
                    String title = uri.getQueryParameter("title");
                    iv_back.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(title)) {
                        tv_title.setText("企业资讯");
                    } else {
                        tv_title.setText(title);
                    }

                }

                // Runs on every progress report of 90 or more, a second chance to catch the login
                // route besides onPageStarted.
                verifyWebLoginURL(url);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                indexTitle = title;
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download URL goes to whichever app handles ACTION_VIEW for it; startActivity
                // throws ActivityNotFoundException if none does.
                Uri uri = Uri.parse(url); //交给系统浏览器下载
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        mWebView.loadUrl(mUrl);
    }

    private void verifyWebLoginURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Substring match, so the login route anywhere in the URL, with or without a query,
        // triggers it.
        if (url.contains("https://h5.example/#/login")) {
            UiSkipUtil.tokenOutGotoLogin();
        }
    }

    public class JsInteration {

        @JavascriptInterface
        public String share(String title) {
            // Callable from page script as android.share(title); it returns the same string for
            // any title.
            return "success";
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void refreshDone() {
        // Called when progress reaches 100, ending the spinner started by a pull.
        superSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Hides the button and restores the tab title only when there is history to return
                // to; otherwise the click does nothing.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    iv_back.setVisibility(View.GONE);
                    tv_title.setText(getString(R.string.tab_find));
                }
                break;
        }
    }

    @Override
    protected void onShareNext(String shareType) {
        super.onShareNext(shareType);
        if (!isFragmentValid()) {
            return;
        }
    }

    @Override
    public void onMessageEvent(BaseEvent eventMessageEvent) {
        super.onMessageEvent(eventMessageEvent);
        // MainActivity posts this event for back presses while its tab index is 2; with no WebView
        // history the app is closed through removeAll.
        if (eventMessageEvent.eventCode == EventCode.MAIN_TAB_BACK_KEY_PRESS) {
            if (mWebView.canGoBack()) {
                iv_back.setVisibility(View.GONE);
                tv_title.setText(getString(R.string.tab_find));
                mWebView.goBack();
            } else {
                App.getApp().removeAll();
            }
        } else if (EventCode.LOGIN_SUCCESS == eventMessageEvent.eventCode) {
            // After login the page reloads with the new token; an empty token stops here with the
            // same toast as initBundleData.
            String token = UserStore.getInstances().getTokenValue();
            if (TextUtils.isEmpty(token)) {
                ToastUtils.show(mContext, "token不能为空，请先登录");
                return;
            }
            mUrl = mUrlPre + Constants.URL_APPFIND_TOKEN_PRE + token;
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void valueAddedView(List<DeviceValueAddedItem> valueAddedItemsAll) {
        // Skips the update once the fragment is no longer valid.
        if (!isFragmentValid()) {
            return;
        }

        // A result ListUtils reports as empty leaves the previous items in place instead of
        // clearing them.
        if (!ListUtils.isEmpty(valueAddedItemsAll)) {
            valueAddedItems.clear();
            valueAddedItems.addAll(valueAddedItemsAll);
        }
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected boolean isShowCommonErrorView() {
        return true;
    }

    @Override
    public void errorView(String msg, int code, String url) {

    }

    private void showShareDialog(String method, String title, String content, String url, String image) {

    }
}
