/*
 * Serves a device history screen in two requests: hisDataTypes loads the list of data kinds, each
 * a MeasureStatusItem, and hisData loads the points of one kind, passed as fid, for a device over
 * a time window. Both replies skip the view when the body is exactly "-1".
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.devices.MeasureStatusItem;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.DevicesHistoryContact;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * History data kinds (device/v1/dicts/hisDataTypes) and per-minute points
 * (device/v1/device-his-data/per-minute).
 */
public class DevicesHistoryPresenter extends BasePresenter<DevicesHistoryContact.View> implements DevicesHistoryContact.Presenter {

    public DevicesHistoryPresenter(DevicesHistoryContact.View view) {
        super(view);
    }

    @Override
    public void hisDataTypes() {
        setFinishRelease(false);
        // The kinds list needs no device id, so this request carries no parameters.
        GetRequest request = RxNet.doGet(Api.API_DEVICES_MEASURELIST_NEW).cacheMode("NOCache");
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                // Parsing through a TypeToken makes Gson build MeasureStatusItem elements instead
                // of generic maps.
                List<MeasureStatusItem> data = mGson.fromJson(json, new TypeToken<List<MeasureStatusItem>>(){}.getType());
                if (mView != null) {
                    mView.hisDataTypesView(data);
                }
            }
        });
    }

    @Override
    public void hisData(String deviceId, String fid, long startTime, long endTime) {
        setFinishRelease(false);
        // startTime and endTime go out as the given longs, in whatever unit the caller uses;
        // nothing here checks that start comes before end.
        GetRequest request = RxNet.doGet(Api.API_DEVICES_RUNNING_INFO_BY_MEASUREIDS_NEW)
                .cacheMode("NOCache")
                .params("deviceId", deviceId)
                .params("fid", fid)
                .params("startTime", startTime)
                .params("endTime", endTime);
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                // The window's points come back as one MeasureStatusItem, the same type as each
                // kind.
                MeasureStatusItem data = mGson.fromJson(json, MeasureStatusItem.class);
                if (mView != null) {
                    mView.hisDataView(data);
                }
            }
        });
    }
}
