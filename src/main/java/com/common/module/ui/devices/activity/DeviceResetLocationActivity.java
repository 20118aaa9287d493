/*
 * Lets the user view and edit a device's longitude, latitude and address. initView wires the save
 * button and asks the presenter for the current location, which fills the three fields when it
 * arrives. Save sends the trimmed texts with the device id and shows a wait dialog. A successful
 * save shows a message and closes the screen, while an error closes the dialog and keeps the
 * screen open with what was typed.
 */
package com.common.module.ui.devices.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.common.module.R;
import com.common.module.bean.devices.DeviceLocation;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.ui.devices.contact.DeviceLocationContact;
import com.common.module.ui.devices.presenter.DeviceLocationPresenter;
import com.common.module.utils.ToastUtils;

/**
 * Shows a device's location and saves a new one. Bundle: DATA device id.
 */
public class DeviceResetLocationActivity extends LoadingActivity implements DeviceLocationContact.View {
    private String deviceId;
    private EditText et_longitude, et_latitude, et_address;
    private DeviceLocationPresenter presenter;

    @Override
    protected void initBundleData(Bundle bundle) {
        super.initBundleData(bundle);
        deviceId = bundle.getString(KeyConstants.DATA);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCenterTitle(R.string.devices_location_title);
        setBackArrowVisable(View.VISIBLE);
        et_longitude = getView(R.id.et_longitude);
        et_latitude = getView(R.id.et_latitude);
        et_address = getView(R.id.et_address);
        presenter = new DeviceLocationPresenter(this);
        // The three texts are only trimmed; this code checks none of them, so empty strings are
        // sent as they are.
        getView(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitLoadingDialog("");
                presenter.updateDeviceLocation(deviceId, et_longitude.getText().toString().trim(),
                        et_latitude.getText().toString().trim(), et_address.getText().toString().trim());
            }
        });
        // A save tapped before this answer arrives sends whatever the fields hold at that moment.
        presenter.queryDeviceLocation(deviceId);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_device_reset_location;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    public void queryDeviceLocationView(DeviceLocation location) {
        // A null answer leaves the fields empty so a new location can be typed in.
        if (location != null) {
            et_longitude.setText(location.getLongitude());
            et_latitude.setText(location.getLatitude());
            et_address.setText(location.getAddress());
        }
    }

    @Override
    public void updateDeviceLocationView(String result) {
        dismissDialog();
        ToastUtils.show(mContext, "保存成功");
        finish();
    }

    @Override
    public void errorView(String msg, int code, String url) {
        // Also reached by a failed location query; the message, when present, is shown either way.
        dismissDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }
    }
}
