/*
 * Declares the presenter and view pair for the two verification codes: the presenter fetches a
 * picture code or an SMS code, and the view receives each as its own bean.
 */
package com.common.module.ui.account.contact;

import com.common.module.bean.account.MobileValidCode;
import com.common.module.bean.account.PicValidCode;
import com.common.module.ui.base.BaseView;

/**
 * 图形验证码与短信验证码
 */
public class VerificationCodeContact {

    public interface Presenter {
        void getMobileVerificationCode(String phone, String validateCode, String validateKey);

        void getPicVerificationCode();
    }

    public interface View extends BaseView {
        void mobileVerificationCodeView(MobileValidCode mobileValidCode);

        void PicVerificationCodeView(PicValidCode picValidCode);
    }
}
