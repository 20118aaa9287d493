/*
 * Sends the account-cancelling POST with no parameters. On success it calls back the view, unless
 * the server answered with exactly "-1".
 */
package com.common.module.ui.mine.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;

import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.mine.contact.AccountInvalidContact;

/**
 * 注销账号: afterwards the account can't log in.
 */
public class AccountInvalidPresenter extends BasePresenter<AccountInvalidContact.View> implements AccountInvalidContact.Presenter {

    public AccountInvalidPresenter(AccountInvalidContact.View view) {
        super(view);
    }

    @Override
    public void invalidAccount() {
        setFinishRelease(false);
        doPostWithToken(RxNet.doPost(Api.API_INVALID_ACCOUNT)
                .cacheMode("NOCache"), new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                // A body of "-1" ends the callback silently, so the view gets no call at all for
                // that answer.
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }
                // mView may be null by then; the check skips the callback instead of throwing.
                if (mView != null) {
                    mView.invalidAccountView(url);
                }
            }
        });
    }
}
