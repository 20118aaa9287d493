/*
 * Fetches three status dictionaries through one shared request method: each public call passes its
 * endpoint path to queryTypes, which parses the reply into a TypeItem list and routes it to the
 * view method matching that path.
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.TypeItem;
import com.common.module.net.Api;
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
        queryTypes(Api.API_DEVICE_RUN_STATUS);
    }

    @Override
    public void faultStatusTypes() {
        queryTypes(Api.API_DEVICE_FAULT_STATUS);
    }

    @Override
    public void onlineStatusTypes() {
        queryTypes(Api.API_DEVICE_ONLINE_STATUS);
    }

    /**
     * path is final so the callback can compare it when the reply arrives; it is the only link
     * from a reply back to its dictionary.
     */
    private void queryTypes(final String path) {
        setFinishRelease(false);
        GetRequest request = RxNet.doGet(path)
                .cacheMode("NOCache");
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                // The TypeToken keeps the ArrayList<TypeItem> element type, which Java's type
                // erasure would otherwise hide from Gson.
                ArrayList<TypeItem> items = mGson.fromJson(json, new TypeToken<ArrayList<TypeItem>>() {
                }.getType());
                if (mView == null) {
                    return;
                }
                // Any path other than run or fault status goes to onlineStatusTypesView; for
                // example, faultStatusTypes passes API_DEVICE_FAULT_STATUS, which fails the first
                // test, matches the second and lands in faultStatusTypesView.
                if (Api.API_DEVICE_RUN_STATUS.equals(path)) {
                    mView.runStatusTypesView(items);
                } else if (Api.API_DEVICE_FAULT_STATUS.equals(path)) {
                    mView.faultStatusTypesView(items);
                } else {
                    mView.onlineStatusTypesView(items);
                }
            }
        });
    }
}
