/*
 * Two calls share one pattern. queryReportReminnd reads a reminder for a company and passes the
 * raw body text to the view. addReportWorks sends a new report's fields as request parameters and
 * passes the server's reply, parsed as an AreaReportItem, back to the view.
 */
package com.common.module.ui.workbench.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;

import com.common.module.bean.order.AreaReportItem;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.workbench.contact.AreaReportContact;

import java.util.List;

/**
 * Creates area reports, and reads the reminder shown while one is written.
 */
public class AreaReportPresenter extends BasePresenter<AreaReportContact.View> implements AreaReportContact.Presenter {

    public AreaReportPresenter(AreaReportContact.View view) {
        super(view);
    }

    @Override
    public void queryReportReminnd(String companyId, Integer companyType) {
        // companyId and companyType together choose whose reminder is read.
        doGetWithToken(RxNet.doGet(Api.API_REPORT_WORKS_REMIND)
                .cacheMode("NOCache")
                .params("companyId", companyId)
                .params("companyType", companyType), new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }
                // The body is not parsed here; the view receives the text itself.
                if (mView != null) {
                    mView.queryReportReminndView(result);
                }
            }
        });
    }

    @Override
    public void addReportWorks(Integer type, String title, String description, List<String> path, Integer faultAlarmId, String ofdId, String sideId, String compId, String dispId) {
        // path arrives as a list and is sent as one comma-joined string: ["a.jpg", "b.jpg"]
        // becomes "a.jpg,b.jpg", an empty list becomes "", and null stays null.
        doPostWithToken(RxNet.doPost(Api.API_REPORT_WORKS)
                .cacheMode("NOCache")
                .params("type", type)
                .params("title", title)
                .params("description", description)
                .params("path", path == null ? null : TextUtils.join(",", path))
                .params("faultAlarmId", faultAlarmId)
                .params("ofdId", ofdId)
                .params("sideId", sideId)
                .params("compId", compId)
                .params("dispId", dispId), new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                // A body of "-1" ends the callback, so addReportWorksView is not called for it.
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }
                // The reply is parsed as the created AreaReportItem; an empty reply gives null.
                AreaReportItem item = mGson.fromJson(result, AreaReportItem.class);
                if (mView != null) {
                    mView.addReportWorksView(item);
                }
            }
        });
    }
}
