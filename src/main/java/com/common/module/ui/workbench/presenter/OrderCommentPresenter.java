/*
 * Submits a rating for a work order. commentOrder posts the order id, a satisfaction value and a
 * description as an uncached POST. It passes the raw response string straight to the view without
 * parsing it.
 */
package com.common.module.ui.workbench.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.PostRequest;

import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.workbench.contact.OrderCommentContact;

public class OrderCommentPresenter extends BasePresenter<OrderCommentContact.View> implements OrderCommentContact.Presenter {

    public OrderCommentPresenter(OrderCommentContact.View view) {
        super(view);
    }

    @Override
    public void commentOrder(String workId, Integer satisfaction,String desc) {
        setFinishRelease(false);

        PostRequest postRequest = RxNet.doPost(Api.API_ORDER_COMMENT)
                .cacheMode("NOCache")
                .params("workId",workId)
                .params("satisfaction",satisfaction)
                .params("desc",desc);

        doPostWithToken(postRequest, new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                // A "-1" response is dropped. Anything else, even an empty body, reaches
                // commentOrderView unchanged, as long as mView is non-null.
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }

                if (mView != null)
                    mView.commentOrderView(result);
            }
        });
    }
}
