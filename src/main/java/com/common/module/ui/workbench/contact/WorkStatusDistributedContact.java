/*
 * Pairs a query for how orders are distributed over work statuses with a view callback that
 * receives a list of OrderStatus, the item type WorkBenchHeaderListAdapter binds.
 */
package com.common.module.ui.workbench.contact;

import com.common.module.bean.order.OrderStatus;
import com.common.module.ui.base.BaseView;

import java.util.List;

public class WorkStatusDistributedContact
{
    public interface Presenter
    {
        void queryWorkStatusDistributed();
    }

    public interface View extends BaseView
    {
        void queryWorkStatusDistributedView(List<OrderStatus> orderStatusList);
    }
}
