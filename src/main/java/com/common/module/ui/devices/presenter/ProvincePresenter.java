/*
 * Supplies region lists: queryArea loads area entries, the two queryProvinces overloads load
 * provinces from the same endpoint, and queryCities loads cities. Every method sends a single GET
 * through doGetWithToken, and its callback parses an ArrayList and calls a view method. Both
 * province loaders call queryProvincesView, so the view cannot tell which one answered. No state
 * is kept between calls, so they can run in any order.
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.Province;
import com.common.module.bean.TypeItem;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.ProvinceContact;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ProvincePresenter extends BasePresenter<ProvinceContact.View> implements ProvinceContact.Presenter {

    public ProvincePresenter(ProvinceContact.View view) {
        super(view);
    }

    @Override
    public void queryArea() {
        setFinishRelease(false);
        GetRequest request =  RxNet.doGet(Api.API_DEVICE_REGION)
                .cacheMode("NOCache");
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if(!TextUtils.isEmpty(json)&&"-1".equals(json)){
                    return;
                }
                // Areas are parsed as TypeItem entries, not as Province, so the view gets a
                // different item type here than from the province and city loaders.
                ArrayList<TypeItem> dataList = mGson.fromJson(json, new TypeToken<ArrayList<TypeItem>>(){}.getType());
                if(mView!=null){
                    mView.queryAreaView(dataList);
                }
            }
        });
    }

    /**
     * Sends the same request as queryProvinces(null), with no areaCode parameter.
     */
    public void queryProvinces(){
        setFinishRelease(false);
        GetRequest request =  RxNet.doGet(Api.API_DEVICE_PROVINCES)
                .cacheMode("NOCache");
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if(!TextUtils.isEmpty(json)&&"-1".equals(json)){
                    return;
                }
                ArrayList<Province> dataList = mGson.fromJson(json, new TypeToken<ArrayList<Province>>(){}.getType());
                if(mView!=null){
                    mView.queryProvincesView(dataList);
                }
            }
        });
    }

    @Override
    public void queryProvinces(String areaCode) {
        setFinishRelease(false);
        GetRequest request =  RxNet.doGet(Api.API_DEVICE_PROVINCES)
                .cacheMode("NOCache");
        // Only a null areaCode is left out. An empty string is still sent as an empty areaCode
        // value.
        if(areaCode!=null){
            request.params("areaCode",areaCode);
        }

        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if(!TextUtils.isEmpty(json)&&"-1".equals(json)){
                    return;
                }
                ArrayList<Province> dataList = mGson.fromJson(json, new TypeToken<ArrayList<Province>>(){}.getType());
                if(mView!=null){
                    mView.queryProvincesView(dataList);
                }
            }
        });
    }

    /**
     * Uses the city endpoint with no parameters, so this method cannot limit cities to one
     * province. The result is parsed with the Province type and delivered to queryCitiesView.
     */
    public void queryCities(){
        setFinishRelease(false);
        GetRequest request =  RxNet.doGet(Api.API_DEVICE_CITYS)
                .cacheMode("NOCache");
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if(!TextUtils.isEmpty(json)&&"-1".equals(json)){
                    return;
                }
                ArrayList<Province> dataList = mGson.fromJson(json, new TypeToken<ArrayList<Province>>(){}.getType());
                if(mView!=null){
                    mView.queryCitiesView(dataList);
                }
            }
        });
    }
}
