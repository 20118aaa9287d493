package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.TypeItem;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.DeviceTypesContact;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Fetches the run, fault and online status dictionaries (device/v1/dicts/...).
 */
public class DeviceTypesPresenter extends BasePresenter<DeviceTypesContact.View> implements DeviceTypesContact.Presenter {

    public DeviceTypesPresenter(DeviceTypesContact.View view) {
        super(view);
    }

    @Override
    public void runStatusTypes() {
        queryTypes("runStatusTypes");
    }

    @Override
    public void faultStatusTypes() {
        queryTypes("faultStatusTypes");
    }

    @Override
    public void onlineStatusTypes() {
        queryTypes("onlineStatusTypes");
    }

    private void queryTypes(final String dict) {
        setFinishRelease(false);
        GetRequest request = RxNet.doGet("device/v1/dicts/" + dict)
                .cacheMode("NOCache");
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String msg) {
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                ArrayList<TypeItem> items = mGson.fromJson(json, new TypeToken<ArrayList<TypeItem>>() {
                }.getType());
                if (mView == null) {
                    return;
                }
                if ("runStatusTypes".equals(dict)) {
                    mView.runStatusTypesView(items);
                } else if ("faultStatusTypes".equals(dict)) {
                    mView.faultStatusTypesView(items);
                } else {
                    mView.onlineStatusTypesView(items);
                }
            }
        });
    }
}
