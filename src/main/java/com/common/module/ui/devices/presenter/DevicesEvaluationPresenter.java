/*
 * Loads a device's assessment figures and its trend curve with two separate GET requests keyed by
 * device id. The assessment reply is a JSON array parsed into DeviceBaseInfoVo rows, and the trend
 * reply is one object parsed into MeasureStatusItem. Each result goes to its own view callback,
 * and the two calls may be made in either order.
 */
package com.common.module.ui.devices.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.devices.DeviceBaseInfoVo;
import com.common.module.bean.devices.MeasureStatusItem;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.devices.contact.DevicesEvaluationContact;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Assessment figures (getDeviceAssessData) and the trend curve (device-evaluate/trend-chart).
 */
public class DevicesEvaluationPresenter extends BasePresenter<DevicesEvaluationContact.View> implements DevicesEvaluationContact.Presenter {

    public DevicesEvaluationPresenter(DevicesEvaluationContact.View view) {
        super(view);
    }

    @Override
    public void getDeviceAssessData(String deviceId) {
        setFinishRelease(false);
        GetRequest request = RxNet.doGet(Api.API_DEVICES_ASSESSDATA).cacheMode("NOCache").params("deviceId", deviceId);
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                // A body of exactly "-1" returns early, so the view gets no rows at all.
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                // The TypeToken carries the List<DeviceBaseInfoVo> element type past erasure so
                // Gson builds the right objects; an empty body would give null, not an empty list.
                List<DeviceBaseInfoVo> data = mGson.fromJson(json, new TypeToken<List<DeviceBaseInfoVo>>(){}.getType());
                if (mView != null) {
                    mView.deviceAssessDataView(data);
                }
            }
        });
    }

    @Override
    public void getTrendChart(String deviceId) {
        setFinishRelease(false);
        GetRequest request = RxNet.doGet(Api.API_DEVICES_TREND_CHART).cacheMode("NOCache").params("deviceId", deviceId);
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                // Unlike the assessment, the trend arrives as a single object.
                MeasureStatusItem data = mGson.fromJson(json, MeasureStatusItem.class);
                if (mView != null) {
                    mView.trendChartView(data);
                }
            }
        });
    }
}
