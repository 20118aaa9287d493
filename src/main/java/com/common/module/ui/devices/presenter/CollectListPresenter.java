/*
 * Fetches one page from the API_MY_COLLECTED_DEVICES endpoint and hands it to the view.
 * collectList builds a GET with pageNo and pageSize and sends it through the inherited
 * doGetWithToken. Its callback parses the body into a CompanyDeviceResultBean for collectListView.
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.company.CompanyDeviceResultBean;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.CollectListContact;

public class CollectListPresenter extends BasePresenter<CollectListContact.View> implements CollectListContact.Presenter{

    public CollectListPresenter(CollectListContact.View view) {
        super(view);
    }

    @Override
    public void collectList(Integer pageNo, Integer pageSize) {
        setFinishRelease(false);
        GetRequest request =  RxNet.doGet(Api.API_MY_COLLECTED_DEVICES)
                .cacheMode("NOCache")
                .params("pageNo",pageNo)
                .params("pageSize",pageSize);
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                // Only a body that is exactly "-1" is dropped, and the view then hears nothing. An
                // empty body is not stopped here and goes on to Gson.
                if(!TextUtils.isEmpty(json)&&"-1".equals(json)){
                    return;
                }
                CompanyDeviceResultBean data = mGson.fromJson(json, CompanyDeviceResultBean.class);
                // Nothing is delivered when mView is null.
                if(mView!=null){
                    mView.collectListView(data);
                }
            }
        });
    }


}
