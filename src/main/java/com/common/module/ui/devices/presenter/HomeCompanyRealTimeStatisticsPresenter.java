/*
 * Fetches real-time device statistics from API_MY_COMPANY_REALTIME_STATISTICS with one GET that
 * takes no parameters. It passes the parsed CompanyDeviceStatisticsBean to
 * queryCompanyRealTimeStatisticsView.
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.company.CompanyDeviceStatisticsBean;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.HomeCompanyRealTimeStatisticsContact;

public class HomeCompanyRealTimeStatisticsPresenter extends BasePresenter<HomeCompanyRealTimeStatisticsContact.View> implements HomeCompanyRealTimeStatisticsContact.Presenter {

    public HomeCompanyRealTimeStatisticsPresenter(HomeCompanyRealTimeStatisticsContact.View view) {
        super(view);
    }

    @Override
    public void queryCompanyRealTimeStatistics() {
        setFinishRelease(false);
        GetRequest request =  RxNet.doGet(Api.API_MY_COMPANY_REALTIME_STATISTICS)
                .cacheMode("NOCache");
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if(!TextUtils.isEmpty(json)&&"-1".equals(json)){
                    return;
                }
                // The whole body is parsed as a single object. Only a body of exactly "-1" is
                // filtered before this point, so any other body, an empty one included, reaches
                // Gson unchanged.
                CompanyDeviceStatisticsBean data = mGson.fromJson(json, CompanyDeviceStatisticsBean.class);
                if(mView!=null){
                    mView.queryCompanyRealTimeStatisticsView(data);
                }
            }
        });
    }
}
