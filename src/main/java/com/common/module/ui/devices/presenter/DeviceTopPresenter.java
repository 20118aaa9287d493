/*
 * Reads and changes a device's top flag on the server for the view. queryDeviceTop sends a GET
 * with deviceId and passes the response text to the view without parsing it. deviceTop and
 * cancelDeviceTop send POSTs with deviceId to two different endpoints through doPostWithToken.
 * Nothing is stored between calls.
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;
import cn.velrovo.rxnet.request.PostRequest;

import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.DeviceTopContact;

public class DeviceTopPresenter extends BasePresenter<DeviceTopContact.View> implements DeviceTopContact.Presenter {

    public DeviceTopPresenter(DeviceTopContact.View view) {
        super(view);
    }

    @Override
    public void queryDeviceTop(String deviceId) {
        setFinishRelease(false);
        GetRequest request =  RxNet.doGet(Api.API_DEVICE_IS_TOP)
                .cacheMode("NOCache")
                .params("deviceId",deviceId);
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if(!TextUtils.isEmpty(json)&&"-1".equals(json)){
                    return;
                }
                if(mView!=null){
                    // The body goes to the view as a plain string for the view to interpret.
                    // Because only "-1" is filtered, an empty body is passed on too.
                    mView.queryDeviceTopView(json);
                }
            }
        });
    }

    @Override
    public void deviceTop(String deviceId) {
        setFinishRelease(false);
        PostRequest request =  RxNet.doPost(Api.API_DEVICE_POST_TOP)
                .cacheMode("NOCache")
                .params("deviceId",deviceId);
        doPostWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if(!TextUtils.isEmpty(json)&&"-1".equals(json)){
                    return;
                }
                // Only the request path reaches the view. The body matters only for the "-1"
                // check.
                if(mView!=null){
                    mView.deviceTop(url);
                }
            }
        });
    }

    /**
     * Clearing uses its own cancelDeviceTop path, yet reports through the same mView.deviceTop as
     * setting does. The view can only tell them apart by url.
     */
    @Override
    public void cancelDeviceTop(String deviceId) {
        setFinishRelease(false);
        // Differs from deviceTop only in the endpoint constant. Parameters and callback are the
        // same, so a change to one may need the same change in the other.
        PostRequest request =  RxNet.doPost(Api.API_DEVICE_CANCEL_TOP)
                .cacheMode("NOCache")
                .params("deviceId",deviceId);
        doPostWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if(!TextUtils.isEmpty(json)&&"-1".equals(json)){
                    return;
                }
                if(mView!=null){
                    mView.deviceTop(url);
                }
            }
        });
    }
}
