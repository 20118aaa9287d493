/*
 * Serves the work order detail screen with three independent GET queries: the order itself, the
 * fault and alarm records bound to it, and its most recent visit. Each query builds an uncached
 * request and sends it through doGetWithToken. Each ignores a "-1" response and otherwise parses
 * the body with the shared Gson before calling its own view method. No query reads another's
 * result, so they can be issued in any order and each result arrives on its own.
 */
package com.common.module.ui.workbench.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.faultalarm.FaultAlarmItem;
import com.common.module.bean.order.Order;
import com.common.module.bean.order.OrderVisit;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.workbench.contact.OrderDetailContact;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class OrderDetailPresenter extends BasePresenter<OrderDetailContact.View> implements OrderDetailContact.Presenter {

    public OrderDetailPresenter(OrderDetailContact.View view) {
        super(view);
    }

    @Override
    public void queryOrderDetail(String workId) {
        setFinishRelease(false);

        GetRequest getRequest = RxNet.doGet(Api.API_ORDER_DETAIL)
                .cacheMode("NOCache")
                .params("workId",workId);

        doGetWithToken(getRequest, new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }

                Order orderBean = mGson.fromJson(result,Order.class);

                if (mView != null)
                    mView.queryOrderDetailView(orderBean);
            }
        });
    }

    @Override
    public void queryOrderBindFaultAlarmList(String faultAlarmIds) {

        setFinishRelease(false);

        // The ids go to the server as a single keys parameter, exactly as passed. Any joining of
        // several ids into that one string is left to the caller.
        GetRequest getRequest = RxNet.doGet(Api.API_FAULT_ALARM_BY_ORDER)
                .cacheMode("NOCache")
                .params("keys",faultAlarmIds);

        doGetWithToken(getRequest, new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {

                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }

                // The body is parsed as a JSON array. The TypeToken keeps the List<FaultAlarmItem>
                // element type, which a plain class literal would lose to erasure.
                List<FaultAlarmItem> faultAlarmList = mGson.fromJson(result,new TypeToken<List<FaultAlarmItem>>(){}.getType());
                if (mView != null)
                    mView.queryOrderBindFaultAlarmListView(faultAlarmList);
            }
        });
    }

    @Override
    public void queryOrderLastVisit(String workId) {

        setFinishRelease(false);

        GetRequest getRequest = RxNet.doGet(Api.API_ORDER_VISIT)
                .cacheMode("NOCache")
                .params("workId",workId);

        doGetWithToken(getRequest, new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {

                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }

                // A body of "0" is not parsed. The view then receives null instead of an
                // OrderVisit, so queryOrderLastVisitView has to accept null.
                OrderVisit orderVisit = null;
                if (!"0".equals(result))
                    orderVisit = mGson.fromJson(result,OrderVisit.class);
                if (mView != null)
                    mView.queryOrderLastVisitView(orderVisit);
            }
        });

    }

}
