/*
 * Declares the password-login contract: the presenter takes account and password, and the view
 * receives the resulting LoginTokenInfo.
 */
package com.common.module.ui.account.contact;

import com.common.module.bean.account.LoginTokenInfo;
import com.common.module.ui.base.BaseView;

/**
 * 账号密码登录
 */
public class LoginContact {

    public interface Presenter {
        void login(String account, String password);
    }

    public interface View extends BaseView {
        void loginView(LoginTokenInfo loginTokenInfo);
    }
}
