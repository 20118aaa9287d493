/*
 * Pages the user's messages with pull-to-refresh and load-more, PAGE_SIZE per request. A refresh
 * asks for page 1, and load-more asks for the page after the last one received. Each response
 * replaces or extends the list by its own page number, sets the no-more flag from the total, and
 * switches between the content and no-content views.
 */
package com.common.module.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.common.module.R;
import com.common.module.bean.msg.MessageItem;
import com.common.module.bean.msg.MessageListBean;
import com.common.module.ui.base.BaseActivity;
import com.common.module.ui.mine.adapter.MessageListAdapter;
import com.common.module.ui.mine.contact.MessageListContact;
import com.common.module.ui.mine.presenter.MessageListPresenter;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;
import com.common.module.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心: the user's messages, newest first, ten a page.
 */
public class MessageListActivity extends BaseActivity implements MessageListContact.View, XRecyclerView.LoadingListener {
    private static final int PAGE_SIZE = 10;
    private MessageListPresenter messageListPresenter;
    private XRecyclerView recyclerView;
    private MessageListAdapter adapter;
    private final List<MessageItem> messages = new ArrayList<>();
    /**
     * The last page received, as reported by the server.
     */
    private int pageNo = 1;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_message_list;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected boolean isShowCommonErrorView() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCenterTitle(R.string.message_list_title);
        setBackArrowVisable(View.VISIBLE);
        messageListPresenter = new MessageListPresenter(this);
        adapter = new MessageListAdapter(this);
        recyclerView = getView(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        messageListPresenter.messageList(pageNo, PAGE_SIZE);
    }

    @Override
    public void onLoadMore() {
        // Does not change pageNo; it is only updated when the response arrives.
        messageListPresenter.messageList(pageNo + 1, PAGE_SIZE);
    }

    @Override
    public void messageListView(MessageListBean bean) {
        // The response's page number decides whether the list is replaced and which indicator
        // stops.
        pageNo = bean.getPageNo();
        if (pageNo == 1) {
            messages.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        if (bean.getData() != null) {
            messages.addAll(bean.getData());
        }
        // For example, with a total of 25, the third page brings the list to 25 and load-more
        // turns off.
        recyclerView.setNoMore(messages.size() >= bean.getTotalCount());
        adapter.setDataList(messages);
        // Shows the no-content view when nothing came back, even after a successful request.
        if (ListUtils.isEmpty(messages)) {
            showNoContentView();
        } else {
            showContentView();
        }
    }

    @Override
    public void errorView(String msg, int code, String url) {
        recyclerView.refreshComplete();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }
    }
}
