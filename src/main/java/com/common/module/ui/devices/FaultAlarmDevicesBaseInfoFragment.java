/*
 * A fault/alarm detail tab that takes its title from DATA_TITLE and fills a list with the base
 * info rows of one device. The only request goes out from initView, with the device id taken from
 * DATA. The rows arrive on getDevicesBaseInfoView. The other contract callbacks are empty, so a
 * failed request leaves the list unchanged and shows nothing.
 */
package com.common.module.ui.devices;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;
import com.common.module.bean.devices.DevicesBaseInfoBean;
import com.common.module.bean.devices.DevicesInfo;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseFragment;
import com.common.module.ui.devices.adapter.DeviceBaseInfoAdapter;
import com.common.module.ui.devices.contact.DevicesInfoContact;
import com.common.module.ui.devices.presenter.DevicesInfoPresenter;

/**
 * 基本信息: the base info rows of the device that raised the fault or alarm.
 */
public class FaultAlarmDevicesBaseInfoFragment extends BaseFragment implements DevicesInfoContact.View {

    private DeviceBaseInfoAdapter adapter;

    /**
     * Uses different keys from the device tabs: the title goes in DATA_TITLE and the device id in
     * DATA.
     */
    public static FaultAlarmDevicesBaseInfoFragment newInstance(String title, String deviceId) {
        Bundle args = new Bundle();
        args.putString(KeyConstants.DATA_TITLE, title);
        args.putString(KeyConstants.DATA, deviceId);
        FaultAlarmDevicesBaseInfoFragment fragment = new FaultAlarmDevicesBaseInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_fault_alarm_tab;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        ((TextView) getView(R.id.tv_tab_title)).setText(getArguments().getString(KeyConstants.DATA_TITLE));
        adapter = new DeviceBaseInfoAdapter(mContext);
        ((RecyclerView) getView(R.id.recyclerView)).setAdapter(adapter);
        // The fragment sends this request only once and has no reload path.
        new DevicesInfoPresenter(this).getDevicesBaseInfo(getArguments().getString(KeyConstants.DATA));
    }

    @Override
    public void getDevicesInfoView(DevicesInfo devicesInfo) {
    }

    @Override
    public void getDevicesBaseInfoView(DevicesBaseInfoBean devicesBaseInfoBean) {
        if (devicesBaseInfoBean != null) {
            // A null bean leaves the rows unchanged; otherwise the list is replaced with the
            // bean's base info list.
            adapter.setDataList(devicesBaseInfoBean.getBaseInfoList());
        }
    }

    @Override
    public void errorView(String msg, int code, String apiPath) {
    }
}
