/*
 * Fetches a company's detail and one page of its devices with GET requests sent through
 * doGetWithToken. Gson parses each JSON reply into a Company or a CompanyDeviceListBean, and the
 * result goes to the matching view callback. The two calls share no state in this class, and a
 * reply of exactly "-1" is dropped, so the view hears nothing.
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.company.Company;
import com.common.module.bean.devices.CompanyDeviceListBean;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.CompanyDeviceContact;

/**
 * A company's detail and its devices, a page at a time.
 */
public class CompanyDevicePresenter extends BasePresenter<CompanyDeviceContact.View> implements CompanyDeviceContact.Presenter {

    public CompanyDevicePresenter(CompanyDeviceContact.View view) {
        super(view);
    }

    @Override
    public void getCompanyDetailById(String companyId) {
        setFinishRelease(false);
        // The company id is appended straight to the detail path rather than sent as a query
        // parameter.
        GetRequest request = RxNet.doGet(Api.API_COMPANIES_DETAIL + companyId)
                .cacheMode("NOCache");
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                // A body of exactly "-1" stops here; any other body, an empty one included, goes
                // on to parsing, and Gson yields null for an empty body.
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                Company data = mGson.fromJson(json, Company.class);
                if (mView != null) {
                    mView.getCompanyDetailByIdView(data);
                }
            }
        });
    }

    @Override
    public void queryDeviceListByCompanyId(String companyId, Integer collectType, Integer pageNo, Integer pageSize) {
        setFinishRelease(false);
        // All four values go out as query parameters; collectType and the paging values are passed
        // through without checks.
        GetRequest request = RxNet.doGet(Api.API_DEVICES_LIST_BY_COMPANYID)
                .cacheMode("NOCache")
                .params("companyId", companyId)
                .params("collectType", collectType)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize);
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                CompanyDeviceListBean data = mGson.fromJson(json, CompanyDeviceListBean.class);
                if (mView != null) {
                    mView.queryDeviceListByCompanyIdView(data);
                }
            }
        });
    }
}
