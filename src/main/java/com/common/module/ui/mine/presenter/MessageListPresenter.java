/*
 * Requests one page of the message list by page number and size with a GET, and hands the parsed
 * MessageListBean to the view.
 */
package com.common.module.ui.mine.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;

import com.common.module.bean.msg.MessageListBean;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.mine.contact.MessageListContact;

public class MessageListPresenter extends BasePresenter<MessageListContact.View> implements MessageListContact.Presenter {

    public MessageListPresenter(MessageListContact.View view) {
        super(view);
    }

    @Override
    public void messageList(int pageNo, int pageSize) {
        setFinishRelease(false);
        // Both paging values are sent as given. This presenter keeps no page counter, so the view
        // decides which page comes next.
        doGetWithToken(RxNet.doGet(Api.API_MESSAGE_LIST)
                .cacheMode("NOCache")
                .params("pageNo", pageNo)
                .params("pageSize", pageSize), new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                // A "-1" body stops here with no call to the view.
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }
                MessageListBean bean = mGson.fromJson(result, MessageListBean.class);
                if (mView != null) {
                    mView.messageListView(bean);
                }
            }
        });
    }
}
