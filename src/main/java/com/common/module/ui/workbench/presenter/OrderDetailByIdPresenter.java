/*
 * Fetches a single work order by its id with an uncached GET. It hands the view the Order that
 * Gson parses from the response. The request and parsing match queryOrderDetail in
 * OrderDetailPresenter, but the result goes to the OrderDetailByIdContact view.
 */
package com.common.module.ui.workbench.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.order.Order;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.workbench.contact.OrderDetailByIdContact;

public class OrderDetailByIdPresenter extends BasePresenter<OrderDetailByIdContact.View> implements OrderDetailByIdContact.Presenter {

    public OrderDetailByIdPresenter(OrderDetailByIdContact.View view) {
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
                // Only the exact string "-1" is filtered out. The parsed Order is delivered only
                // while mView is non-null.
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }

                Order orderBean = mGson.fromJson(result,Order.class);

                if (mView != null)
                    mView.queryOrderDetailView(orderBean);
            }
        });
    }


}
