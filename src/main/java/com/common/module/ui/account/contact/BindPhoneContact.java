/*
 * Declares the bind-phone contract: the presenter sends the new phone, its SMS code and the
 * validate key, and the view gets the result.
 */
package com.common.module.ui.account.contact;

import com.common.module.ui.base.BaseView;

/**
 * 绑定手机号
 */
public class BindPhoneContact {

    public interface Presenter {
        void bindPhone(String newPhone, String newPhoneSmsCode, String newPhoneValidateKey);
    }

    public interface View extends BaseView {
        void bindPhoneView(String result);
    }
}
