/*
 * Pairs a paged query of recent fault alarms by type with a view callback that receives the page
 * as a FaultAlarmBean.
 */
package com.common.module.ui.workbench.contact;

import com.common.module.bean.faultalarm.FaultAlarmBean;
import com.common.module.ui.base.BaseView;

public class FaultAlarmLastListContact {
    public interface Presenter {
        void queryLastFaultAlarmList(Integer page, Integer pageSize, Integer type);


    }

    public interface View extends BaseView {
        void lastFaultAlarmListView(FaultAlarmBean faultAlarmBean);

    }
}
