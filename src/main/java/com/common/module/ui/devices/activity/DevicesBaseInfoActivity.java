/*
 * Lists a device's base information rows in a vertical list. onReload shows the loading state and
 * asks a new presenter for the rows. The answer switches the page to the empty view when the bean
 * or its list is missing or empty, and otherwise to the content view with the rows handed to the
 * adapter. An error switches to the network error view. The first request runs through onReload,
 * which overrides the loading base class's reload method.
 */
package com.common.module.ui.devices.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;
import com.common.module.bean.devices.DevicesBaseInfoBean;
import com.common.module.bean.devices.DevicesInfo;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.ui.devices.adapter.DeviceBaseInfoAdapter;
import com.common.module.ui.devices.contact.DevicesInfoContact;
import com.common.module.ui.devices.presenter.DevicesInfoPresenter;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;

/**
 * A device's base info rows. Bundle: DATA device id, DATA2 device model (the title when given).
 */
public class DevicesBaseInfoActivity extends LoadingActivity implements DevicesInfoContact.View {
    private String deviceId;
    private String deviceModel;
    private DeviceBaseInfoAdapter adapter;

    @Override
    protected void initBundleData(Bundle bundle) {
        super.initBundleData(bundle);
        deviceId = bundle.getString(KeyConstants.DATA);
        // May be absent; then initView falls back to the fixed title string.
        deviceModel = bundle.getString(KeyConstants.DATA_2);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(deviceModel)) {
            setCenterTitle(R.string.devices_base_info_title);
        } else {
            setCenterTitle(deviceModel);
        }
        setBackArrowVisable(View.VISIBLE);
        RecyclerView recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new DeviceBaseInfoAdapter(this);
        recyclerView.setAdapter(adapter);
        // Called only after the adapter is attached, so an answer always finds the adapter set.
        onReload();
    }

    @Override
    public void onReload() {
        showLoadingView();
        // A fresh presenter is made on each reload; none is kept between requests.
        new DevicesInfoPresenter(this).getDevicesBaseInfo(deviceId);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_device_tab;
    }

    @Override
    protected boolean isShowCommonErrorView() {
        // Returning true turns on the base class's shared error view for this screen.
        return true;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    /**
     * Part of the contract; this screen only asks for base info, so nothing is drawn here.
     */
    @Override
    public void getDevicesInfoView(DevicesInfo devicesInfo) {
    }

    @Override
    public void getDevicesBaseInfoView(DevicesBaseInfoBean bean) {
        // A null bean and an empty row list are treated alike and both show the empty view.
        if (bean == null || ListUtils.isEmpty(bean.getBaseInfoList())) {
            showNoContentView();
        } else {
            showContentView();
            adapter.setDataList(bean.getBaseInfoList());
        }
    }

    @Override
    public void errorView(String msg, int code, String url) {
        // The error view replaces the content even when a message toast follows.
        showNetErrorView();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }
    }
}
