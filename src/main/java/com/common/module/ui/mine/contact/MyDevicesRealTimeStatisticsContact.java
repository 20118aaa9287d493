/*
 * Pairs the view callback that receives device real-time statistics with the presenter call that
 * requests them.
 */
package com.common.module.ui.mine.contact;

import com.common.module.bean.devices.MyDeviceRealTimeStatisticsBean;
import com.common.module.ui.base.BaseView;

/**
 * 我的设备实时数据
 */
public class MyDevicesRealTimeStatisticsContact {
    public interface View extends BaseView {
        void myDevicesRealTimeStatisticsView(MyDeviceRealTimeStatisticsBean myDeviceRealTimeStatisticsBean);
    }

    public interface Presenter {
        void myDevicesRealTimeStatistics();
    }
}
