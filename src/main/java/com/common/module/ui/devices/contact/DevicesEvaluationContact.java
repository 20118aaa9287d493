/*
 * Contract for a device evaluation screen, implemented by DevicesEvaluationPresenter: the
 * assessment arrives as a list of DeviceBaseInfoVo rows and the trend curve as one
 * MeasureStatusItem, both requested by device id.
 */
package com.common.module.ui.devices.contact;

import com.common.module.bean.devices.DeviceBaseInfoVo;
import com.common.module.bean.devices.MeasureStatusItem;
import com.common.module.ui.base.BaseView;

import java.util.List;

/**
 * A device's assessment figures and its trend curve.
 */
public class DevicesEvaluationContact {
    public interface View extends BaseView {
        void deviceAssessDataView(List<DeviceBaseInfoVo> rows);

        void trendChartView(MeasureStatusItem trend);
    }

    public interface Presenter {
        void getDeviceAssessData(String deviceId);

        void getTrendChart(String deviceId);
    }
}
