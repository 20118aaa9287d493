/*
 * Sends the phone, SMS code, validation key and new password in one POST without a token, then
 * passes the envelope's data text to the view.
 */
package com.common.module.ui.account.presenter;

import cn.velrovo.rxnet.RxNet;

import com.common.module.net.Api;
import com.common.module.ui.account.contact.ResetPasswordContact;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;

public class ResetPasswordPresenter extends BasePresenter<ResetPasswordContact.View> implements ResetPasswordContact.Presenter {

    public ResetPasswordPresenter(ResetPasswordContact.View view) {
        super(view);
    }

    @Override
    public void resetPassword(String phone, String smsCode, String validateKey, String password) {
        // The subscription stays with the presenter after the request finishes, as in the login
        // request.
        setFinishRelease(false);
        doPost(RxNet.doPost(Api.API_UPDATE_PWD_BY_SMSCODE)
                .cacheMode("NOCache")
                .params("phone", phone)
                .params("smsCode", smsCode)
                .params("validateKey", validateKey)
                .params("password", password), new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                // result may be a bare value, or "" when the server sends no data; it is passed on
                // unparsed.
                if (mView != null) {
                    mView.resetPasswordView(result);
                }
            }
        });
    }
}
