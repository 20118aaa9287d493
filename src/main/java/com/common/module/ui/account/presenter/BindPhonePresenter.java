/*
 * Sends a new phone number with its SMS code and validation key to the phone-update endpoint,
 * authenticated with the token. On success it writes the number into the locally stored user and
 * then tells the view.
 */
package com.common.module.ui.account.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;

import com.common.module.bean.account.User;
import com.common.module.db.UserStore;
import com.common.module.net.Api;
import com.common.module.ui.account.contact.BindPhoneContact;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;

public class BindPhonePresenter extends BasePresenter<BindPhoneContact.View> implements BindPhoneContact.Presenter {

    public BindPhonePresenter(BindPhoneContact.View view) {
        super(view);
    }


    @Override
    public void bindPhone(final String newPhone, String newPhoneSmsCode,String newPhoneValidateKey) {
        setFinishRelease(false);
        doPostWithToken(RxNet.doPost(Api.API_UPDATEPHONE)
                        .cacheMode("NOCache").params("newPhone",newPhone)
                        .params("newPhoneSmsCode",newPhoneSmsCode).params("newPhoneValidateKey",newPhoneValidateKey)
                , new HttpCallBack() {
                    @Override
                    protected void onSuccess(String result, String url) {
                        // Only a body of exactly "-1" ends the callback, with no store change and
                        // no view call. An empty body passes this check and goes on to the update.
                        if(!TextUtils.isEmpty(result)&&"-1".equals(result)){
                            return;
                        }
                        // The stored phone is rewritten whether or not a view is attached, in the
                        // cached user JSON and under the phone key that MainActivity reads.
                        User user = UserStore.getInstances().getUserValue();
                        // newPhone is declared final so that the anonymous callback can still read
                        // it after the request returns.
                        user.setPhone(newPhone);
                        UserStore.getInstances().setUserValue(mGson.toJson(user));
                        UserStore.getInstances().setUserPhone(newPhone);
                        if (mView != null) {
                            // The view gets the raw response body, not the phone number.
                            mView.bindPhoneView(result);
                        }
                    }
                });
    }

}
