/*
 * Loads company data for the view through four GET requests: a paged name search, one company's
 * detail, one company's contracts, and a contract list from a fixed endpoint that takes no id.
 * Each method sets up its request and sends it with doGetWithToken. Each callback parses the JSON
 * with the inherited mGson and then calls the matching view method. Both contract loaders report
 * through getCompanyContractView, so the callback alone does not show the view which of them
 * answered.
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.company.Company;
import com.common.module.bean.company.CompanyListBean;
import com.common.module.bean.devices.Contract;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.CompanyContact;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CompanyPresenter extends BasePresenter<CompanyContact.View> implements CompanyContact.Presenter{

    public CompanyPresenter(CompanyContact.View view) {
        super(view);
    }

    @Override
    public void getCompanyList(String searchKey, Integer pageIndex, Integer pageSize) {
        setFinishRelease(false);
        // The search key goes out as "name" and paging as "page" and "size". Other presenters in
        // this package use pageNo and pageSize instead.
        GetRequest request =  RxNet.doGet(Api.API_COMPANIES_SEARCH)
                .cacheMode("NOCache")
                .params("name",searchKey)
                .params("page",pageIndex)
                .params("size",pageSize);
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if(!TextUtils.isEmpty(json)&&"-1".equals(json)){
                    return;
                }
                CompanyListBean data = mGson.fromJson(json, CompanyListBean.class);
                if(mView!=null){
                    mView.getCompanyListView(data);
                }
            }
        });
    }

    @Override
    public void getCompanyDetail(String companyId) {
        setFinishRelease(false);
        // companyId is joined straight after the endpoint constant with nothing between them. A
        // null id becomes the literal text null in the path.
        GetRequest request =  RxNet.doGet(Api.API_COMPANIES_DETAIL + companyId)
                .cacheMode("NOCache");
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if(!TextUtils.isEmpty(json)&&"-1".equals(json)){
                    return;
                }
                Company data = mGson.fromJson(json, Company.class);
                if(mView!=null){
                    mView.getCompanyDetailView(data);
                }
            }
        });
    }

    @Override
    public void getCompanyContracts(String companyId) {
        setFinishRelease(false);
        // The path is the constant, then companyId, then /contracts, so for id 7 the request ends
        // in 7/contracts.
        GetRequest request =  RxNet.doGet(Api.API_COMPANIES_CONTRACTS_LIST + companyId + "/contracts")
                .cacheMode("NOCache");
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if(!TextUtils.isEmpty(json)&&"-1".equals(json)){
                    return;
                }
                // The anonymous TypeToken subclass keeps the List<Contract> element type, so Gson
                // builds Contract objects rather than generic maps.
                List<Contract> data = mGson.fromJson(json, new TypeToken<List<Contract>>() {}.getType());
                if(mView!=null){
                    mView.getCompanyContractView(data);
                }
            }
        });
    }
    /**
     * Needs no company id: it reads the fixed API_COMPANY_CONTRACTS endpoint, yet it reports
     * through the same getCompanyContractView as the id-based overload.
     */
    public void getCompanyContracts(){
        setFinishRelease(false);
        GetRequest request =  RxNet.doGet(Api.API_COMPANY_CONTRACTS)
                .cacheMode("NOCache");
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if(!TextUtils.isEmpty(json)&&"-1".equals(json)){
                    return;
                }
                List<Contract> data = mGson.fromJson(json, new TypeToken<List<Contract>>() {}.getType());
                if(mView!=null){
                    mView.getCompanyContractView(data);
                }
            }
        });
    }
}
