/*
 * Shows one company's details above a list of its contracts, both loaded through CompanyPresenter.
 * initView wires the views and calls recyclerView.refresh(). onRefresh then sends two separate
 * requests: the detail is answered on getCompanyDetailView and the contracts on
 * getCompanyContractView, which also stops the refresh indicator. Loading more is off, so every
 * refresh replaces the whole contract list. The company-list callback of the shared contract is
 * not used on this screen.
 */
package com.common.module.ui.devices.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;
import com.common.module.bean.company.Company;
import com.common.module.bean.company.CompanyListBean;
import com.common.module.bean.devices.Contract;
import com.common.module.constants.Constants;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.ui.devices.adapter.ContractListAdapter;
import com.common.module.ui.devices.contact.CompanyContact;
import com.common.module.ui.devices.presenter.CompanyPresenter;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;
import com.common.module.widget.refresh.XRecyclerView;

import java.util.List;

/**
 * 客户详情: a company's details over its contracts. The header opens the company's devices, a
 * contract its own page. Bundle DATA = company id.
 */
public class CompanyDetailActivity extends LoadingActivity implements View.OnClickListener, XRecyclerView.LoadingListener, BaseAdapter.OnItemClickListener<Contract>, CompanyContact.View {

    /**
     * Taken from DATA and used by both requests on every refresh and by the header click.
     */
    private String companyId;
    private CompanyPresenter companyPresenter;
    private XRecyclerView recyclerView;
    private ContractListAdapter contractListAdapter;
    private TextView tv_customer_name, tv_customer_address, tv_customer_area, tv_customer_industry, tv_devices_num;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_company_contract;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        super.initBundleData(bundle);
        // Read without a null check, so the screen must be started with extras that hold DATA.
        companyId = bundle.getString(KeyConstants.DATA);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        companyPresenter = new CompanyPresenter(this);
        setCenterTitle(R.string.company_detail_title);
        setBackArrowVisable(View.VISIBLE);
        ((TextView) getView(R.id.tv_list_title)).setText("合同列表");
        getView(R.id.ll_company_info).setOnClickListener(this);
        tv_customer_name = getView(R.id.tv_customer_name);
        tv_customer_address = getView(R.id.tv_customer_address);
        tv_customer_area = getView(R.id.tv_customer_area);
        tv_customer_industry = getView(R.id.tv_customer_industry);
        tv_devices_num = getView(R.id.tv_devices_num);
        recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        contractListAdapter = new ContractListAdapter(this);
        contractListAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(contractListAdapter);
        recyclerView.setLoadingListener(this);
        // All contracts come in one response, so only pull-to-refresh is offered.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        // The detail answer does not stop the refresh indicator; only the contract answer or an
        // error does.
        companyPresenter.getCompanyDetail(companyId);
        companyPresenter.getCompanyContracts(companyId);
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * The company's devices; that screen reads its collect type from a String.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_company_info) {
            Bundle bundle = new Bundle();
            bundle.putString(KeyConstants.DATA, companyId);
            bundle.putString(KeyConstants.DATA_2, String.valueOf(Constants.COLLECT_TYPE_COMPANY_DEVICES));
            openActivity(CompanyDevicesActivity.class, bundle);
        }
    }

    @Override
    public void onItemClick(View view, Contract item, int position) {
        Bundle bundle = new Bundle();
        // Only the contract id is passed on; the contract screen loads everything else from it.
        bundle.putString(KeyConstants.DATA, item.getId());
        UiSkipUtil.gotoContractDetailPage(mContext, bundle);
    }

    @Override
    public void getCompanyDetailView(Company company) {
        if (company == null) {
            return;
        }
        tv_customer_name.setText(company.getName());
        tv_customer_address.setText(company.getAddress());
        tv_customer_area.setText(company.getAreaName());
        tv_customer_industry.setText(company.getIndustryDesc());
        // Adds the unit 台 to the count, so 12 shows as "12 台".
        tv_devices_num.setText(company.getDeviceNum() + " 台");
    }

    @Override
    public void getCompanyContractView(List<Contract> contractList) {
        recyclerView.refreshComplete();
        // The received list replaces the old one completely, as no paging is used.
        contractListAdapter.setDataList(contractList);
    }

    @Override
    public void getCompanyListView(CompanyListBean companyListBean) {
    }

    @Override
    public void errorView(String msg, int code, String apiName) {
        // Either request's failure stops the indicator and shows the message as a toast when there
        // is one.
        recyclerView.refreshComplete();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }
    }
}
