/*
 * Serves fault and alarm details: it loads details for one or more records, loads a solution for
 * one record, and writes a new status back. The two reads are GETs sent with doGetWithToken. The
 * status update is a PUT sent with doPutWithToken to one of two endpoints, chosen by type.
 * Callbacks parse with mGson where a model class exists, while the update response goes to the
 * view as raw text.
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;
import cn.velrovo.rxnet.request.PutRequest;

import com.common.module.bean.faultalarm.FaultAlarmItem;
import com.common.module.bean.faultalarm.FaultAlarmSolution;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.FaultAlarmDetailContact;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class FaultAlarmDetailPresenter extends BasePresenter<FaultAlarmDetailContact.View> implements FaultAlarmDetailContact.Presenter {

    public FaultAlarmDetailPresenter(FaultAlarmDetailContact.View view) {
        super(view);
    }

    @Override
    public void getFaultAlarmDetailByIds(String faultAlarmIds, Integer faultAlarmType) {
        setFinishRelease(false);
        GetRequest request =  RxNet.doGet(Api.API_FAULT_ALARM_DETAIL_BY_ID)
                .cacheMode("NOCache")
                .params("faultAlarmIds",faultAlarmIds);
        // faultAlarmType must not be null, because comparing the Integer with 102 unboxes it. Only
        // 102 is sent as 2, and every other value goes out as 1, so a caller passing 2 still sends
        // 1.
        if(faultAlarmType==102){
            //告警
            request.params("faultAlarmType",2);
        }else{
            request.params("faultAlarmType",1);
        }

        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if(!TextUtils.isEmpty(json)&&"-1".equals(json)){
                    return;
                }
                List<FaultAlarmItem> dataList = mGson.fromJson(json, new TypeToken<List<FaultAlarmItem>>(){}.getType());
                if(mView!=null){
                    mView.getFaultAlarmDetailView(dataList);
                }
            }
        });
    }

    @Override
    public void getFaultAlarmSolution(String faultAlarmId, Integer faultAlarmType) {
        setFinishRelease(false);
        // Unlike getFaultAlarmDetailByIds, faultAlarmType is sent exactly as given with no 102
        // mapping, so callers must pass the server's code themselves.
        GetRequest request =  RxNet.doGet(Api.API_FAULT_ALARM_SOLUTION)
                .cacheMode("NOCache")
                .params("faultAlarmId",faultAlarmId)
                .params("faultAlarmType",faultAlarmType);//故障1告警2
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if(!TextUtils.isEmpty(json)&&"-1".equals(json)){
                    return;
                }
                FaultAlarmSolution data = mGson.fromJson(json, FaultAlarmSolution.class);
                if(mView!=null){
                    mView.getFaultAlarmSolutionView(data);
                }
            }
        });
    }

    @Override
    public void updateFaultStatus(String id, Integer status, Integer type) {
        setFinishRelease(false);
        PutRequest request;
        // type must not be null, since type==1 unboxes it. Type 1 picks the fault endpoint, and
        // any other value, not only 2, picks the alarm endpoint.
        if(type==1){
            request = RxNet.doPut(Api.API_FAULT_UPDATE_STATUS).isPutParamsEncoded(true);
        }else{
            request = RxNet.doPut(Api.API_ALARM_UPDATE_STATUS).isPutParamsEncoded(true);
        }
        request.cacheMode("NOCache")
                .params("status",status);
        // This second test on type must stay in step with the endpoint choice above. Type 1 sends
        // faultId to the fault endpoint, and anything else sends alarmId to the alarm endpoint.
        if(1==type){
            request.params("faultId",id);
        }else{
            request.params("alarmId",id);
        }
        doPutWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if(!TextUtils.isEmpty(json)&&"-1".equals(json)){
                    return;
                }

                if(mView!=null){
                    // The response text goes to the view unparsed.
                    mView.updateFaultStatusView(json);
                }
            }
        });
    }
}
