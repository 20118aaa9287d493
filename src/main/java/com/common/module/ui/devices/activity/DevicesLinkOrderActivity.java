/*
 * Shows a paged list of the orders linked to one device, whose id comes from the launch bundle.
 * initView expects deviceId to be already set by initBundleData; it builds the list and sends the
 * first request through the presenter, which answers through queryDevicesLinkOrderView or
 * errorView. mPage is shared state: refresh resets it to 1, and each response overwrites it with
 * the server's page number and advances it while pages remain, so load-more just asks for the
 * current value. Tapping a row opens that order's detail screen.
 */
package com.common.module.ui.devices.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.module.R;
import com.common.module.bean.order.Order;
import com.common.module.bean.order.OrderBean;
import com.common.module.constants.Constants;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.ui.devices.adapter.DeviceLinkOrderAdapter;
import com.common.module.ui.devices.contact.DevicesLinkOrderContact;
import com.common.module.ui.devices.presenter.DevicesLinkOrderPresenter;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;
import com.common.module.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DevicesLinkOrderActivity extends LoadingActivity implements XRecyclerView.LoadingListener,
        BaseAdapter.OnItemClickListener<Order>, DevicesLinkOrderContact.View {

    private XRecyclerView recyclerView;
    private DeviceLinkOrderAdapter deviceLinkOrderAdapter;
    private DevicesLinkOrderPresenter devicesLinkOrderPresenter;

    /**
     * Next page to request; every successful response rewrites it.
     */
    private int mPage = 1;
    private int mPageSize = Constants.PAGE_SIZE;
    private String deviceId;

    /**
     * Rows gathered across pages; cleared when a page-1 response arrives, and handed whole to the
     * adapter after each response.
     */
    private List<Order> mList;

    @Override
    protected void initBundleData(Bundle bundle) {
        super.initBundleData(bundle);
        if (bundle != null) {
            deviceId = bundle.getString(KeyConstants.DATA);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCenterTitle(R.string.devices_link_order_title);
        setBackArrowVisable(View.VISIBLE);
        devicesLinkOrderPresenter = new DevicesLinkOrderPresenter(this);
        recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        deviceLinkOrderAdapter = new DeviceLinkOrderAdapter(this);
        deviceLinkOrderAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(deviceLinkOrderAdapter);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreEnabled(true);
        mList = new ArrayList<>();

        // Without a device id from the bundle, no request is made and no loading view is
        // shown.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        showLoadingView();
        requestData();
    }

    private void requestData() {
        devicesLinkOrderPresenter.queryDevicesLinkOrder(mPage, mPageSize, deviceId);
    }

    @Override
    public void onRefresh() {
        // With page 1 the response handler clears mList, so the rows are replaced instead of
        // appended.
        mPage = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // No increment here: the last response already moved mPage to the following page, or
        // called setNoMore when none remained.
        requestData();
    }

    @Override
    public void onReload() {
        super.onReload();
        // Retries with the current mPage, not reset, so a failed first load asks for page 1 again.
        requestData();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_common_recycleview;
    }

    @Override
    protected boolean isShowCommonErrorView() {
        return true;
    }

    @Override
    public void onItemClick(View view, Order data, int position) {
        Bundle bundle = new Bundle();
        bundle.putString(KeyConstants.DATA, data.getWorkId());
        bundle.putInt(KeyConstants.DATA_2, 1);
        UiSkipUtil.gotoOrderDetail(mContext, bundle);
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    public void queryDevicesLinkOrderView(OrderBean bean) {
        if (bean != null) {
            // Which page this response holds decides the branch: page 1 ends the refresh and
            // restarts the list, any other page ends the load-more.
            mPage = bean.getPageNo();
            int totalCount = bean.getTotalCount();
            if (mPage == 1) {
                recyclerView.refreshComplete();
                mList.clear();
                // An empty first page shows the no-content view, but the adapter still receives
                // the cleared list below.
                if (ListUtils.isEmpty(bean.getData())) {
                    showNoContentView();
                } else {
                    showContentView();
                }
            } else {
                recyclerView.loadMoreComplete();
            }
            if (bean.getData() != null) {
                mList.addAll(bean.getData());
            }
            deviceLinkOrderAdapter.setDataList(mList);

            // number of pages, counting a partly filled last page
            int endPage = (totalCount + mPageSize - 1) / mPageSize;

            // Example with page size 10: totalCount 25 gives endPage 3, so after page 2 mPage
            // becomes 3, and after page 3 more loading is turned off; totalCount 0 gives endPage
            // 0, turning it off at once.
            if (mPage < endPage) {
                mPage = mPage + 1;
            } else {
                recyclerView.setNoMore(true);
            }
        } else {
            // A null response is shown as empty content; mPage and mList keep their values.
            showNoContentView();
        }

    }

    @Override
    public void errorView(String errorMsg, int errorCode, String apiPath) {
        // Any failure, including on a load-more page, replaces the screen with the network error
        // view; the message is toasted only when it is non-empty.
        showNetErrorView();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(mContext, errorMsg);
        }
    }
}
