/*
 * Builds a GET for one page of warning devices and adds a keyword filter only when one is given.
 * It then hands the parsed CompanyDeviceListBean to the view.
 */
package com.common.module.ui.mine.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.devices.CompanyDeviceListBean;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.mine.contact.DevicesWarningContact;

/**
 * 设备预警
 */
public class DevicesWarningPresenter extends BasePresenter<DevicesWarningContact.View> implements DevicesWarningContact.Presenter {

    public DevicesWarningPresenter(DevicesWarningContact.View view) {
        super(view);
    }

    @Override
    public void deviceEarlyWarningList(String keyword, int pageNo, int pageSize) {
        setFinishRelease(false);
        // pageNo and pageSize are always sent. The request is kept in a variable so a parameter
        // can be added conditionally.
        GetRequest request = RxNet.doGet(Api.API_DEVICE_EARLY_WARNING)
                .cacheMode("NOCache").params("pageNo", pageNo).params("pageSize", pageSize);
        // A null or empty keyword leaves out the parameter entirely instead of sending an empty
        // value.
        if (!TextUtils.isEmpty(keyword)) {
            request.params("keyword", keyword);
        }
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }
                // The whole body is parsed as one CompanyDeviceListBean; fields missing from the
                // JSON stay null in the bean.
                CompanyDeviceListBean data = mGson.fromJson(result, CompanyDeviceListBean.class);
                if (mView != null) {
                    mView.deviceEarlyWarningListView(data);
                }
            }
        });
    }
}
