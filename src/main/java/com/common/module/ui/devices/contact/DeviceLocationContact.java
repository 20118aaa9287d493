/*
 * Contract for a device's location: DeviceLocationPresenter answers queryDeviceLocation with a
 * parsed DeviceLocation and answers updateDeviceLocation with the server's raw reply string.
 */
package com.common.module.ui.devices.contact;

import com.common.module.bean.devices.DeviceLocation;
import com.common.module.ui.base.BaseView;

/**
 * Reads and changes a device's location.
 */
public class DeviceLocationContact {
    public interface View extends BaseView {
        void queryDeviceLocationView(DeviceLocation location);

        void updateDeviceLocationView(String result);
    }

    public interface Presenter {
        void queryDeviceLocation(String deviceId);

        /**
         * The coordinates travel as strings and are not parsed.
         */
        void updateDeviceLocation(String deviceId, String longitude, String latitude, String address);
    }
}
