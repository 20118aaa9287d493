/*
 * Pairs a detail query by work id with a view callback that receives the Order.
 */
package com.common.module.ui.workbench.contact;

import com.common.module.bean.order.Order;
import com.common.module.ui.base.BaseView;

public class OrderDetailByIdContact {
    public interface Presenter{
        void queryOrderDetail(String workId);
    }
    public interface View extends BaseView{
        void queryOrderDetailView(Order order);
    }
}
