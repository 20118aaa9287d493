/*
 * Shows one company's devices page by page, with a header of company details and a button to
 * collect or uncollect the company. The company id and a collect type come in the arguments.
 * initView requests the company details and page 1 of the device list, and the replies come back
 * separately to getCompanyDetailByIdView and queryDeviceListByCompanyIdView. The collect button
 * works only after the details have set company. Its collect status picks the operation and is
 * flipped locally in collectView on success. mPage is set from each list reply, advanced after it
 * and reset to 1 on refresh.
 */
package com.common.module.ui.devices.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;
import com.common.module.bean.company.Company;
import com.common.module.bean.devices.CompanyDeviceListBean;
import com.common.module.bean.devices.Devices;
import com.common.module.constants.Constants;
import com.common.module.constants.KeyConstants;
import com.common.module.net.Api;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.ui.devices.adapter.ZinvertDevicesListAdapter;
import com.common.module.ui.devices.contact.CollectContact;
import com.common.module.ui.devices.contact.CompanyDeviceContact;
import com.common.module.ui.devices.presenter.CollectPresenter;
import com.common.module.ui.devices.presenter.CompanyDevicePresenter;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;
import com.common.module.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CompanyDevicesActivity extends LoadingActivity implements View.OnClickListener, BaseAdapter.OnItemClickListener<Devices>, XRecyclerView.LoadingListener, CompanyDeviceContact.View, CollectContact.View {

    private XRecyclerView recyclerView;
    private ZinvertDevicesListAdapter zinvertDevicesListAdapter;
    /**
     * Next device page to request. It is set from each reply and advanced after it.
     */
    private Integer mPage = 1;
    private List<Devices> mList;
    private CompanyDevicePresenter companyDevicePresenter;
    private String companyId;
    /**
     * Stays null until the detail reply arrives. Until then onClick ignores the collect button,
     * and collectView reads this object's collect status.
     */
    private Company company;
    private CollectPresenter collectPresenter;
    private ImageView iv_right_option;
    private TextView tv_customer_name,tv_customer_address,tv_customer_area,tv_customer_industry,tv_devices_num;
    /**
     * Parsed from a string argument, and sent with both the device list query and the collect
     * calls.
     */
    private int collectType;
    private LinearLayout ll_company_info;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_company_devices;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected boolean isShowCommonErrorView() {
        return true;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        super.initBundleData(bundle);
        if(bundle != null){
            companyId = bundle.getString(KeyConstants.DATA);
            // DATA_2 is stored as a string, so it must hold an integer; Integer.parseInt throws
            // NumberFormatException for anything else.
            collectType = Integer.parseInt(bundle.getString(KeyConstants.DATA_2));
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        companyDevicePresenter = new CompanyDevicePresenter(this);
        collectPresenter = new CollectPresenter(this);
        mList = new ArrayList<>();
        setCenterTitle(R.string.company_devices_title);
        setBackArrowVisable(View.VISIBLE);
        TextView textView = getView(R.id.tv_list_title);
        textView.setText("设备列表");
        iv_right_option = getView(R.id.iv_right_option);
        iv_right_option.setImageResource(R.mipmap.collection_icon);
        iv_right_option.setVisibility(View.VISIBLE);
        iv_right_option.setOnClickListener(this);
        recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        zinvertDevicesListAdapter = new ZinvertDevicesListAdapter(this);
        recyclerView.setAdapter(zinvertDevicesListAdapter);
        zinvertDevicesListAdapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreEnabled(true);
        ll_company_info = getView(R.id.ll_company_info);
        ll_company_info.setOnClickListener(this);
        tv_customer_name = findViewById(R.id.tv_customer_name);
        tv_customer_address = findViewById(R.id.tv_customer_address);
        tv_customer_area = findViewById(R.id.tv_customer_area);
        tv_customer_industry = findViewById(R.id.tv_customer_industry);
        tv_devices_num = findViewById(R.id.tv_devices_num);
        // Both requests are sent at once, and the collect button does nothing until the detail
        // reply sets company.
        companyDevicePresenter.getCompanyDetailById(companyId);
        requestData();
    }

    private void requestData() {
        // The page size is sent here and used again in the page count in
        // queryDeviceListByCompanyIdView.
        companyDevicePresenter.queryDeviceListByCompanyId(companyId, collectType, mPage, Constants.PAGE_SIZE);
    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_right_option) {
            if (company == null) {
                return;
            }
            // The dialog stays up until collectView or errorView closes it.
            showWaitLoadingDialog("");
            // Status 0 makes a tap collect the company; any other status makes it uncollect.
            if (company.getCollectStatus() == 0) {
                collectPresenter.collectCompany(companyId,collectType,Constants.OPERATION_COLLECT);
            } else {
                collectPresenter.collectCompany(companyId, collectType,Constants.OPERATION_UNCOLLECT);
            }
        } else if (id == R.id.ll_company_info) {
            Bundle bundle = new Bundle();
            bundle.putString(KeyConstants.DATA,companyId);
            // Tapping the company header opens the full company detail screen with the same id.
            UiSkipUtil.gotoCompanyDetail(CompanyDevicesActivity.this,bundle);
        }
    }

    /**
     * Rows pass taps here, but nothing happens.
     */
    @Override
    public void onItemClick(View view, Devices item, int position) {

    }

    @Override
    public void onRefresh() {
        mPage = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        requestData();
    }

    @Override
    public void getCompanyDetailByIdView(Company companyResp) {
        // The content view is shown even for a null reply, which leaves the header and button as
        // they were.
        showContentView();
        if(companyResp == null){
            return;
        }
        company = companyResp;
        tv_customer_name.setText(companyResp.getName());
        tv_customer_address.setText(companyResp.getAddress());
        tv_customer_area.setText(companyResp.getAreaName());
        tv_customer_industry.setText(companyResp.getIndustryDesc());
        tv_devices_num.setText(companyResp.getDeviceNum() + " 台");

        // The icon matches the status: plain for 0, selected for any other value.
        if (company.getCollectStatus() == 0) {
            iv_right_option.setImageResource(R.mipmap.collection_icon);
        } else {
            iv_right_option.setImageResource(R.mipmap.collection_select_icon);
        }
    }

    @Override
    public void queryDeviceListByCompanyIdView(CompanyDeviceListBean result) {
        showContentView();
        if (result == null) {
            return;
        }
        // The reply's page number decides between replacing and appending. Page 1 clears the old
        // rows and ends a pull refresh.
        mPage = result.getPageNo();
        int totalCount = result.getTotalCount();
        if (mPage == 1) {
            recyclerView.refreshComplete();
            mList.clear();
            if (ListUtils.isEmpty(result.getData())) {
                showNoContentView();
            }
        } else {
            recyclerView.loadMoreComplete();
        }
        if (result.getData() != null) {
            mList.addAll(result.getData());
        }
        zinvertDevicesListAdapter.setDataList(mList);

        // The page count rounds up. For example, 25 gives 3, 20 gives 2 and 0 gives 0.
        int pages = totalCount / Constants.PAGE_SIZE;
        if (totalCount % Constants.PAGE_SIZE != 0) {
            pages++;
        }
        // Below the last page, mPage moves on for the next load-more. On the last page or past it,
        // load-more is turned off.
        if (mPage < pages) {
            mPage++;
        } else {
            recyclerView.setNoMore(true);
        }
    }

    @Override
    public void collectView(String msg) {
        dismissDialog();
        // Success is judged only by a non-empty message. When it holds, the local status and the
        // icon flip without fetching the details again, so both follow the last action. An empty
        // message only closes the dialog.
        if (!TextUtils.isEmpty(msg)) {
            if (company.getCollectStatus() == 0) {
                iv_right_option.setImageResource(R.mipmap.collection_select_icon);
                company.setCollectStatus(1);
                ToastUtils.show(mContext, "收藏成功");
            } else {
                iv_right_option.setImageResource(R.mipmap.collection_icon);
                company.setCollectStatus(0);
                ToastUtils.show(mContext, "取消收藏成功");
            }
        }
    }

    @Override
    public void errorView(String msg, int code, String apiName) {
        // Closes the wait dialog opened by a collect tap. A failed device list page ends the pull
        // refresh or load-more. Any non-empty message is shown as a toast.
        dismissDialog();
        if (Api.API_DEVICES_LIST_BY_COMPANYID.equals(apiName)) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }
    }
}
