package com.common.module.ui.workbench.contact;

import com.common.module.bean.faultalarm.FaultAlarmItem;
import com.common.module.bean.order.Order;
import com.common.module.bean.order.OrderVisit;
import com.common.module.ui.base.BaseView;

import java.util.List;

/**
 * An order's detail, the faults and alarms linked to it, and its last return visit.
 */
public class OrderDetailContact {
    public interface Presenter {
        void queryOrderDetail(String workId);

        void queryOrderBindFaultAlarmList(String faultAlarmIds);

        void queryOrderLastVisit(String workId);
    }

    public interface View extends BaseView {
        void queryOrderDetailView(Order order);

        /**
         * visit is null when the order has had none.
         */
        void queryOrderLastVisitView(OrderVisit visit);

        void queryOrderBindFaultAlarmListView(List<FaultAlarmItem> list);
    }
}
