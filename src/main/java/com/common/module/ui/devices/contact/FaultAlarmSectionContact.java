package com.common.module.ui.devices.contact;

import com.common.module.bean.devices.DeviceBaseInfoVo;
import com.common.module.ui.base.BaseView;

import java.util.List;

/**
 * The device's readings around a fault or alarm (its section).
 */
public class FaultAlarmSectionContact {
    public interface View extends BaseView {
        void sectionView(List<DeviceBaseInfoVo> rows);
    }

    public interface Presenter {
        /**
         * type: 101 fault, 102 alarm.
         */
        void getSection(String faultAlarmId, int type);
    }
}
