/*
 * Loads one page of the latest fault or alarm records for the workbench. queryLastFaultAlarmList
 * builds an uncached GET with the page number, the page size and the type mapped to 1 or 2. It
 * sends the request through doGetWithToken. On success it parses the body with the shared Gson
 * into a FaultAlarmBean and hands that to the view.
 */
package com.common.module.ui.workbench.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.faultalarm.FaultAlarmBean;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.workbench.contact.FaultAlarmLastListContact;

public class FaultAlarmLastListPresenter extends BasePresenter<FaultAlarmLastListContact.View> implements FaultAlarmLastListContact.Presenter {

    public FaultAlarmLastListPresenter(FaultAlarmLastListContact.View view) {
        super(view);
    }

    @Override
    public void queryLastFaultAlarmList(Integer pageNo, Integer pageSize, Integer type) {
        setFinishRelease(false);

        // Type 101 or 1 requests faults (type 1). Any other type value requests alarms (type 2).
        // The type must not be null, because intValue() would throw.
        GetRequest getRequest = RxNet.doGet(Api.API_WORKBENCH_LAST_7_FAULTALARM)
                .cacheMode("NOCache")
                .params("pageNo",pageNo)
                .params("pageSize",pageSize)
                .params("type",type.intValue() == 101 || type.intValue() == 1 ? 1 : 2);//1故障 2告警

        doGetWithToken(getRequest, new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                // The exact string "-1" ends the callback without touching the view. Every other
                // body, including an empty one, goes on to parsing.
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }

                FaultAlarmBean faultAlarmBean = mGson.fromJson(result,FaultAlarmBean.class);

                // mView can be null when the response arrives; in that case the parsed result is
                // dropped rather than delivered.
                if (mView != null)
                    mView.lastFaultAlarmListView(faultAlarmBean);
            }
        });
    }


}
