/*
 * Reads the work id from the bundle, shows the loading view and asks OrderLogPresenter for that
 * order's log once. The answer switches to the list or to the empty view, and any error switches
 * to the network error view.
 */
package com.common.module.ui.workbench.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.common.module.R;
import com.common.module.bean.order.OrderLog;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.ui.workbench.adapter.OrderLogListAdapter;
import com.common.module.ui.workbench.contact.OrderLogContact;
import com.common.module.ui.workbench.presenter.OrderLogPresenter;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;
import com.common.module.widget.refresh.XRecyclerView;

import java.util.List;

/**
 * 操作日志: the steps an order went through (DATA = work id).
 */
public class OrderLogActivity extends LoadingActivity implements OrderLogContact.View {
    private String workId;
    private OrderLogListAdapter adapter;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_order_log;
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
    protected void initBundleData(Bundle bundle) {
        super.initBundleData(bundle);
        // workId is null when DATA is missing, and it is passed on to the presenter as is.
        workId = bundle.getString(KeyConstants.DATA);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCenterTitle(R.string.order_log_title);
        setBackArrowVisable(View.VISIBLE);
        adapter = new OrderLogListAdapter(this);
        XRecyclerView recyclerView = getView(R.id.recyclerView);
        // Load more is off; the log arrives whole from one request.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(adapter);
        // The loading view is shown before the request so the screen is not blank while the
        // request runs.
        showLoadingView();
        new OrderLogPresenter(this).queryOrderLog(workId);
    }

    @Override
    public void queryOrderLogView(List<OrderLog> logs) {
        adapter.setDataList(logs);
        // A null or empty log list shows the empty view instead of an empty list.
        if (ListUtils.isEmpty(logs)) {
            showNoContentView();
        } else {
            showContentView();
        }
    }

    @Override
    public void errorView(String msg, int code, String url) {
        // Unlike the area report list, an error here replaces the content with the network error
        // view.
        showNetErrorView();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }
    }
}
