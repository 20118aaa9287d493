/*
 * View/presenter pair: queryCompanyRealTimeStatistics takes no arguments, and the statistics bean
 * it produces is handed to the view through queryCompanyRealTimeStatisticsView.
 */
package com.common.module.ui.devices.contact;

import com.common.module.bean.company.CompanyDeviceStatisticsBean;
import com.common.module.ui.base.BaseView;

public class HomeCompanyRealTimeStatisticsContact {
    public interface View extends BaseView {


        void queryCompanyRealTimeStatisticsView(CompanyDeviceStatisticsBean result);
    }

    public interface Presenter {
        void queryCompanyRealTimeStatistics();

    }
}
