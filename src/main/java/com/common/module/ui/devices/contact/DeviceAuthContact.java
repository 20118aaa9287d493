package com.common.module.ui.devices.contact;

import com.common.module.ui.base.BaseView;

/**
 * Asks whether the signed-in account may see a device; the view gets the bare answer.
 */
public class DeviceAuthContact {
    public interface View extends BaseView {
        void checkDeviceAuthView(String result);
    }

    public interface Presenter {
        void checkDeviceAuth(String deviceId);
    }
}
