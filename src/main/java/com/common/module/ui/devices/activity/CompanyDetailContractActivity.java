/*
 * Shows the contract list with a header for the signed-in user's company. initView sets up three
 * presenters and a list that supports pull refresh only, then starts a refresh that runs
 * requestData through onRefresh. requestData asks for the contracts and, when the stored user has
 * a company id, for that company's details. The two replies arrive separately in
 * getCompanyContractView and getCompanyDetailByIdView. Tapping a contract opens its detail page by
 * id.
 */
package com.common.module.ui.devices.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;
import com.common.module.bean.account.User;
import com.common.module.bean.company.Company;
import com.common.module.bean.company.CompanyListBean;
import com.common.module.bean.devices.CompanyDeviceListBean;
import com.common.module.bean.devices.Contract;
import com.common.module.constants.KeyConstants;
import com.common.module.db.UserStore;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.ui.devices.adapter.ContractListAdapter;
import com.common.module.ui.devices.contact.CollectContact;
import com.common.module.ui.devices.contact.CompanyContact;
import com.common.module.ui.devices.contact.CompanyDeviceContact;
import com.common.module.ui.devices.presenter.CollectPresenter;
import com.common.module.ui.devices.presenter.CompanyDevicePresenter;
import com.common.module.ui.devices.presenter.CompanyPresenter;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;
import com.common.module.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CompanyDetailContractActivity extends LoadingActivity implements View.OnClickListener, XRecyclerView.LoadingListener, BaseAdapter.OnItemClickListener<Contract>, CompanyContact.View, CompanyDeviceContact.View, CollectContact.View {

    private XRecyclerView recyclerView;
    private ContractListAdapter contractListAdapter;

    private List<Contract> mList;
    private CompanyDevicePresenter companyDevicePresenter;
    private CompanyPresenter companyPresenter;
    private Company company;
    private CollectPresenter collectPresenter;
    private View headView;

    private TextView tv_customer_name;
    private TextView tv_customer_address;
    private TextView tv_customer_area;
    private TextView tv_customer_industry;
    private TextView tv_devices_num;
    /**
     * This header icon is hidden on this screen.
     */
    private ImageView iv_company_more;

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

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mList = new ArrayList<>();
        companyPresenter = new CompanyPresenter(this);
        companyDevicePresenter = new CompanyDevicePresenter(this);
        collectPresenter = new CollectPresenter(this);
        setCenterTitle(R.string.contract_list_title);
        setBackArrowVisable(View.VISIBLE);
        TextView textView = getView(R.id.tv_list_title);
        textView.setText("合同列表");
        recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        contractListAdapter = new ContractListAdapter(this);
        recyclerView.setAdapter(contractListAdapter);
        contractListAdapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(this);
        // The contracts come in one reply with no page number, so only pull refresh is enabled.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);


        iv_company_more = findViewById(R.id.iv_company_more);
        iv_company_more.setVisibility(View.GONE);
        tv_customer_name = findViewById(R.id.tv_customer_name);
        tv_customer_address = findViewById(R.id.tv_customer_address);
        tv_customer_area = findViewById(R.id.tv_customer_area);
        tv_customer_industry = findViewById(R.id.tv_customer_industry);
        tv_devices_num = findViewById(R.id.tv_devices_num);
        // Loading starts through the list's refresh, so the first load and a pull both run
        // onRefresh.
        recyclerView.refresh();
    }

    private void requestData() {
        // No company id is passed with this request; the header shows the user's own company.
        companyPresenter.getCompanyContracts();
        User user = UserStore.getInstances().getUserValue();
        // Without a stored user or company id, only the contracts are requested, and the header
        // keeps the text from its layout.
        if (user != null && !TextUtils.isEmpty(user.getCompanyId())) {
            companyDevicePresenter.getCompanyDetailById(user.getCompanyId());
        }
    }

    @Override
    public void onRefresh() {
        requestData();
    }


    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(View view, Contract item, int position) {
        Bundle bundle = new Bundle();
        bundle.putString(KeyConstants.DATA, item.getId());
        UiSkipUtil.gotoContractDetailPage(mContext, bundle);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


    @Override
    public void getCompanyContractView(List<Contract> contractList) {
        // The refresh is ended on every reply, even an empty one, so the spinner stops. A null or
        // empty list leaves the rows already shown in place.
        recyclerView.refreshComplete();
        if (!ListUtils.isEmpty(contractList)) {
            mList.clear();
            mList.addAll(contractList);
            contractListAdapter.setDataList(mList);
        }
    }

    @Override
    public void getCompanyDetailByIdView(Company companyResp) {
        // A null reply leaves the header unchanged.
        if (companyResp == null) {
            return;
        }
        company = companyResp;
        tv_customer_name.setText(companyResp.getName());
        tv_customer_address.setText(companyResp.getAddress());
        tv_customer_area.setText(companyResp.getAreaName());
        tv_customer_industry.setText(companyResp.getIndustryDesc());
        // Shows the device count followed by a unit suffix.
        tv_devices_num.setText(companyResp.getDeviceNum() + " 台");

    }

    @Override
    public void collectView(String msg) {
        // Only the dialog is closed; no header change follows.
        dismissDialog();
    }

    @Override
    public void errorView(String msg, int code, String apiName) {
        // One handler serves all three presenters. Whichever call failed, it stops the refresh,
        // closes any dialog and shows a non-empty message as a toast.
        recyclerView.refreshComplete();
        dismissDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }
    }

    /**
     * Required by CompanyContact.View. requestData does not make this call, so the reply is
     * ignored.
     */
    @Override
    public void getCompanyListView(CompanyListBean companyListBean) {

    }

    /**
     * Required by CompanyContact.View and ignored for the same reason.
     */
    @Override
    public void getCompanyDetailView(Company companyResp) {

    }


    /**
     * Required by CompanyDeviceContact.View. This screen does not request the device list, so the
     * reply is ignored.
     */
    @Override
    public void queryDeviceListByCompanyIdView(CompanyDeviceListBean result) {

    }
}
