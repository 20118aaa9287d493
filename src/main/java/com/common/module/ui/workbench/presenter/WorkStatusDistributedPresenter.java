/*
 * Reads the per-status order counts in one GET without parameters, parses them into OrderStatus
 * entries and forwards them to the view.
 */
package com.common.module.ui.workbench.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;

import com.common.module.bean.order.OrderStatus;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.workbench.contact.WorkStatusDistributedContact;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * How many of the user's work orders are in each status, status 1 first.
 */
public class WorkStatusDistributedPresenter extends BasePresenter<WorkStatusDistributedContact.View> implements WorkStatusDistributedContact.Presenter {

    public WorkStatusDistributedPresenter(WorkStatusDistributedContact.View view) {
        super(view);
    }

    @Override
    public void queryWorkStatusDistributed() {
        doGetWithToken(RxNet.doGet(Api.API_ORDER_STUATUS_DISTRIBUTED)
                .cacheMode("NOCache"), new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                // A "-1" reply is dropped here, so queryWorkStatusDistributedView is not called
                // for it.
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }
                // No sorting happens here; the list keeps the order the server sent, and an empty
                // body gives null.
                List<OrderStatus> list = mGson.fromJson(result, new TypeToken<List<OrderStatus>>() {
                }.getType());
                if (mView != null) {
                    mView.queryWorkStatusDistributedView(list);
                }
            }
        });
    }
}
