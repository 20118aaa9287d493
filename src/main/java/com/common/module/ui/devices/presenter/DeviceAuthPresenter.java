/*
 * Asks the server, by device id, whether the account may see a device, and passes the unparsed
 * reply body straight to checkDeviceAuthView for the view to interpret.
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.DeviceAuthContact;

/**
 * Checks the account's access to one device: the reply is a bare true or false.
 */
public class DeviceAuthPresenter extends BasePresenter<DeviceAuthContact.View> implements DeviceAuthContact.Presenter {

    public DeviceAuthPresenter(DeviceAuthContact.View view) {
        super(view);
    }

    @Override
    public void checkDeviceAuth(String deviceId) {
        setFinishRelease(false);
        GetRequest request = RxNet.doGet(Api.API_CHECK_DEVICE_AUTH)
                .cacheMode("NOCache")
                .params("deviceId", deviceId);
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                // A reply of exactly "-1" is swallowed here, so in that case the view gets no
                // answer at all rather than a negative one.
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                if (mView != null) {
                    mView.checkDeviceAuthView(json);
                }
            }
        });
    }
}
