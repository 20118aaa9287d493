package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.PostRequest;

import com.common.module.constants.Constants;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.CollectContact;

/**
 * Collects and un-collects through one endpoint, told the kind by businessType: the device, fault
 * and alarm codes of Constants for collect, the company's collectType for collectCompany. The
 * callers' codings overlap (productType 2 or 3 against the fault and alarm codes), so each method
 * maps its own.
 */
public class CollectPresenter extends BasePresenter<CollectContact.View> implements CollectContact.Presenter {

    public CollectPresenter(CollectContact.View view) {
        super(view);
    }

    @Override
    public void collect(String id, int type, int action) {
        PostRequest request = RxNet.doPost(Api.API_COLLECT).cacheMode("NOCache")
                .params("businessId", id)
                .params("operation", action);
        if (type == 101) {
            request.params("businessType", Constants.BUSINESS_TYPE_FAULT);
        } else if (type == 102) {
            request.params("businessType", Constants.BUSINESS_TYPE_ALARM);
        } else {
            request.params("businessType", Constants.BUSINESS_TYPE_DEVICE).params("productType", type);
        }
        send(request);
    }

    @Override
    public void collectCompany(String companyId, int collectType, int action) {
        send(RxNet.doPost(Api.API_COLLECT).cacheMode("NOCache")
                .params("businessId", companyId)
                .params("businessType", collectType)
                .params("operation", action));
    }

    private void send(PostRequest request) {
        setFinishRelease(false);
        doPostWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                if (mView != null) {
                    mView.collectView(json);
                }
            }
        });
    }
}
