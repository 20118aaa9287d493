/*
 * A paged list of one device's fault or alarm history inside the fault/alarm detail.
 * initBundleData stores the device id and kind; initView builds the adapter for that kind, makes
 * this fragment the list's loading listener and starts with recyclerView.refresh(). onRefresh and
 * onLoadMore both go to the record presenter. In faultAlarmListView, the page number returned by
 * the server decides whether mList is reset or extended.
 */
package com.common.module.ui.devices;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.faultalarm.FaultAlarmBean;
import com.common.module.bean.faultalarm.FaultAlarmItem;
import com.common.module.constants.Constants;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.base.BaseFragment;
import com.common.module.ui.devices.adapter.FaultAlarmListAdapter;
import com.common.module.ui.devices.contact.FaultAlarmListContact;
import com.common.module.ui.devices.presenter.DeviceFaultAlarmRecordPresenter;
import com.common.module.utils.UiSkipUtil;
import com.common.module.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障/报警历史: the device's faults (101) or alarms (102), ten a page; a row opens its detail.
 */
public class FaultAlarmHistoryFragment extends BaseFragment implements FaultAlarmListContact.View, XRecyclerView.LoadingListener, BaseAdapter.OnItemClickListener<FaultAlarmItem> {

    private XRecyclerView recyclerView;
    private FaultAlarmListAdapter adapter;
    private DeviceFaultAlarmRecordPresenter presenter;
    /**
     * Holds all pages received so far; the adapter gets this same list after every page.
     */
    private final List<FaultAlarmItem> mList = new ArrayList<>();
    /**
     * The last page the server confirmed, not the last one requested.
     */
    private int mPage = 1;
    private String deviceId;
    private int type;

    public static FaultAlarmHistoryFragment newInstance(String title, String deviceId, int type) {
        Bundle args = new Bundle();
        args.putString(KeyConstants.DATA_TITLE, title);
        args.putString(KeyConstants.DATA, deviceId);
        args.putInt(KeyConstants.DATA_2, type);
        FaultAlarmHistoryFragment fragment = new FaultAlarmHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_fault_alarm_tab;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        // Read without a null check, so the fragment must be created through newInstance.
        deviceId = bundle.getString(KeyConstants.DATA);
        type = bundle.getInt(KeyConstants.DATA_2);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        ((TextView) getView(R.id.tv_tab_title)).setText(getArguments().getString(KeyConstants.DATA_TITLE));
        presenter = new DeviceFaultAlarmRecordPresenter(this);
        adapter = new FaultAlarmListAdapter(mContext);
        adapter.setFaultOrAlarmType(type);
        adapter.setOnItemClickListener(this);
        recyclerView = getView(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        // Asks for page 1 but leaves mPage alone; the response sets it.
        presenter.queryRecordList(deviceId, type, 1, Constants.PAGE_SIZE);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one received; with mPage 2, it requests page 3.
        presenter.queryRecordList(deviceId, type, mPage + 1, Constants.PAGE_SIZE);
    }

    @Override
    public void faultAlarmListView(FaultAlarmBean result) {
        if (result == null) {
            return;
        }
        // The response decides the page, so any page-1 answer clears the earlier rows.
        mPage = result.getPageNo();
        if (mPage == 1) {
            mList.clear();
        }
        mList.addAll(result.getData());
        adapter.setDataList(mList);
        // Stops paging once the rows held reach the server's total. With ten rows per page and a
        // total of 23, two pages give 20 rows and paging goes on; a third page brings 23 and ends
        // it.
        recyclerView.setNoMore(mList.size() >= result.getTotalCount());
    }

    @Override
    public void onItemClick(View view, FaultAlarmItem item, int position) {
        Bundle bundle = new Bundle();
        bundle.putString(KeyConstants.DATA, item.getFaultAlarmId());
        bundle.putInt(KeyConstants.DATA_2, type);
        // Here the device id comes from the item itself.
        bundle.putString(KeyConstants.DATA_3, item.getDeviceId());
        UiSkipUtil.gotoFaultAlarmDetail(mContext, bundle);
    }

    @Override
    public void errorView(String msg, int code, String apiPath) {
        // On failure, only the refresh indicator is stopped.
        recyclerView.refreshComplete();
    }
}
