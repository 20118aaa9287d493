/*
 * View/presenter pair for pinning a device. The presenter pins, unpins or queries the pin state by
 * device id, and the view gets string results.
 */
package com.common.module.ui.devices.contact;

import com.common.module.ui.base.BaseView;

public class DeviceTopContact {
    public interface View extends BaseView {
        void deviceTop(String url);

        void queryDeviceTopView(String result);
    }

    public interface Presenter {
        void deviceTop(String deviceId);
        void cancelDeviceTop(String deviceId);
        void queryDeviceTop(String deviceId);

    }
}
