package com.common.module.ui.devices.contact;

import com.common.module.bean.devices.DevicesInfo;
import com.common.module.ui.base.BaseView;

/**
 * The information of a device that is not monitored (product type other than 1).
 */
public class DeviceDetailOtherContact {
    public interface View extends BaseView {

        void queryDeviceForOtherView(DevicesInfo devicesInfo);
    }

    public interface Presenter {
        void queryDeviceForOther(String deviceId);
    }
}
