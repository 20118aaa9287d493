/*
 * Searches one page of faults or alarms and passes the parsed FaultAlarmBean to the view. The
 * request always carries page, size and a type mapped to 1 or 2. searchKey, deviceId and status
 * are added only when non-empty, so a missing filter is left out of the query rather than sent
 * blank. The reply path matches the other presenters: "-1" is ignored, and anything else goes
 * through mGson to mView when it is set.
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

public class FaultAlarmListPresenter extends BasePresenter<FaultAlarmListContact.View> implements FaultAlarmListContact.Presenter {

    public FaultAlarmListPresenter(FaultAlarmListContact.View view) {
        super(view);
    }

    @Override
    public void queryFaultOrAlarmListByKeyword(Integer pageNo, Integer pageSize, Integer type, String keyword, String deviceId, String status) {
        // type is unboxed in the comparison, so a null type throws NullPointerException; any value
        // other than 1 or 101, for example 3, is sent as 2.
        setFinishRelease(false);
        // The lists pass 101/102, the searches and the workbench 1/2: both mean fault / alarm.
        GetRequest request = RxNet.doGet(Api.API_FAULT_OR_ALARM)
                .cacheMode("NOCache")
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .params("type", type == 1 || type == 101 ? 1 : 2);//1故障 2告警
        // An empty string counts as absent, so a keyword of "" sends no searchKey at all.
        if (!TextUtils.isEmpty(keyword)) {
            request.params("searchKey", keyword);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            request.params("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(status)) {
            request.params("status", status);
        }
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                FaultAlarmBean data = mGson.fromJson(json, FaultAlarmBean.class);
                if (mView != null) {
                    mView.faultAlarmListView(data);
                }
            }
        });
    }
}
