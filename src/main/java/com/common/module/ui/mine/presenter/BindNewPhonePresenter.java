/*
 * Sends one POST carrying both phones with their SMS codes and validate keys. On any success other
 * than "-1", it writes the new phone into the locally stored user and the phone key, and only then
 * tells the view. The local store therefore changes only after the server accepts the change.
 */
package com.common.module.ui.mine.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;

import com.common.module.bean.account.User;
import com.common.module.db.UserStore;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.mine.contact.BindNewPhoneContact;

/**
 * Binds a new phone in place of the old one; both SMS codes go in the one request.
 */
public class BindNewPhonePresenter extends BasePresenter<BindNewPhoneContact.View> implements BindNewPhoneContact.Presenter {

    public BindNewPhonePresenter(BindNewPhoneContact.View view) {
        super(view);
    }

    /**
     * newPhone is final because the anonymous callback reads it after the request returns.
     */
    @Override
    public void bindNewPhone(final String newPhone, String newPhoneSmsCode, String newPhoneValidateKey,
                             String oldPhone, String oldPhoneSmsCode, String oldPhoneValidateKey) {
        setFinishRelease(false);
        doPostWithToken(RxNet.doPost(Api.API_UPDATEPHONE)
                        .cacheMode("NOCache").params("newPhone", newPhone)
                        .params("newPhoneSmsCode", newPhoneSmsCode).params("newPhoneValidateKey", newPhoneValidateKey)
                        .params("oldPhone", oldPhone).params("oldPhoneSmsCode", oldPhoneSmsCode)
                        .params("oldPhoneValidateKey", oldPhoneValidateKey)
                , new HttpCallBack() {
                    @Override
                    protected void onSuccess(String result, String url) {
                        // A "-1" body returns before the local store is touched, so the saved
                        // phone stays the old one.
                        if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                            return;
                        }
                        // The stored user and the phone key get the new phone, as BindPhonePresenter does.
                        User user = UserStore.getInstances().getUserValue();
                        // With no stored user, only the separate phone key is written. Otherwise
                        // the user is changed with setPhone and written back as JSON through
                        // mGson.
                        if (user != null) {
                            user.setPhone(newPhone);
                            UserStore.getInstances().setUserValue(mGson.toJson(user));
                        }
                        UserStore.getInstances().setUserPhone(newPhone);
                        if (mView != null) {
                            mView.bindNewPhoneView(result);
                        }
                    }
                });
    }
}
