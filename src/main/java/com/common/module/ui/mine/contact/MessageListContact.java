/*
 * The presenter asks for one page of messages by page number and size; the view gets the parsed
 * page.
 */
package com.common.module.ui.mine.contact;

import com.common.module.bean.msg.MessageListBean;
import com.common.module.ui.base.BaseView;

/**
 * 消息中心
 */
public class MessageListContact {

    public interface Presenter {
        void messageList(int pageNo, int pageSize);
    }

    public interface View extends BaseView {
        void messageListView(MessageListBean bean);
    }
}
