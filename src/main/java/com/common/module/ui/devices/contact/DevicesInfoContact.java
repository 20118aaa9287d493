package com.common.module.ui.devices.contact;

import com.common.module.bean.devices.DevicesBaseInfoBean;
import com.common.module.bean.devices.DevicesInfo;
import com.common.module.ui.base.BaseView;

/**
 * A device's header info and its base info rows, both by device id.
 */
public class DevicesInfoContact {
    public interface View extends BaseView {
        void getDevicesInfoView(DevicesInfo devicesInfo);

        void getDevicesBaseInfoView(DevicesBaseInfoBean devicesBaseInfoBean);
    }

    public interface Presenter {
        void getDevicesInfo(String deviceId);

        void getDevicesBaseInfo(String deviceId);
    }
}
