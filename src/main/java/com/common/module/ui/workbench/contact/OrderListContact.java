/*
 * Pairs a paged order query with optional status, search and creation-time filters with a view
 * callback that receives an OrderBean. OrderListActivity implements this view and passes null for
 * both status and search key.
 */
package com.common.module.ui.workbench.contact;

import com.common.module.bean.order.OrderBean;
import com.common.module.ui.base.BaseView;

public class OrderListContact
{
    public interface Presenter
    {
        void queryOrderList(Integer pageNo, Integer pageSize, Integer workStatus, String searchKey, String minCreateTime, String maxCreateTime);


    }


    public interface View extends BaseView
    {
        void queryOrderListView(OrderBean orderBeans);

    }
}
