/*
 * Pairs a presenter query for one report work by id with a view callback that receives its
 * AreaReportItem.
 */
package com.common.module.ui.workbench.contact;

import com.common.module.bean.order.AreaReportItem;
import com.common.module.ui.base.BaseView;

public class AreaReportDetailContact {
    public interface Presenter {
        void queryReportWorkDetailById(String id);

    }

    public interface View extends BaseView {
        void queryReportWorkDetailView(AreaReportItem item);

    }
}
