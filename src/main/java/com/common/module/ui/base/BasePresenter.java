/*
 * Subscriptions are kept in one CompositeDisposable, and each reply is read on an IO thread and
 * delivered on the main thread. Plain calls go straight to send. Token calls first compare the
 * stored expiry with the clock, and refused calls go through refreshToken, which rewrites the
 * token fields in UserStore before the request is repeated. Failures become a message and a code
 * through errorMessage and errorCode before they reach the view.
 */
package com.common.module.ui.base;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.BaseRequest;
import cn.velrovo.rxnet.request.GetRequest;
import cn.velrovo.rxnet.request.PostRequest;
import cn.velrovo.rxnet.request.PutRequest;

import com.common.module.bean.account.LoginTokenInfo;
import com.common.module.constants.Constants;
import com.common.module.db.UserStore;
import com.common.module.net.Api;
import com.common.module.net.ApiConstants;
import com.common.module.utils.UiSkipUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Sends a presenter's requests and reads the server's reply envelope
 * {@code {"code":200,"msg":"...","data":...}}: code 200 hands the data to
 * {@link HttpCallBack#onSuccess}, anything else reaches {@code mView.errorView(msg, code, path)}.
 * The *WithToken calls carry the stored token, renew it once when it has expired or is refused,
 * and lead back to the login screen when that fails too.
 */
public abstract class BasePresenter<V extends BaseView> {
    private static final int CODE_SUCCESS = 200;
    private static final int CODE_TOKEN_REFUSED = 401;

    protected V mView;
    protected Gson mGson = new Gson();

    /**
     * When true, a request's subscription is released as soon as it has finished; otherwise it
     * stays with the presenter.
     */
    private boolean finishRelease = true;
    /**
     * Holds every live request, token renewals included.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public BasePresenter(V view) {
        this.mView = view;
    }

    public void setFinishRelease(boolean finishRelease) {
        this.finishRelease = finishRelease;
    }

    protected void doGet(GetRequest request, HttpCallBack callBack) {
        send(request, false, false, callBack);
    }

    protected void doPost(PostRequest request, HttpCallBack callBack) {
        send(request, false, false, callBack);
    }

    protected void doGetWithToken(GetRequest request, HttpCallBack callBack) {
        sendWithToken(request, callBack);
    }

    protected void doPostWithToken(PostRequest request, HttpCallBack callBack) {
        sendWithToken(request, callBack);
    }

    protected void doPutWithToken(PutRequest request, HttpCallBack callBack) {
        sendWithToken(request, callBack);
    }

    private void sendWithToken(BaseRequest<?> request, HttpCallBack callBack) {
        UserStore store = UserStore.getInstances();
        // The expiry is the time the token was stored plus its lifetime in seconds: stored at
        // 1,000,000 ms with 7200 s gives 1,000,000 + 7,200,000 = 8,200,000 ms.
        long expiresAt = store.getTokenValueExpiresIn() + store.getTokenValueExpiresInSecond() * 1000L;
        if (System.currentTimeMillis() >= expiresAt) {
            // The resend is marked renewed, so a 401 after a fresh token goes straight to the
            // login screen.
            refreshToken(() -> send(request, true, true, callBack));
        } else {
            send(request, true, false, callBack);
        }
    }

    private void send(BaseRequest<?> request, boolean withToken, boolean renewed, HttpCallBack callBack) {
        withHeaders(request);
        if (withToken) {
            UserStore store = UserStore.getInstances();
            // Read from UserStore at send time, so a resend after refreshToken carries the new
            // token.
            request.headers("Authorization", store.getTokenType() + " " + store.getTokenValue());
        }
        String url = request.getUrl();
        // A one-element array lets the lambdas below refer to the subscription that is still being
        // created.
        Disposable[] disposable = new Disposable[1];
        disposable[0] = request.execute()
                .map(body -> mGson.fromJson(body.string(), JsonObject.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // The null check covers a finish that comes before the assignment has
                    // happened.
                    if (finishRelease && disposable[0] != null) {
                        mDisposables.remove(disposable[0]);
                    }
                })
                .subscribe(envelope -> {
                    // A reply without a code is treated as a failure with the generic error code.
                    int code = envelope.has("code") ? envelope.get("code").getAsInt() : Constants.NET_REQUEST_ERROR_CODE;
                    if (code == CODE_SUCCESS) {
                        callBack.onSuccess(dataText(envelope.get("data")), url);
                    } else {
                        failed(message(envelope, "请求失败"), code, url);
                    }
                }, error -> {
                    // Only an HTTP 401 on a token request counts as refused; other statuses and
                    // network errors are reported as they are.
                    boolean refused = withToken && error instanceof HttpException
                            && ((HttpException) error).code() == CODE_TOKEN_REFUSED;
                    // Each request gets one renewal: the first refusal renews the token and
                    // resends, and a second refusal logs the user out.
                    if (refused && !renewed) {
                        refreshToken(() -> send(request, true, true, callBack));
                    } else if (refused) {
                        tokenOut();
                    } else {
                        failed(errorMessage(error), errorCode(error), url);
                    }
                });
        mDisposables.add(disposable[0]);
    }

    /**
     * Renews the token with the refresh token, then runs next; a refused renewal logs the user out.
     */
    private void refreshToken(Runnable next) {
        PostRequest request = RxNet.doPost(Api.API_LOGIN_TOKEN_REFRESH)
                .cacheMode("NOCache")
                .params("refresh_token", UserStore.getInstances().getRefreshTokenValue());
        mDisposables.add(withHeaders(request)
                .execute()
                .map(body -> mGson.fromJson(body.string(), JsonObject.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(envelope -> {
                    // A data field that is missing or not an object, or an empty access token,
                    // ends the session.
                    LoginTokenInfo info = envelope.has("data") && envelope.get("data").isJsonObject()
                            ? mGson.fromJson(envelope.get("data"), LoginTokenInfo.class) : null;
                    if (info == null || TextUtils.isEmpty(info.getAccess_token())) {
                        tokenOut();
                        return;
                    }
                    UserStore store = UserStore.getInstances();
                    store.setTokenValue(info.getAccess_token());
                    store.setTokenType(info.getToken_type());
                    store.setRefreshTokenValue(info.getRefresh_token());
                    long now = System.currentTimeMillis();
                    // The issue time comes from this device's clock, which matches how
                    // sendWithToken reads the expiry.
                    store.setTokenValueExpiresIn(now);
                    store.setTokenValueExpiresInSecond(info.getExpires_in());
                    store.setTokenRefresh(now);
                    // Runs only after every field is stored, so the resent request reads the new
                    // token.
                    next.run();
                }, error -> {
                    // A renewal answered with any HTTP error logs the user out; a network failure
                    // only reports the error and keeps the session.
                    if (error instanceof HttpException) {
                        tokenOut();
                    } else {
                        failed(errorMessage(error), errorCode(error), request.getUrl());
                    }
                }));
    }

    /**
     * The headers of net/ApiConstants, which every request carries.
     */
    private static BaseRequest<?> withHeaders(BaseRequest<?> request) {
        return request.headers(ApiConstants.PLATFORM_KEY, ApiConstants.PLATFORM_VALUE)
                .headers(ApiConstants.X_ZG_SYSTEM_KEY, ApiConstants.X_ZG_SYSTEM_VALUE)
                .headers(ApiConstants.accept_KEY, ApiConstants.accept_VALUE)
                .headers(ApiConstants.content_type_KEY, ApiConstants.content_type_VALUE);
    }

    private void tokenOut() {
        if (mView != null) {
            mView.errorView("登录已过期，请重新登录", CODE_TOKEN_REFUSED, Api.API_LOGIN_TOKEN_REFRESH);
        }
        // The view hears about the expiry first, then the app moves to the login screen.
        UiSkipUtil.tokenOutGotoLogin();
    }

    private void failed(String msg, int code, String url) {
        if (mView != null) {
            mView.errorView(msg, code, url);
        }
    }

    private static String dataText(JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return "";
        }
        // Primitives lose their JSON quotes: {"data":"abc"} gives abc and {"data":true} gives
        // true, while an object or array gives its JSON text.
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }

    private static String message(JsonObject envelope, String fallback) {
        JsonElement msg = envelope.get("msg");
        // A missing or null msg gives the fallback text.
        return msg == null || msg.isJsonNull() ? fallback : msg.getAsString();
    }

    private String errorMessage(Throwable error) {
        if (error instanceof HttpException) {
            try {
                // Any failure here, such as an empty or non-JSON error body, falls back to the
                // generic text below.
                JsonObject envelope = mGson.fromJson(((HttpException) error).response().errorBody().string(), JsonObject.class);
                return message(envelope, "请求失败");
            } catch (Exception e) {
                return "请求失败";
            }
        }
        // IOException covers failures that never reached the server, such as no connection or a
        // timeout.
        return error instanceof IOException ? "网络异常，请稍后重试" : "请求失败";
    }

    private static int errorCode(Throwable error) {
        // The HTTP status for server errors, and the generic code for everything else.
        return error instanceof HttpException ? ((HttpException) error).code() : Constants.NET_REQUEST_ERROR_CODE;
    }
}
