/*
 * Loads one page of company devices with optional filters and passes the parsed
 * CompanyDeviceResultBean to the view. queryDeviceListByCompanyId always sends pageNo and
 * pageSize. It then adds each filter only when that filter carries a value.
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.company.CompanyDeviceResultBean;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.HomeCompanyDeviceContact;

public class HomeCompanyDevicePresenter extends BasePresenter<HomeCompanyDeviceContact.View> implements HomeCompanyDeviceContact.Presenter{

    public HomeCompanyDevicePresenter(HomeCompanyDeviceContact.View view) {
        super(view);
    }


    @Override
    public void queryDeviceListByCompanyId(
            String runStatus,String faultStatus,String online,
            Integer pageNo, Integer pageSize,String search) {
        setFinishRelease(false);
        GetRequest request =  RxNet.doGet(Api.API_MY_COMPANY_DEVICE)
                .cacheMode("NOCache")
                .params("pageNo",pageNo)
                .params("pageSize",pageSize);
        // For each of runStatus, faultStatus and online, a null or empty value or "-1" leaves the
        // parameter out. For example, runStatus "-1", faultStatus "2" and online "" send only
        // faultStatus=2 besides the paging values.
        if(!TextUtils.isEmpty(runStatus)&&!"-1".equals(runStatus)){
            request.params("runStatus",runStatus);
        }
        if(!TextUtils.isEmpty(faultStatus)&&!"-1".equals(faultStatus)){
            request.params("faultStatus",faultStatus);
        }
        if(!TextUtils.isEmpty(online)&&!"-1".equals(online)){
            request.params("online",online);
        }
        // search has no "-1" exclusion, so any non-empty text, even "-1", is sent.
        if(!TextUtils.isEmpty(search)){
            request.params("search",search);
        }
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if(!TextUtils.isEmpty(json)&&"-1".equals(json)){
                    return;
                }
                CompanyDeviceResultBean dataList = mGson.fromJson(json, CompanyDeviceResultBean.class);
                if(mView!=null){
                    mView.queryDeviceListByCompanyIdView(dataList);
                }
            }
        });
    }
}
