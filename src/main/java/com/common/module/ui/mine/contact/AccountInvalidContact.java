/*
 * Pairs the presenter's account-cancelling request with the view callback that gets its outcome.
 */
package com.common.module.ui.mine.contact;

import com.common.module.ui.base.BaseView;

/**
 * 注销账号
 */
public class AccountInvalidContact {

    public interface Presenter {
        void invalidAccount();
    }

    public interface View extends BaseView {
        void invalidAccountView(String msg);
    }
}
