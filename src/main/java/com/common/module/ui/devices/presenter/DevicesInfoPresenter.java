/*
 * Fetches two views of one device by its id and hands each parsed result to the bound view. Both
 * methods build a GET with the same deviceId parameter and the "NOCache" mode, send it through the
 * base class's doGetWithToken, and then follow the same reply path in the callback: skip a body of
 * exactly "-1", parse the rest with the shared mGson, and deliver it only while mView is non-null.
 * The two requests do not depend on each other, so they may be issued in either order and their
 * replies may come back in either order.
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.devices.DevicesBaseInfoBean;
import com.common.module.bean.devices.DevicesInfo;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.DevicesInfoContact;

/**
 * Loads a device's header info (getDeviceInfo) and its base info rows (findByDeviceId).
 */
public class DevicesInfoPresenter extends BasePresenter<DevicesInfoContact.View> implements DevicesInfoContact.Presenter {

    public DevicesInfoPresenter(DevicesInfoContact.View view) {
        super(view);
    }

    @Override
    public void getDevicesInfo(String deviceId) {
        setFinishRelease(false);
        GetRequest request = RxNet.doGet(Api.API_DEVICES_INFO)
                .cacheMode("NOCache")
                .params("deviceId", deviceId);
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                // Only the exact string "-1" is dropped; any other body, including an empty one,
                // goes on to Gson.
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                // A body Gson cannot read as DevicesInfo throws JsonSyntaxException out of
                // onSuccess before the view is called.
                DevicesInfo data = mGson.fromJson(json, DevicesInfo.class);
                if (mView != null) {
                    mView.getDevicesInfoView(data);
                }
            }
        });
    }

    @Override
    public void getDevicesBaseInfo(String deviceId) {
        setFinishRelease(false);
        GetRequest request = RxNet.doGet(Api.API_DEVICES_BASE_INFO)
                .cacheMode("NOCache")
                .params("deviceId", deviceId);
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                DevicesBaseInfoBean data = mGson.fromJson(json, DevicesBaseInfoBean.class);
                if (mView != null) {
                    mView.getDevicesBaseInfoView(data);
                }
            }
        });
    }
}
