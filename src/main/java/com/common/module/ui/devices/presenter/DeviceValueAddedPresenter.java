/*
 * Fetches the value-added item list with one GET that takes no parameters and passes the parsed
 * DeviceValueAddedItem list to valueAddedView.
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.devices.DeviceValueAddedItem;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.DeviceValueAddedContact;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DeviceValueAddedPresenter extends BasePresenter<DeviceValueAddedContact.View> implements DeviceValueAddedContact.Presenter {

    public DeviceValueAddedPresenter(DeviceValueAddedContact.View view) {
        super(view);
    }

    @Override
    public void valueAdded() {
        // Unlike every other request in these presenters, this one is not preceded by a
        // setFinishRelease(false) call, so that setting stays as it was before.
        GetRequest request =  RxNet.doGet(Api.API_DEVICE_VALUE_ADDED)
                .cacheMode("NOCache");
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if(!TextUtils.isEmpty(json)&&"-1".equals(json)){
                    return;
                }
                // The TypeToken keeps the element type, so each array entry becomes a
                // DeviceValueAddedItem.
                List<DeviceValueAddedItem> dataList = mGson.fromJson(json, new TypeToken<List<DeviceValueAddedItem>>(){}.getType());
                if(mView!=null){
                    mView.valueAddedView(dataList);
                }
            }
        });
    }
}
