/*
 * The presenter takes the new and the old phone, each with its SMS code and validate key; the view
 * gets the server result on success.
 */
package com.common.module.ui.mine.contact;

import com.common.module.ui.base.BaseView;

/**
 * 更换绑定手机号
 */
public class BindNewPhoneContact {

    public interface Presenter {
        void bindNewPhone(String newPhone, String newPhoneSmsCode, String newPhoneValidateKey,
                          String oldPhone, String oldPhoneSmsCode, String oldPhoneValidateKey);
    }

    public interface View extends BaseView {
        void bindNewPhoneView(String result);
    }
}
