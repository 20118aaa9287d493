/*
 * Contract for a device's live data screen: the Presenter asks for telemetry and for remote
 * signals by device id; the View gets telemetry as DeviceBaseInfoVo rows, the type
 * DeviceBaseInfoAdapter shows, and remote signals as one DeviceRemoteBean.
 */
package com.common.module.ui.devices.contact;

import com.common.module.bean.devices.DeviceBaseInfoVo;
import com.common.module.bean.devices.DeviceRemoteBean;
import com.common.module.ui.base.BaseView;

import java.util.List;

/**
 * A device's current measured values (telemetry) and its remote signal groups.
 */
public class DevicesRealTimeContact {
    public interface View extends BaseView {
        void realTimeTelemetryView(List<DeviceBaseInfoVo> values);

        void realTimeRemoteCommunicationView(DeviceRemoteBean remote);
    }

    public interface Presenter {
        void getRealTimeTelemetry(String deviceId);

        void getRealTimeRemoteCommunication(String deviceId);
    }
}
