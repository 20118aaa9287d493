/*
 * Pairs a presenter that looks up a reminder by company and files a report work with a view that
 * gets a message for the first and the created AreaReportItem for the second.
 */
package com.common.module.ui.workbench.contact;

import com.common.module.bean.order.AreaReportItem;
import com.common.module.ui.base.BaseView;

import java.util.List;

public class AreaReportContact {
    public interface Presenter {
        void queryReportReminnd(String companyId, Integer companyType);

        void addReportWorks(Integer type, String title, String description, List<String> path, Integer faultAlarmId, String ofdId, String sideId, String compId, String dispId);

    }

    public interface View extends BaseView {
        void queryReportReminndView(String msg);

        void addReportWorksView(AreaReportItem item);

    }
}
