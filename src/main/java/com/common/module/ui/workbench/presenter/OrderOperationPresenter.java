/*
 * Performs the state changes on a work order: back, dispatch, execute, cancel, complete, finish
 * service and examine. Each method builds one uncached request, sends it through doPostWithToken
 * or doPutWithToken, and forwards the raw response string to the matching view method. Only a "-1"
 * reply is dropped. Back is a POST with parameters, dispatch is a PUT with a JSON body, and the
 * rest are PUTs with parameters; all of those except cancel set isPutParamsEncoded(true). No
 * method parses the response, so each view method gets the string exactly as received.
 */
package com.common.module.ui.workbench.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.PostRequest;
import cn.velrovo.rxnet.request.PutRequest;

import com.common.module.bean.order.StaffVo;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.workbench.contact.OrderOperationContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderOperationPresenter extends BasePresenter<OrderOperationContact.View> implements OrderOperationContact.Presenter {

    public OrderOperationPresenter(OrderOperationContact.View view) {
        super(view);
    }

    @Override
    public void backOrder(String workId, String desc) {
        setFinishRelease(false);
        // Back is the one operation in this class sent as a POST; the others use PUT.
        PostRequest postRequest = RxNet.doPost(Api.API_ORDER_BACK)
                .cacheMode("NOCache")
                .params("workId", workId)
                .params("desc", desc);
        doPostWithToken(postRequest, new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }

                if (mView != null)
                    mView.backOrderView(result);
            }
        });
    }

    @Override
    public void dispatchOrder(String workId, ArrayList<StaffVo> staffVos, long expCompleteTime,String desc, String customer, String customerPhone) {

        // The staff list is a collection of objects, which flat parameters cannot carry. So all
        // fields are collected in a map and serialized with the shared Gson into one JSON body,
        // with each StaffVo as an object inside the staffVOS array.
        Map<String,Object> params = new HashMap<>();
        params.put("workId",workId);
        params.put("staffVOS",staffVos);
        // The expected completion time is a primitive long, so it goes into the map as a number
        // and is never null. The string fields are passed on as the caller gave them.
        params.put("expCompleteTime",expCompleteTime);
        params.put("customer",customer);
        params.put("customerPhone",customerPhone);
        params.put("desc",desc);

        setFinishRelease(false);
        PutRequest putRequest = RxNet.doPut(Api.API_ORDER_DISPATCH)
                .cacheMode("NOCache")
                .upJson(mGson.toJson(params));

        doPutWithToken(putRequest, new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }

                if (mView != null)
                    mView.dispatchOrderView(result);
            }
        });

    }

    @Override
    public void executeOrder(String workId, Integer executeType, String remark, String customer, String customerPhone) {

        setFinishRelease(false);
        // isPutParamsEncoded(true) is set on execute, complete, finish service and examine, but
        // not on cancel.
        PutRequest putRequest = RxNet.doPut(Api.API_ORDER_EXECUTE)
                .isPutParamsEncoded(true)
                .cacheMode("NOCache")
                .params("workId",workId)
                .params("executeType",executeType)
                .params("remark",remark)
                .params("customer",customer)
                .params("customerPhone",customerPhone);

          doPutWithToken(putRequest, new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }

                if (mView != null)
                    mView.executeOrderView(result);
            }
        });

    }

    @Override
    public void cancelOrder(String workId) {

        setFinishRelease(false);
        // Cancel sends only the order id, and it is the one parameter PUT here that does not set
        // isPutParamsEncoded.
        PutRequest putRequest = RxNet.doPut(Api.API_ORDER_CANCEL)
                .cacheMode("NOCache")
                .params("workId",workId);

        doPutWithToken(putRequest, new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }

                if (mView != null)
                    mView.cancelOrderView(result);
            }
        });
    }

    @Override
    public void completedOrder(String workId, String desc, String addr, String lang, String lat, String imgs) {

        setFinishRelease(false);
        // The address and the two coordinate strings, lang and lat, are sent as separate
        // parameters. imgs is a single string, so several image references must be joined by the
        // caller before this call.
        PutRequest putRequest = RxNet.doPut(Api.API_ORDER_COMPLETED)
                .isPutParamsEncoded(true)
                .cacheMode("NOCache")
                .params("workId",workId)
                .params("desc",desc)
                .params("addr",addr)
                .params("lang",lang)
                .params("lat",lat)
                .params("imgs",imgs);

        doPutWithToken(putRequest, new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }

                if (mView != null)
                    mView.completedOrderView(result);
            }
        });
    }

    @Override
    public void finishService(String workId, Integer problem,String desc, String addr, String lang, String lat, String imgs) {

        setFinishRelease(false);
        // This builds the same request as completedOrder plus the problem flag.
        PutRequest putRequest = RxNet.doPut(Api.API_ORDER_FINISH_SERVICE)
                .isPutParamsEncoded(true)
                .cacheMode("NOCache")
                .params("workId",workId)
                .params("problem",problem)
                .params("desc",desc)
                .params("addr",addr)
                .params("lang",lang)
                .params("lat",lat)
                .params("imgs",imgs);

        // The reply goes to finishServiceView rather than completedOrderView, so the view can tell
        // the two outcomes apart even though the requests differ only by problem.
        doPutWithToken(putRequest, new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }

                if (mView != null)
                    mView.finishServiceView(result);
            }
        });
    }

    @Override
    public void examineOrder(String workId, Integer pass, String desc) {

        setFinishRelease(false);
        // The presenter does not check pass; a null or any integer is sent as given.
        PutRequest putRequest = RxNet.doPut(Api.API_ORDER_EXAMINE)
                .isPutParamsEncoded(true)
                .cacheMode("NOCache")
                .params("workId",workId)
                .params("pass",pass)
                .params("desc",desc);

        doPutWithToken(putRequest, new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                // As in every handler in this class, the raw string is handed over untouched.
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }

                if (mView != null)
                    mView.examineOrderView(result);
            }
        });
    }



}
