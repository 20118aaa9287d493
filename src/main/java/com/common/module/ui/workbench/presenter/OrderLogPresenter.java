/*
 * Asks the order-log endpoint for the entries of one workId and hands the parsed List<OrderLog> to
 * the view.
 */
package com.common.module.ui.workbench.presenter;

import cn.velrovo.rxnet.RxNet;

import com.common.module.bean.order.OrderLog;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.workbench.contact.OrderLogContact;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class OrderLogPresenter extends BasePresenter<OrderLogContact.View> implements OrderLogContact.Presenter {

    public OrderLogPresenter(OrderLogContact.View view) {
        super(view);
    }

    @Override
    public void queryOrderLog(String workId) {
        doGetWithToken(RxNet.doGet(Api.API_ORDER_LOG)
                .cacheMode("NOCache")
                .params("workId", workId), new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                // The anonymous TypeToken keeps the list's element type at runtime, so Gson builds
                // OrderLog objects. The body goes straight to Gson with no "-1" check, and an
                // empty body gives a null list.
                List<OrderLog> logs = mGson.fromJson(result, new TypeToken<List<OrderLog>>() {
                }.getType());
                if (mView != null) {
                    mView.queryOrderLogView(logs);
                }
            }
        });
    }
}
