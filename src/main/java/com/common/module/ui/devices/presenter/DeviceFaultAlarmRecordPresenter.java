/*
 * Loads one device's fault or alarm records a page at a time and reports them through
 * FaultAlarmListContact.View, so the same list screen can show them. Its queryRecordList method
 * sits outside the contract's Presenter interface, and the class holds no state between calls.
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.faultalarm.FaultAlarmBean;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.FaultAlarmListContact;

/**
 * One device's faults (type 101) or alarms (102), a page at a time, from the record lists.
 */
public class DeviceFaultAlarmRecordPresenter extends BasePresenter<FaultAlarmListContact.View> {

    public DeviceFaultAlarmRecordPresenter(FaultAlarmListContact.View view) {
        super(view);
    }

    public void queryRecordList(String deviceId, int type, Integer pageNo, Integer pageSize) {
        setFinishRelease(false);
        // Only type 101 selects the fault record list; 102 and any other value select the alarm
        // list.
        GetRequest request = RxNet.doGet(type == 101 ? Api.API_FAULT_RECORDLIST : Api.API_ALARM_RECORDLIST)
                .cacheMode("NOCache")
                .params("deviceId", deviceId)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize);
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                // Both endpoints are parsed into the same FaultAlarmBean shape.
                FaultAlarmBean data = mGson.fromJson(json, FaultAlarmBean.class);
                if (mView != null) {
                    mView.faultAlarmListView(data);
                }
            }
        });
    }
}
