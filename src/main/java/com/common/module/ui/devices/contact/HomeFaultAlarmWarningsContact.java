/*
 * View/presenter pair: getFaultOrAlarmWarnings takes no arguments, and the view receives the
 * resulting fault/alarm items as one list.
 */
package com.common.module.ui.devices.contact;

import com.common.module.bean.faultalarm.FaultAlarmItem;
import com.common.module.ui.base.BaseView;

import java.util.List;

public class HomeFaultAlarmWarningsContact {
    public interface View extends BaseView {


        void getFaultOrAlarmWarningsView(List<FaultAlarmItem> result);
    }

    public interface Presenter {
        void getFaultOrAlarmWarnings();

    }
}
