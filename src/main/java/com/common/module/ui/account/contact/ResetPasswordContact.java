/*
 * Declares the presenter and view pair for setting a new password with an SMS code; the view
 * receives the server's answer as text.
 */
package com.common.module.ui.account.contact;

import com.common.module.ui.base.BaseView;

/**
 * 短信验证码重置密码
 */
public class ResetPasswordContact {

    public interface Presenter {
        void resetPassword(String phone, String smsCode, String validateKey, String password);
    }

    public interface View extends BaseView {
        void resetPasswordView(String result);
    }
}
