/*
 * Requests one page of a device's linked orders and passes the parsed OrderBean to the view.
 * pageNo, pageSize and deviceId are sent as query parameters exactly as given, with no defaults or
 * range checks. The reply then takes the path the other presenters use: a "-1" body is ignored,
 * and anything else is parsed by mGson and delivered if mView is still set.
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.order.OrderBean;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.DevicesLinkOrderContact;

/**
 * Loads the orders of one device from the work list.
 */
public class DevicesLinkOrderPresenter extends BasePresenter<DevicesLinkOrderContact.View> implements DevicesLinkOrderContact.Presenter {

    public DevicesLinkOrderPresenter(DevicesLinkOrderContact.View view) {
        super(view);
    }

    @Override
    public void queryDevicesLinkOrder(Integer pageNo, Integer pageSize, String deviceId) {
        setFinishRelease(false);
        // The Integer arguments go straight into params unchanged, so the server sees whatever
        // page numbering the caller uses.
        GetRequest request = RxNet.doGet(Api.API_DEVICE_LINK_ORDER)
                .cacheMode("NOCache")
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .params("deviceId", deviceId);
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                OrderBean data = mGson.fromJson(json, OrderBean.class);
                if (mView != null) {
                    mView.queryDevicesLinkOrderView(data);
                }
            }
        });
    }
}
