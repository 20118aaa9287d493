/*
 * Sends the date range, type and fault filter as query parameters, parses the reply into one
 * AreaReportBean and hands it to the view.
 */
package com.common.module.ui.workbench.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;

import com.common.module.bean.order.AreaReportBean;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.workbench.contact.AreaReportListContact;

/**
 * The area reports of the user's company, narrowed by the filters that are set.
 */
public class AreaReportListPresenter extends BasePresenter<AreaReportListContact.View> implements AreaReportListContact.Presenter {

    public AreaReportListPresenter(AreaReportListContact.View view) {
        super(view);
    }

    @Override
    public void queryReportWorks(String start, String end, Integer type, Integer faultId) {
        // All four filters are added as given, null ones included; how a null value is sent is up
        // to RxNet.
        doGetWithToken(RxNet.doGet(Api.API_REPORT_WORKS_LIST)
                .cacheMode("NOCache")
                .params("start", start)
                .params("end", end)
                .params("type", type)
                .params("faultId", faultId), new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                // A "-1" reply stops the callback, so the view hears nothing at all rather than
                // getting an empty bean.
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }
                // Gson returns null for an empty body, so queryReportWorksView can receive null.
                AreaReportBean bean = mGson.fromJson(result, AreaReportBean.class);
                if (mView != null) {
                    mView.queryReportWorksView(bean);
                }
            }
        });
    }
}
