/*
 * Loads one device's information by id with a GET request, parses the JSON into DevicesInfo with
 * Gson and delivers it to queryDeviceForOtherView.
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.devices.DevicesInfo;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.DeviceDetailOtherContact;

/**
 * Loads an other device's information by its id.
 */
public class DeviceDetailOtherPresenter extends BasePresenter<DeviceDetailOtherContact.View> implements DeviceDetailOtherContact.Presenter {

    public DeviceDetailOtherPresenter(DeviceDetailOtherContact.View view) {
        super(view);
    }

    @Override
    public void queryDeviceForOther(String deviceId) {
        setFinishRelease(false);
        GetRequest request = RxNet.doGet(Api.API_DEVICE_OTHER_INFO)
                .cacheMode("NOCache")
                .params("deviceId", deviceId);
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                // A reply of exactly "-1" ends the callback without telling the view; an empty
                // reply still reaches Gson, which returns null, so the view can receive null.
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                DevicesInfo data = mGson.fromJson(json, DevicesInfo.class);
                // The view is skipped if mView is null when the reply comes back.
                if (mView != null) {
                    mView.queryDeviceForOtherView(data);
                }
            }
        });
    }
}
