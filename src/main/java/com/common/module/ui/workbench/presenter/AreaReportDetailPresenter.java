/*
 * Fetches one area report by appending its id to the detail endpoint. It parses the reply with
 * Gson into an AreaReportItem and passes it to the view when one is attached.
 */
package com.common.module.ui.workbench.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;

import com.common.module.bean.order.AreaReportItem;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.workbench.contact.AreaReportDetailContact;

/**
 * One area report by its id.
 */
public class AreaReportDetailPresenter extends BasePresenter<AreaReportDetailContact.View> implements AreaReportDetailContact.Presenter {

    public AreaReportDetailPresenter(AreaReportDetailContact.View view) {
        super(view);
    }

    @Override
    public void queryReportWorkDetailById(String id) {
        // The id is joined straight onto the path with no separator added, so an id of 12 requests
        // API_REPORT_WORKS_DETAIL followed by 12.
        doGetWithToken(RxNet.doGet(Api.API_REPORT_WORKS_DETAIL + id)
                .cacheMode("NOCache"), new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                // A body of exactly "-1" ends the callback without reaching the view. A null or
                // empty body goes on to Gson, which yields null.
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }
                AreaReportItem item = mGson.fromJson(result, AreaReportItem.class);
                // mView can be null, and then the parsed item is dropped.
                if (mView != null) {
                    mView.queryReportWorkDetailView(item);
                }
            }
        });
    }
}
