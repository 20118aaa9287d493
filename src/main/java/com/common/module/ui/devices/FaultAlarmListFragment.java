/*
 * One tab of the fault/alarm list, paging through the records of one kind with
 * FaultAlarmListPresenter and its last three arguments set to null. initBundleData sets the kind;
 * initView builds the adapter for that kind and starts with recyclerView.refresh(). onRefresh asks
 * for page 1 and onLoadMore for the next page. faultAlarmListView uses the page number the server
 * returns to reset or extend mList, and ends the matching loading indicator.
 */
package com.common.module.ui.devices;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.common.module.R;
import com.common.module.bean.faultalarm.FaultAlarmBean;
import com.common.module.bean.faultalarm.FaultAlarmItem;
import com.common.module.constants.Constants;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.base.BaseFragment;
import com.common.module.ui.devices.adapter.FaultAlarmListAdapter;
import com.common.module.ui.devices.contact.FaultAlarmListContact;
import com.common.module.ui.devices.presenter.FaultAlarmListPresenter;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;
import com.common.module.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障/报警列表: one tab of FaultAlarmActivity, type 101 (faults) or 102 (alarms), ten a page.
 */
public class FaultAlarmListFragment extends BaseFragment implements BaseAdapter.OnItemClickListener<FaultAlarmItem>, XRecyclerView.LoadingListener, FaultAlarmListContact.View {

    private XRecyclerView recyclerView;
    private FaultAlarmListAdapter faultAlarmListAdapter;
    private FaultAlarmListPresenter faultAlarmListPresenter;
    private final List<FaultAlarmItem> mList = new ArrayList<>();
    private int mPage = 1;
    private int mPageSize = Constants.PAGE_SIZE;
    /**
     * The kind sent to the server and the adapter: 101 for faults, 102 for alarms.
     */
    private int FAULT_ALARM_TYPE = 101;

    public static FaultAlarmListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(KeyConstants.DATA, type);
        FaultAlarmListFragment fragment = new FaultAlarmListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_fault_alarm_list;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        if (bundle != null) {
            // Stays 101 only when there are no arguments; a bundle without DATA gives 0, which is
            // Bundle.getInt's default.
            FAULT_ALARM_TYPE = bundle.getInt(KeyConstants.DATA);
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        faultAlarmListPresenter = new FaultAlarmListPresenter(this);
        faultAlarmListAdapter = new FaultAlarmListAdapter(getContext());
        faultAlarmListAdapter.setFaultOrAlarmType(FAULT_ALARM_TYPE);
        faultAlarmListAdapter.setOnItemClickListener(this);
        recyclerView = getView(R.id.recyclerView);
        recyclerView.setAdapter(faultAlarmListAdapter);
        recyclerView.setLoadingListener(this);
        recyclerView.refresh();
    }

    @Override
    public void onItemClick(View view, FaultAlarmItem item, int position) {
        Bundle bundle = new Bundle();
        bundle.putString(KeyConstants.DATA, item.getFaultAlarmId());
        // The kind travels as an int, and the device id is the item's own.
        bundle.putInt(KeyConstants.DATA_2, FAULT_ALARM_TYPE);
        bundle.putString(KeyConstants.DATA_3, item.getDeviceId());
        UiSkipUtil.gotoFaultAlarmDetail(mContext, bundle);
    }

    @Override
    public void onRefresh() {
        // Reset so the request asks for page 1; the response then sets mPage again.
        mPage = 1;
        faultAlarmListPresenter.queryFaultOrAlarmListByKeyword(mPage, mPageSize, FAULT_ALARM_TYPE, null, null, null);
    }

    @Override
    public void onLoadMore() {
        // With mPage 3, this requests page 4; mPage changes only when that answer arrives.
        faultAlarmListPresenter.queryFaultOrAlarmListByKeyword(mPage + 1, mPageSize, FAULT_ALARM_TYPE, null, null, null);
    }

    @Override
    public void faultAlarmListView(FaultAlarmBean result) {
        if (result == null) {
            return;
        }
        mPage = result.getPageNo();
        // A page-1 answer means a refresh: the list starts over and the pull indicator stops. Any
        // later page ends the load-more indicator instead.
        if (mPage == 1) {
            mList.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        mList.addAll(result.getData());
        faultAlarmListAdapter.setDataList(mList);
        // Paging ends once the rows held reach the total; for example, 30 rows against a total of
        // 30 sets no-more.
        recyclerView.setNoMore(mList.size() >= result.getTotalCount());
    }

    @Override
    public void errorView(String msg, int code, String apiPath) {
        // Stops the refresh indicator and shows the server message as a toast when there is one.
        recyclerView.refreshComplete();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }
    }
}
