/*
 * Loads a page of work orders with optional filters. Page number and size are always sent. Each
 * filter is added only when it carries a usable value. The response is parsed into an OrderBean
 * and passed to the view unless it is "-1" or mView is null.
 */
package com.common.module.ui.workbench.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.order.OrderBean;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.workbench.contact.OrderListContact;

public class OrderListPresenter extends BasePresenter<OrderListContact.View> implements OrderListContact.Presenter {

    public OrderListPresenter(OrderListContact.View view) {
        super(view);
    }

    @Override
    public void queryOrderList(Integer pageNo, Integer pageSize,
                               Integer workStatus, String searchKey,
                               String minCreateTime, String maxCreateTime) {
        GetRequest getRequest = RxNet.doGet(Api.API_ORDER_LIST)
                .cacheMode("NOCache")
                .params("pageNo",pageNo)
                .params("pageSize",pageSize);

        // A null or zero work status means no status filter. For example, workStatus 0, an empty
        // search key and a minCreateTime of "0" send only pageNo and pageSize.
        if (workStatus != null && workStatus.intValue() != 0)
            getRequest.params("workStatus", workStatus);
        if (!TextUtils.isEmpty(searchKey)) {
            getRequest.params("searchKey", searchKey);
        }
        // Both time bounds treat an empty string and "0" as unset. Either one omits that bound and
        // leaves that side of the range open.
        if (!TextUtils.isEmpty(minCreateTime) && !"0".equals(minCreateTime)) {
            getRequest.params("minCreateTime", minCreateTime);
        }
        if (!TextUtils.isEmpty(maxCreateTime) && !"0".equals(maxCreateTime)) {
            getRequest.params("maxCreateTime", maxCreateTime);
        }
        doGetWithToken(getRequest, new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }

                OrderBean orderBean = mGson.fromJson(result,OrderBean.class);

                if (mView != null)
                    mView.queryOrderListView(orderBean);
            }
        });
    }
}
