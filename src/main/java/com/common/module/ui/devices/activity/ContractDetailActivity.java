/*
 * Shows one contract's fields and the devices under it. Both are fetched once in initView as two
 * separate requests through a local ContractDetailPresenter. getContractDetailView fills the
 * header fields, each with a fixed label in front. getContractDevicesListView fills the device
 * list. A device tap builds one bundle and lets the device's product type choose the screen it
 * opens.
 */
package com.common.module.ui.devices.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;
import com.common.module.bean.devices.Contract;
import com.common.module.bean.devices.ContractDevices;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseActivity;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.devices.adapter.ContractDevicesAdapter;
import com.common.module.ui.devices.contact.ContractDetailContact;
import com.common.module.ui.devices.presenter.ContractDetailPresenter;
import com.common.module.utils.DateUtils;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;

import java.util.List;

/**
 * 合同详情: a contract and its devices. A device of product type 1 opens the device detail, any
 * other the other-device page, both as the order detail opens them. Bundle DATA = contract id.
 */
public class ContractDetailActivity extends BaseActivity implements ContractDetailContact.View, BaseAdapter.OnItemClickListener<ContractDevices> {

    /**
     * Read from DATA and used only by the two requests in initView.
     */
    private String contractId;
    private ContractDevicesAdapter contractDevicesAdapter;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_contract_detail;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        super.initBundleData(bundle);
        // Read without a null check, so the screen must be started with extras that hold DATA.
        contractId = bundle.getString(KeyConstants.DATA);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCenterTitle(R.string.contract_detail_title);
        setBackArrowVisable(View.VISIBLE);
        RecyclerView recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        contractDevicesAdapter = new ContractDevicesAdapter(this);
        contractDevicesAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(contractDevicesAdapter);
        // Kept only as a local, so the page never reloads after these two requests.
        ContractDetailPresenter presenter = new ContractDetailPresenter(this);
        presenter.getContractDetail(contractId);
        presenter.getContractDevicesList(contractId);
    }

    @Override
    public void onItemClick(View view, ContractDevices item, int position) {
        Bundle bundle = new Bundle();
        bundle.putString(KeyConstants.DATA, item.getDeviceId());
        // This screen always passes 1 in DATA_2, whichever of the two device screens opens.
        bundle.putInt(KeyConstants.DATA_2, 1);
        if (1 == item.getProductType()) {
            UiSkipUtil.gotoDevicesDetail(mContext, bundle);
        } else {
            UiSkipUtil.gotoDeviceDetailOtherActivity(mContext, bundle);
        }
    }

    @Override
    public void getContractDetailView(Contract contract) {
        // A null contract leaves the header as the layout defines it; the sign time goes through
        // DateUtils.formatDateByYYMMDDHHmm.
        if (contract == null) {
            return;
        }
        ((TextView) getView(R.id.tv_contract_name)).setText(contract.getContractName());
        ((TextView) getView(R.id.tv_contract_sn)).setText("合同编号：" + contract.getContractSn());
        ((TextView) getView(R.id.tv_company_name)).setText("客户名称：" + contract.getCompanyName());
        ((TextView) getView(R.id.tv_factory_address)).setText("工厂地址：" + contract.getFactoryAddress());
        ((TextView) getView(R.id.tv_sign_time)).setText("签订时间：" + DateUtils.formatDateByYYMMDDHHmm(contract.getSignTime()));
    }

    @Override
    public void getContractDevicesListView(List<ContractDevices> devices) {
        // The returned devices replace the list as they are.
        contractDevicesAdapter.setDataList(devices);
    }

    @Override
    public void errorView(String msg, int code, String apiName) {
        // Errors only show a toast; whatever has already loaded stays on screen.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }
    }
}
