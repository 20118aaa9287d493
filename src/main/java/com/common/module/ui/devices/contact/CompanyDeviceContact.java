/*
 * Contract for a company device screen: CompanyDevicePresenter implements the Presenter side,
 * answering getCompanyDetailById through getCompanyDetailByIdView and queryDeviceListByCompanyId
 * through queryDeviceListByCompanyIdView.
 */
package com.common.module.ui.devices.contact;

import com.common.module.bean.company.Company;
import com.common.module.bean.devices.CompanyDeviceListBean;
import com.common.module.ui.base.BaseView;

/**
 * One company's detail and its paged device list.
 */
public class CompanyDeviceContact {
    public interface View extends BaseView {

        void getCompanyDetailByIdView(Company company);

        void queryDeviceListByCompanyIdView(CompanyDeviceListBean result);
    }

    public interface Presenter {
        void getCompanyDetailById(String companyId);

        /**
         * collectType goes to the server as given, alongside the paging values.
         */
        void queryDeviceListByCompanyId(String companyId, Integer collectType, Integer pageNo, Integer pageSize);
    }
}
