/*
 * Fetches the current fault and alarm warnings with one GET that takes no parameters. It passes
 * them to the view as a list of FaultAlarmItem, the same item type FaultAlarmDetailPresenter uses
 * for its detail lookup.
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.faultalarm.FaultAlarmItem;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.HomeFaultAlarmWarningsContact;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class HomeFaultAlarmWarningsPresenter extends BasePresenter<HomeFaultAlarmWarningsContact.View> implements HomeFaultAlarmWarningsContact.Presenter {

    public HomeFaultAlarmWarningsPresenter(HomeFaultAlarmWarningsContact.View view) {
        super(view);
    }

    @Override
    public void getFaultOrAlarmWarnings() {
        setFinishRelease(false);
        GetRequest request =  RxNet.doGet(Api.API_FAULT_ALARM_WARNINGS)
                .cacheMode("NOCache");
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if(!TextUtils.isEmpty(json)&&"-1".equals(json)){
                    return;
                }
                // The TypeToken keeps the element type, so Gson creates FaultAlarmItem objects. An
                // empty array reaches the view as an empty list.
                List<FaultAlarmItem> dataList = mGson.fromJson(json, new TypeToken<List<FaultAlarmItem>>(){}.getType());
                if(mView!=null){
                    mView.getFaultOrAlarmWarningsView(dataList);
                }
            }
        });
    }
}
