/*
 * Lists the devices with early warnings in pages, with pull-to-refresh and load-more. The keyword
 * comes in through the arguments and is sent with every request. A refresh requests page 1. Each
 * response either replaces or extends mList and works out the next page, or marks the end. A tap
 * passes the device id to the detail screen.
 */
package com.common.module.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.module.R;
import com.common.module.bean.devices.CompanyDeviceListBean;
import com.common.module.bean.devices.Devices;
import com.common.module.constants.Constants;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.base.BaseFragment;
import com.common.module.ui.devices.adapter.ZinvertDevicesListAdapter;
import com.common.module.ui.mine.contact.DevicesWarningContact;
import com.common.module.ui.mine.presenter.DevicesWarningPresenter;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;
import com.common.module.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices with early warnings, ten a page, optionally narrowed by a keyword; a row opens the
 * device's detail.
 */
public class DevicesWarningListFragment extends BaseFragment implements XRecyclerView.LoadingListener,
        BaseAdapter.OnItemClickListener<Devices>, DevicesWarningContact.View {

    private XRecyclerView recyclerView;
    private ZinvertDevicesListAdapter adapter;
    private DevicesWarningPresenter presenter;
    private final List<Devices> mList = new ArrayList<>();
    /**
     * Null when no keyword was given; it is still passed to every request.
     */
    private String keyword;
    /**
     * The next page to request; it moves forward only when a response shows more rows remain.
     */
    private int mPage = 1;

    public static DevicesWarningListFragment newInstance(String keyword) {
        DevicesWarningListFragment fragment = new DevicesWarningListFragment();
        Bundle args = new Bundle();
        args.putString(KeyConstants.DATA, keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_devices_warning_list;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        if (bundle != null) {
            keyword = bundle.getString(KeyConstants.DATA);
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        presenter = new DevicesWarningPresenter(this);
        recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ZinvertDevicesListAdapter(mContext);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        // The first load goes through the list's own refresh, so the refresh indicator shows while
        // page 1 loads.
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1 so the response clears the old rows.
        mPage = 1;
        presenter.deviceEarlyWarningList(keyword, mPage, Constants.PAGE_SIZE);
    }

    @Override
    public void onLoadMore() {
        // mPage was already moved forward by the last response, so this asks for the page after
        // the rows shown.
        presenter.deviceEarlyWarningList(keyword, mPage, Constants.PAGE_SIZE);
    }

    @Override
    public void onItemClick(View v, Devices item, int position) {
        Bundle bundle = new Bundle();
        bundle.putString(KeyConstants.DATA, item.getDeviceId());
        UiSkipUtil.gotoDevicesDetail(mContext, bundle);
    }

    @Override
    public void deviceEarlyWarningListView(CompanyDeviceListBean data) {
        // Drops responses that arrive after the fragment can no longer show them.
        if (!isFragmentValid() || data == null) {
            return;
        }
        // The page number in the response, not the request, decides whether rows are replaced or
        // appended and which indicator stops.
        if (data.getPageNo() == 1) {
            recyclerView.refreshComplete();
            mList.clear();
        } else {
            recyclerView.loadMoreComplete();
        }
        if (data.getData() != null) {
            mList.addAll(data.getData());
        }
        adapter.setDataList(mList);
        // For example, with 23 in total: after page 1 the list holds 10, so mPage becomes 2. After
        // page 3 it holds 23, and loading more is turned off.
        if (mList.size() < data.getTotalCount()) {
            mPage = data.getPageNo() + 1;
        } else {
            recyclerView.setNoMore(true);
        }
    }

    @Override
    public void errorView(String msg, int code, String extra) {
        // Both indicators are stopped because the failed request could have been a refresh or a
        // load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }
    }
}
