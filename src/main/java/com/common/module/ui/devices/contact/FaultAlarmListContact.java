package com.common.module.ui.devices.contact;

import com.common.module.bean.faultalarm.FaultAlarmBean;
import com.common.module.ui.base.BaseView;

/**
 * Paged fault or alarm lists, optionally by keyword.
 */
public class FaultAlarmListContact {
    public interface View extends BaseView {

        void faultAlarmListView(FaultAlarmBean result);
    }

    public interface Presenter {
        /**
         * type: 1 or 101 for faults, 2 or 102 for alarms; keyword, deviceId and status may be null.
         */
        void queryFaultOrAlarmListByKeyword(Integer pageNo, Integer pageSize, Integer type, String keyword, String deviceId, String status);
    }
}
