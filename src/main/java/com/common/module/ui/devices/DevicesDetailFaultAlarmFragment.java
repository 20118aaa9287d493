/*
 * Lists one device's fault or alarm records in a tab, with two labels to switch between the kinds.
 * The current kind is held in the field type, 101 for faults and 102 for alarms. Both label clicks
 * and the first load go through onReload, which recolours the labels, tells the adapter the kind
 * and asks the presenter for one page. The presenter answers through faultAlarmListView or
 * errorView. A row tap sends the record id, the kind and this fragment's device id to the detail
 * screen.
 */
package com.common.module.ui.devices;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;
import com.common.module.bean.faultalarm.FaultAlarmBean;
import com.common.module.bean.faultalarm.FaultAlarmItem;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.base.BaseFragment;
import com.common.module.ui.devices.adapter.FaultAlarmListAdapter;
import com.common.module.ui.devices.contact.FaultAlarmListContact;
import com.common.module.ui.devices.presenter.DeviceFaultAlarmRecordPresenter;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;

import java.util.Collections;

/**
 * Device detail tab: the device's faults or alarms (a switch at the top), newest first as the
 * server sends them; a row opens its detail.
 */
public class DevicesDetailFaultAlarmFragment extends BaseFragment implements FaultAlarmListContact.View,
        BaseAdapter.OnItemClickListener<FaultAlarmItem>, View.OnClickListener {
    private String deviceId;
    /**
     * Starts on faults; only onClick changes it.
     */
    private int type = 101;
    private FaultAlarmListAdapter adapter;
    private DeviceFaultAlarmRecordPresenter presenter;
    private TextView tv_type_fault, tv_type_alarm;

    /**
     * The title goes into DATA, but initBundleData reads only DATA_2, the device id.
     */
    public static DevicesDetailFaultAlarmFragment newInstance(String title, String deviceId) {
        DevicesDetailFaultAlarmFragment fragment = new DevicesDetailFaultAlarmFragment();
        Bundle args = new Bundle();
        args.putString(KeyConstants.DATA, title);
        args.putString(KeyConstants.DATA_2, deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        if (bundle != null) {
            deviceId = bundle.getString(KeyConstants.DATA_2);
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_device_tab;
    }

    @Override
    protected boolean isShowCommonErrorView() {
        return true;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Makes the fault/alarm switch in the shared tab layout visible for this tab.
        getView(R.id.ll_fault_alarm_type).setVisibility(View.VISIBLE);
        tv_type_fault = getView(R.id.tv_type_fault);
        tv_type_alarm = getView(R.id.tv_type_alarm);
        tv_type_fault.setOnClickListener(this);
        tv_type_alarm.setOnClickListener(this);
        RecyclerView recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        adapter = new FaultAlarmListAdapter(mContext);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Both the adapter and the presenter must exist before onReload runs, because it uses
        // both.
        presenter = new DeviceFaultAlarmRecordPresenter(this);
        onReload();
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the alarm label falls back to faults, so only the two labels
        // may use this listener.
        type = v.getId() == R.id.tv_type_alarm ? 102 : 101;
        onReload();
    }

    @Override
    public void onReload() {
        // The highlight follows type: with 102, the alarm label gets color_00FFB0 and the fault
        // label the muted color_9BA1B5.
        tv_type_fault.setTextColor(getResources().getColor(type == 101 ? R.color.color_00FFB0 : R.color.color_9BA1B5));
        tv_type_alarm.setTextColor(getResources().getColor(type == 102 ? R.color.color_00FFB0 : R.color.color_9BA1B5));
        // Set before the request, so rows that arrive later are drawn for the kind now selected.
        adapter.setFaultOrAlarmType(type);
        showLoadingView();
        // Always page 1 with 50 rows and no paging, so a device with more records shows only its
        // first 50.
        presenter.queryRecordList(deviceId, type, 1, 50);
    }

    @Override
    public void faultAlarmListView(FaultAlarmBean result) {
        // No rows of this kind: the adapter's empty-data row, under the switch that stays.
        showContentView();
        // A null result is handled like an empty list.
        adapter.setDataList(result == null || ListUtils.isEmpty(result.getData())
                ? Collections.singletonList(new FaultAlarmItem()) : result.getData());
    }

    @Override
    public void onItemClick(View view, FaultAlarmItem data, int position) {
        // The kind travels as an int, and the device id comes from this fragment rather than from
        // the item.
        Bundle bundle = new Bundle();
        bundle.putString(KeyConstants.DATA, data.getFaultAlarmId());
        bundle.putInt(KeyConstants.DATA_2, type);
        bundle.putString(KeyConstants.DATA_3, deviceId);
        UiSkipUtil.gotoFaultAlarmDetail(mContext, bundle);
    }

    @Override
    public void errorView(String msg, int code, String url) {
        // Swaps the list for the common error view enabled by isShowCommonErrorView, and shows the
        // server message as a toast when there is one.
        showNetErrorView();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }
    }
}
