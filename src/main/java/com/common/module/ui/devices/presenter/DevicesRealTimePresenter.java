/*
 * Loads two live readings for one device, telemetry rows and remote signal data, each from its own
 * endpoint. Each method sends a deviceId GET through doGetWithToken, drops a reply of exactly
 * "-1", parses the rest with mGson, and calls the matching view method only if mView is non-null.
 * Telemetry arrives as a JSON array and becomes a List of DeviceBaseInfoVo, while remote data is a
 * single DeviceRemoteBean object, so the two replies have different shapes and cannot share a
 * parser.
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.devices.DeviceBaseInfoVo;
import com.common.module.bean.devices.DeviceRemoteBean;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.DevicesRealTimeContact;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Telemetry from device/v1/devices/app/getRealTimeMonitor, remote signals from
 * device/v1/devices/getRealTimeMonitor.
 */
public class DevicesRealTimePresenter extends BasePresenter<DevicesRealTimeContact.View> implements DevicesRealTimeContact.Presenter {

    public DevicesRealTimePresenter(DevicesRealTimeContact.View view) {
        super(view);
    }

    @Override
    public void getRealTimeTelemetry(String deviceId) {
        setFinishRelease(false);
        GetRequest request = RxNet.doGet(Api.API_DEVICE_DETAIL_REALTIME_MONITOR)
                .cacheMode("NOCache")
                .params("deviceId", deviceId);
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                // The anonymous TypeToken subclass keeps the generic element type at run time;
                // with a raw List.class Gson would have no element type and would fill the list
                // with maps instead of DeviceBaseInfoVo objects.
                List<DeviceBaseInfoVo> data = mGson.fromJson(json, new TypeToken<List<DeviceBaseInfoVo>>(){}.getType());
                if (mView != null) {
                    mView.realTimeTelemetryView(data);
                }
            }
        });
    }

    @Override
    public void getRealTimeRemoteCommunication(String deviceId) {
        setFinishRelease(false);
        GetRequest request = RxNet.doGet(Api.API_REALTIME_MONITOR)
                .cacheMode("NOCache")
                .params("deviceId", deviceId);
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                DeviceRemoteBean data = mGson.fromJson(json, DeviceRemoteBean.class);
                if (mView != null) {
                    mView.realTimeRemoteCommunicationView(data);
                }
            }
        });
    }
}
