/*
 * Pairs a report-work query filtered by start, end, type and fault id with a view callback that
 * receives the results as one AreaReportBean.
 */
package com.common.module.ui.workbench.contact;

import com.common.module.bean.order.AreaReportBean;
import com.common.module.ui.base.BaseView;

public class AreaReportListContact {
    public interface Presenter {
        void queryReportWorks(String start, String end, Integer type, Integer faultId);


    }

    public interface View extends BaseView {
        void queryReportWorksView(AreaReportBean areaReportBeans);

    }
}
