/*
 * Signs in with account and password through a plain POST that carries no token. On a non-empty
 * answer it stores both values in UserStore, parses the answer into LoginTokenInfo and hands it to
 * the view.
 */
package com.common.module.ui.account.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;

import com.common.module.bean.account.LoginTokenInfo;
import com.common.module.constants.Constants;
import com.common.module.db.UserStore;
import com.common.module.net.Api;
import com.common.module.ui.account.contact.LoginContact;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;

/**
 * 账号密码登录: a successful login keeps the account and password for the next start.
 */
public class LoginPresenter extends BasePresenter<LoginContact.View> implements LoginContact.Presenter {

    public LoginPresenter(LoginContact.View view) {
        super(view);
    }

    @Override
    public void login(final String account, final String password) {
        // Keeps this request's subscription with the presenter after it finishes, instead of
        // releasing it at once.
        setFinishRelease(false);
        doPost(RxNet.doPost(Api.API_LOGIN_PASSWORD)
                .cacheMode("NOCache")
                .params("username", account)
                .params("password", password), new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                // A code 200 reply with no data arrives here as an empty string; it counts as a
                // failed login and is reported with the generic error code.
                if (TextUtils.isEmpty(result)) {
                    if (mView != null) {
                        mView.errorView("登录失败", Constants.NET_REQUEST_ERROR_CODE, Api.API_LOGIN_PASSWORD);
                    }
                    return;
                }
                // These values are stored before the answer is parsed, whether or not a view is
                // still attached.
                UserStore.getInstances().setAccount(account);
                UserStore.getInstances().setAccountPwd(password);
                LoginTokenInfo info = mGson.fromJson(result, LoginTokenInfo.class);
                if (mView != null) {
                    mView.loginView(info);
                }
            }
        });
    }
}
