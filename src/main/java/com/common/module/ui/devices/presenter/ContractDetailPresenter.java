/*
 * Loads one contract and the devices under it, as two independent GET requests keyed by the same
 * contract id. getContractDetail parses a single Contract, and getContractDevicesList parses a
 * JSON array into ContractDevices objects. Neither depends on the other, so the view may call them
 * in any order. Each result arrives through its own view method.
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.devices.Contract;
import com.common.module.bean.devices.ContractDevices;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.ContractDetailContact;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ContractDetailPresenter extends BasePresenter<ContractDetailContact.View> implements ContractDetailContact.Presenter {

    public ContractDetailPresenter(ContractDetailContact.View view) {
        super(view);
    }

    @Override
    public void getContractDetail(String contractId) {
        setFinishRelease(false);
        // The id is joined right after the endpoint constant, so a null contractId puts the text
        // null in the path.
        GetRequest request =  RxNet.doGet(Api.API_CONTRACTS_DETAIL + contractId)
                .cacheMode("NOCache");
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if(!TextUtils.isEmpty(json)&&"-1".equals(json)){
                    return;
                }
                Contract data = mGson.fromJson(json, Contract.class);
                if(mView!=null){
                    mView.getContractDetailView(data);
                }
            }
        });
    }

    @Override
    public void getContractDevicesList(String contractId) {
        setFinishRelease(false);
        // The path is the constant, then the id, then /devices, so contract id 15 gives a path
        // ending in 15/devices.
        GetRequest request =  RxNet.doGet(Api.API_CONTRACTS_DETAIL_DEVICES + contractId + "/devices")
                .cacheMode("NOCache");
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if(!TextUtils.isEmpty(json)&&"-1".equals(json)){
                    return;
                }
                // An empty JSON array reaches the view as an empty list, and a JSON null body
                // reaches it as null.
                List<ContractDevices> dataList = mGson.fromJson(json,new TypeToken<List<ContractDevices>>(){}.getType());
                if(mView!=null){
                    mView.getContractDevicesListView(dataList);
                }
            }
        });
    }
}
