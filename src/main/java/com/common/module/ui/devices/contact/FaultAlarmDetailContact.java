package com.common.module.ui.devices.contact;

import com.common.module.bean.faultalarm.FaultAlarmItem;
import com.common.module.bean.faultalarm.FaultAlarmSolution;
import com.common.module.ui.base.BaseView;

import java.util.List;

/**
 * One fault or alarm: its detail, its solution and its status change.
 */
public class FaultAlarmDetailContact {
    public interface View extends BaseView {
        void getFaultAlarmDetailView(List<FaultAlarmItem> faultAlarmItemList);

        void getFaultAlarmSolutionView(FaultAlarmSolution faultAlarmSolution);

        void updateFaultStatusView(String result);
    }

    public interface Presenter {
        /**
         * faultAlarmType: 102 for an alarm, anything else a fault.
         */
        void getFaultAlarmDetailByIds(String faultAlarmIds, Integer faultAlarmType);

        /**
         * faultAlarmType: 1 fault, 2 alarm.
         */
        void getFaultAlarmSolution(String faultAlarmId, Integer faultAlarmType);

        /**
         * type: 1 fault, anything else an alarm.
         */
        void updateFaultStatus(String id, Integer status, Integer type);
    }
}
