/*
 * Shows the user's collected devices as a paged list with pull-to-refresh and status totals above
 * it. A refresh resets the page to 1 and load-more reuses mPage; both go through requestData to
 * CollectListPresenter. collectListView fills the counters and replaces or extends mList. It then
 * moves mPage to the next page or marks the list as having no more. Tapping a device opens its
 * detail screen.
 */
package com.common.module.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.company.CompanyDeviceResultBean;
import com.common.module.bean.devices.CompanyDeviceListBean;
import com.common.module.bean.devices.Devices;
import com.common.module.constants.Constants;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.ui.devices.adapter.ZinvertDevicesListAdapter;
import com.common.module.ui.devices.contact.CollectListContact;
import com.common.module.ui.devices.presenter.CollectListPresenter;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;
import com.common.module.widget.FullyLinearLayoutManager;
import com.common.module.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DevicesCollectionActivity extends LoadingActivity implements BaseAdapter.OnItemClickListener<Devices>,
        XRecyclerView.LoadingListener, CollectListContact.View {

    private XRecyclerView recyclerView;
    private ZinvertDevicesListAdapter zinvertDevicesListAdapter;
    private List<Devices> mList;
    /**
     * Next page to request; set from the reply's page number and advanced only while more pages
     * remain.
     */
    private Integer mPage = 1;
    private TextView tv_device_total, tv_offline_device, tv_fault_device, tv_alarm_device;

    private CollectListPresenter collectListPresenter;

    @Override
    protected void initBundleData(Bundle bundle) {

        super.initBundleData(bundle);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        collectListPresenter = new CollectListPresenter(this);

        setCenterTitle(R.string.mine_devices_collection_title);
        setBackArrowVisable(View.VISIBLE);

        tv_device_total = getView(R.id.tv_device_total);
        tv_offline_device = getView(R.id.tv_offline_device);
        tv_fault_device = getView(R.id.tv_fault_device);
        tv_alarm_device = getView(R.id.tv_alarm_device);
        recyclerView = getView(R.id.recyclerView);

        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this,LinearLayout.VERTICAL,false));

        zinvertDevicesListAdapter = new ZinvertDevicesListAdapter(mContext);
        recyclerView.setAdapter(zinvertDevicesListAdapter);
        zinvertDevicesListAdapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        mList = new ArrayList<>();
        // Triggers onRefresh through the listener set above, which loads page 1.
        recyclerView.refresh();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_collection_device;
    }

    @Override
    public void onItemClick(View view, Devices model, int position) {

        Bundle bundle = new Bundle();
        // The detail screen receives the device id under DATA.
        bundle.putString(KeyConstants.DATA, model.getDeviceId());
        UiSkipUtil.gotoDevicesDetail(mContext, bundle);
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
    public void onRefresh() {
        // Starting from 1 makes collectListView clear the old rows when the reply comes back.
        mPage = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        requestData();
    }

    private void requestData() {
        collectListPresenter.collectList(mPage, Constants.PAGE_SIZE);
    }

    @Override
    public void collectListView(CompanyDeviceResultBean companyDeviceResultBean) {

        dismissDialog();
        // Replies arriving after the screen is no longer valid are ignored.
        if (!isActivityValid()) {
            return;
        }

        if (companyDeviceResultBean == null) {
            return;
        }

        tv_device_total.setText("收藏总数 / " + companyDeviceResultBean.getTotalDeviceNum() + "台");
        tv_offline_device.setText("离线 " + companyDeviceResultBean.getOfflineDeviceNum());
        tv_fault_device.setText("故障 " + companyDeviceResultBean.getFaultDeviceNum());
        tv_alarm_device.setText("告警 " + companyDeviceResultBean.getAlarmDeviceNum());

        // A reply with no page result ends both loading states and stops paging, leaving the
        // current rows shown.
        if (companyDeviceResultBean.getPageResult() == null) {
            // 无数据
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
            return;
        }

        CompanyDeviceListBean companyDeviceListBean = companyDeviceResultBean.getPageResult();
        // The server's page number decides below whether the list is replaced (page 1) or
        // extended.
        mPage = companyDeviceListBean.getPageNo();
        int totalCount = companyDeviceListBean.getTotalCount();

        if (mPage == 1) {
            recyclerView.refreshComplete();
            mList.clear();
        } else {
            recyclerView.loadMoreComplete();
        }

        if (companyDeviceListBean.getData() != null) {
            mList.addAll(companyDeviceListBean.getData());
        }
        // The whole accumulated list is handed to the adapter each time, not just the new page.
        zinvertDevicesListAdapter.setDataList(mList);
        // For example, 25 devices gives (25 + 9) / 10 = 3 pages, and 20 devices 2 pages.
        int maxPage = (totalCount + 9) / 10;

        // With 25 devices, after page 2 mPage becomes 3 for the next load; after page 3 the list
        // shows no more.
        if (mPage < maxPage) {
            mPage++;
        } else {
            recyclerView.setNoMore(true);
        }
    }

    @Override
    public void errorView(String msg, int code, String url) {

        // A failed page ends refresh and load-more, so the list can be pulled or paged again.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }
    }
}
