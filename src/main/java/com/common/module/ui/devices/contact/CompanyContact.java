/*
 * Declares the contract between a company screen and its presenter: a paged search, one company's
 * detail and that company's contracts, each request paired by name with a View callback.
 */
package com.common.module.ui.devices.contact;

import com.common.module.bean.company.Company;
import com.common.module.bean.company.CompanyListBean;
import com.common.module.bean.devices.Contract;
import com.common.module.ui.base.BaseView;

import java.util.List;

/**
 * Company search, one company's detail and its contracts.
 */
public class CompanyContact {
    public interface View extends BaseView {

        void getCompanyListView(CompanyListBean companyListBean);

        void getCompanyDetailView(Company company);

        void getCompanyContractView(List<Contract> contractList);
    }

    public interface Presenter {
        /**
         * The paging values are boxed Integers, so a caller may pass null.
         */
        void getCompanyList(String searchKey, Integer pageIndex, Integer pageSize);

        void getCompanyDetail(String companyId);

        void getCompanyContracts(String companyId);
    }
}
