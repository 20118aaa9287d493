/*
 * Requests an SMS code for a phone number, passing along a picture code and its key, and fetches
 * that picture code. Each JSON response is parsed with Gson into a bean that is handed to the
 * view. Both methods use the plain doPost and doGet rather than the token variants used by the
 * profile presenters.
 */
package com.common.module.ui.account.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;

import com.common.module.bean.account.MobileValidCode;
import com.common.module.bean.account.PicValidCode;
import com.common.module.constants.Constants;
import com.common.module.net.Api;
import com.common.module.ui.account.contact.VerificationCodeContact;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;

public class VerificationCodePresenter extends BasePresenter<VerificationCodeContact.View> implements VerificationCodeContact.Presenter {

    public VerificationCodePresenter(VerificationCodeContact.View view) {
        super(view);
    }

    @Override
    public void getMobileVerificationCode(String phone, String validateCode,String validateKey) {
        setFinishRelease(false);
        // The phone, the picture code the user typed and its validateKey are all sent as form
        // parameters in one request.
        doPost(RxNet.doPost(Api.API_MOBILE_SENDSMS)
                .cacheMode("NOCache").params("phone",phone)
                        .params("validateCode",validateCode).params("validateKey",validateKey)
                , new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                // Only a body of exactly "-1" is reported as an error. Any other body, an empty
                // one included, goes straight to Gson.
                if(!TextUtils.isEmpty(result)&&"-1".equals(result)){
                    if (mView != null) {
                        mView.errorView("获取手机验证码失败",Constants.NET_REQUEST_ERROR_CODE,
                                Api.API_MOBILE_SENDSMS);
                    }
                    return;
                }
                MobileValidCode mvc = mGson.fromJson(result, MobileValidCode.class);
                if (mView != null) {
                    mView.mobileVerificationCodeView(mvc);
                }

            }
        });
    }

    @Override
    public void getPicVerificationCode() {
        setFinishRelease(false);
        doGet(RxNet.doGet(Api.API_GET_PIC_VALIDCODE)
                .cacheMode("NOCache"), new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                // This uses the same rule as the SMS request: the error view is shown only for
                // "-1", and otherwise the result is parsed into a PicValidCode.
                if(!TextUtils.isEmpty(result)&&"-1".equals(result)){
                    if (mView != null) {
                        mView.errorView("获取图片验证码失败",Constants.NET_REQUEST_ERROR_CODE,
                                Api.API_GET_PIC_VALIDCODE);
                    }
                    return;
                }
                PicValidCode pic = mGson.fromJson(result, PicValidCode.class);
                if (mView != null) {
                    mView.PicVerificationCodeView(pic);
                }
            }
        });
    }
}
