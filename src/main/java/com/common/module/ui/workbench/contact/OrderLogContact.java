/*
 * Pairs the presenter's request for one work order's log, keyed by workId, with the view callback
 * that receives the parsed list.
 */
package com.common.module.ui.workbench.contact;

import com.common.module.bean.order.OrderLog;
import com.common.module.ui.base.BaseView;

import java.util.List;

/**
 * An order's operation log.
 */
public class OrderLogContact {
    public interface Presenter {
        void queryOrderLog(String workId);
    }

    public interface View extends BaseView {
        void queryOrderLogView(List<OrderLog> logs);
    }
}
