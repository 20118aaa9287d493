/*
 * Shows the fixed details of one device that has no monitoring view. The id comes from the start
 * bundle and is passed to a presenter once the view is built. The presenter answers through
 * queryDeviceForOtherView, which fills seven text fields, or through errorView, which only shows a
 * message. The id is the only state kept, and initView queries once.
 */
package com.common.module.ui.devices.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.devices.DevicesInfo;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseActivity;
import com.common.module.ui.devices.contact.DeviceDetailOtherContact;
import com.common.module.ui.devices.presenter.DeviceDetailOtherPresenter;
import com.common.module.utils.ToastUtils;

/**
 * The page of a device that is not monitored: model, factory number, type, company and contract.
 * Bundle DATA = device id.
 */
public class DeviceDetailOtherActivity extends BaseActivity implements DeviceDetailOtherContact.View {

    private String deviceId;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_device_detail_other;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        super.initBundleData(bundle);
        // May be null when the starter put no id; it is passed to the presenter as it is.
        deviceId = bundle.getString(KeyConstants.DATA);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCenterTitle(R.string.device_detail_other_title);
        setBackArrowVisable(View.VISIBLE);
        // The presenter is not stored, so this single query is the only request the screen makes.
        new DeviceDetailOtherPresenter(this).queryDeviceForOther(deviceId);
    }

    /**
     * Writes the label followed by the value; a null value leaves only the label, and the model
     * row, having an empty label, then shows nothing.
     */
    private void show(int id, String label, String value) {
        ((TextView) getView(id)).setText(label + (value == null ? "" : value));
    }

    @Override
    public void queryDeviceForOtherView(DevicesInfo info) {
        // A null answer leaves every field as the layout defined it.
        if (info == null) {
            return;
        }
        show(R.id.tv_deviceModel, "", info.getDeviceModel());
        show(R.id.tv_factoryNumber, "出厂编号：", info.getFactoryNumber());
        show(R.id.tv_productTypeName, "设备类型：", info.getProductTypeName());
        show(R.id.tv_applicationCompanyName, "使用单位：", info.getApplicationCompanyName());
        show(R.id.tv_address, "单位地址：", info.getCompanyAddress());
        show(R.id.tv_contractId, "合同编号：", info.getContractId());
        show(R.id.tv_contractName, "合同名称：", info.getContractName());
    }

    @Override
    public void errorView(String msg, int code, String apiName) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }
    }
}
