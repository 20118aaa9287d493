/*
 * Reads a device's location with a GET and changes it with a POST, each keyed by device id. The
 * read parses its reply into DeviceLocation, while the update hands the raw body to
 * updateDeviceLocationView. The two methods share no state.
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;
import cn.velrovo.rxnet.request.PostRequest;

import com.common.module.bean.devices.DeviceLocation;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.DeviceLocationContact;

/**
 * GET queryDeviceLocation and POST updateDeviceLocation, both by device id.
 */
public class DeviceLocationPresenter extends BasePresenter<DeviceLocationContact.View> implements DeviceLocationContact.Presenter {

    public DeviceLocationPresenter(DeviceLocationContact.View view) {
        super(view);
    }

    @Override
    public void queryDeviceLocation(String deviceId) {
        setFinishRelease(false);
        GetRequest request = RxNet.doGet(Api.API_DEVICE_LOCATION)
                .cacheMode("NOCache")
                .params("deviceId", deviceId);
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                // A body of exactly "-1" is dropped before parsing, so the view hears nothing for
                // it.
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                DeviceLocation data = mGson.fromJson(json, DeviceLocation.class);
                if (mView != null) {
                    // mView is checked when the reply arrives, not when the request is sent.
                    mView.queryDeviceLocationView(data);
                }
            }
        });
    }

    @Override
    public void updateDeviceLocation(String deviceId, String longitude, String latitude, String address) {
        setFinishRelease(false);
        // Longitude, latitude and address are sent as the caller gives them, with no range or
        // format check here.
        PostRequest request = RxNet.doPost(Api.API_DEVICE_LOCATION_UODATE)
                .cacheMode("NOCache")
                .params("deviceId", deviceId)
                .params("longitude", longitude)
                .params("latitude", latitude)
                .params("address", address);
        doPostWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                // As with the read, "-1" means no callback; any other body, an empty one included,
                // reaches updateDeviceLocationView unparsed.
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                if (mView != null) {
                    mView.updateDeviceLocationView(json);
                }
            }
        });
    }
}
