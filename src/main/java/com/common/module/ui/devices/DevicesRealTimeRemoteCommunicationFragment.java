/*
 * Shows one device's remote signal groups in a tab. Each onReload shows the loading view and sends
 * the request through a new DevicesRealTimePresenter. The answer comes back on
 * realTimeRemoteCommunicationView, which picks either the no-content view or the list. The
 * contract's telemetry callback is left empty because this tab only asks for remote data.
 */
package com.common.module.ui.devices;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;
import com.common.module.bean.devices.DeviceBaseInfoVo;
import com.common.module.bean.devices.DeviceRemoteBean;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseFragment;
import com.common.module.ui.devices.adapter.DevicesRemoteCommunicationAdapter;
import com.common.module.ui.devices.contact.DevicesRealTimeContact;
import com.common.module.ui.devices.presenter.DevicesRealTimePresenter;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;

import java.util.List;

/**
 * Device detail tab: the device's remote signal groups, each with its count of abnormal signals.
 */
public class DevicesRealTimeRemoteCommunicationFragment extends BaseFragment implements DevicesRealTimeContact.View {
    private String deviceId;
    private DevicesRemoteCommunicationAdapter adapter;

    /**
     * DATA holds the title, which this fragment never reads; the device id travels in DATA_2.
     */
    public static DevicesRealTimeRemoteCommunicationFragment newInstance(String title, String deviceId) {
        DevicesRealTimeRemoteCommunicationFragment fragment = new DevicesRealTimeRemoteCommunicationFragment();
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
        RecyclerView recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        adapter = new DevicesRemoteCommunicationAdapter(mContext);
        recyclerView.setAdapter(adapter);
        // The first load starts as soon as the adapter is attached.
        onReload();
    }

    @Override
    public void onReload() {
        showLoadingView();
        // A new presenter for each request, so no presenter is kept between loads.
        new DevicesRealTimePresenter(this).getRealTimeRemoteCommunication(deviceId);
    }

    /**
     * Not used by this tab; the same contract also serves the telemetry tab.
     */
    @Override
    public void realTimeTelemetryView(List<DeviceBaseInfoVo> values) {
    }

    @Override
    public void realTimeRemoteCommunicationView(DeviceRemoteBean remote) {
        // Emptiness is judged on the fault list alone, so a result whose list has no entries shows
        // the no-content view.
        if (remote == null || ListUtils.isEmpty(remote.getFaultList())) {
            showNoContentView();
        } else {
            showContentView();
            adapter.setDataList(remote.getFaultList());
        }
    }

    @Override
    public void errorView(String msg, int code, String url) {
        // Shows the common error view and, when the server sent a message, shows it as a toast.
        showNetErrorView();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }
    }
}
