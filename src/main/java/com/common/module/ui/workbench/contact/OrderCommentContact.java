/*
 * Pairs submitting a satisfaction value and description for a work id with a view callback that
 * gets a message.
 */
package com.common.module.ui.workbench.contact;

import com.common.module.ui.base.BaseView;

public class OrderCommentContact {
    public interface Presenter{
        void commentOrder(String workId, Integer satisfaction, String desc);
    }
    public interface View extends BaseView{
        void commentOrderView(String msg);
    }
}
