/*
 * Fetches the section data rows for one fault or one alarm and hands them to the view as a List of
 * DeviceBaseInfoVo. The type argument chooses both the endpoint and the name of the id parameter.
 * After that the request gets the same "NOCache" mode, "-1" check and mView guard as the other
 * presenters.
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.devices.DeviceBaseInfoVo;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.FaultAlarmSectionContact;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class FaultAlarmSectionPresenter extends BasePresenter<FaultAlarmSectionContact.View> implements FaultAlarmSectionContact.Presenter {

    public FaultAlarmSectionPresenter(FaultAlarmSectionContact.View view) {
        super(view);
    }

    @Override
    public void getSection(String faultAlarmId, int type) {
        setFinishRelease(false);
        // Only 101 selects the fault endpoint with faultId; every other type, including 102, 1 or
        // 2, goes to the alarm endpoint with alarmId.
        GetRequest request = type == 101
                ? RxNet.doGet(Api.API_FAULT_SECTIONDATA_V3).params("faultId", faultAlarmId)
                : RxNet.doGet(Api.API_ALARM_SECTIONDATA_V3).params("alarmId", faultAlarmId);
        doGetWithToken(request.cacheMode("NOCache"), new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                List<DeviceBaseInfoVo> rows = mGson.fromJson(json, new TypeToken<List<DeviceBaseInfoVo>>(){}.getType());
                if (mView != null) {
                    mView.sectionView(rows);
                }
            }
        });
    }
}
