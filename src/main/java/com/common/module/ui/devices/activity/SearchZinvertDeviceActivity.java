/*
 * Lists devices matching a search keyword, page by page, in a pull-to-refresh XRecyclerView.
 * onRefresh resets to page 1 and onLoadMore requests mPage; both go through
 * HomeCompanyDevicePresenter with only the keyword and paging set. queryDeviceListByCompanyIdView
 * then replaces or extends mList, gives the whole list to the adapter, and either advances mPage
 * or turns off further loading. errorView ends any running refresh or load-more and shows the
 * message.
 */
package com.common.module.ui.devices.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.module.R;
import com.common.module.bean.company.CompanyDeviceResultBean;
import com.common.module.bean.devices.CompanyDeviceListBean;
import com.common.module.bean.devices.Devices;
import com.common.module.constants.Constants;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseActivity;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.devices.adapter.SearchDeviceListAdapter;
import com.common.module.ui.devices.contact.HomeCompanyDeviceContact;
import com.common.module.ui.devices.presenter.HomeCompanyDevicePresenter;
import com.common.module.utils.ToastUtils;
import com.common.module.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 查询设备结果
 */
public class SearchZinvertDeviceActivity extends BaseActivity implements BaseAdapter.OnItemClickListener<Devices>, XRecyclerView.LoadingListener, HomeCompanyDeviceContact.View {

    private XRecyclerView recyclerView;

    private SearchDeviceListAdapter searchDeviceListAdapter;

    private HomeCompanyDevicePresenter homeCompanyDevicePresenter;

    /**
     * Rows gathered across pages; cleared when page 1 arrives. It must exist before the first
     * response, which clears and fills it.
     */
    private List<Devices> mList;
    /**
     * Next page to request: 1 after a refresh, then taken from the response's page number and
     * raised by one while pages remain.
     */
    private int mPage = 1;

    private String keyWord;
    private int CURRENT_PAGE_TYPE;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_search_device;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        super.initBundleData(bundle);
        if (null != bundle) {
            keyWord = bundle.getString(KeyConstants.DATA);
            CURRENT_PAGE_TYPE = bundle.getInt(KeyConstants.DATA_2);
        }
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        homeCompanyDevicePresenter = new HomeCompanyDevicePresenter(this);
        setCenterTitle(getString(R.string.search_devices_result_title));
        setBackArrowVisable(View.VISIBLE);
        recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        searchDeviceListAdapter = new SearchDeviceListAdapter(mContext);
        recyclerView.setAdapter(searchDeviceListAdapter);
        searchDeviceListAdapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        mList = new ArrayList<>();
        recyclerView.refresh();
    }

    private void requestData() {
        // The first three arguments are null, so the keyword and paging are the only values sent.
        homeCompanyDevicePresenter.queryDeviceListByCompanyId(null, null, null, mPage, Constants.PAGE_SIZE, keyWord);
    }

    @Override
    public void onItemClick(View view, Devices data, int position) {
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
    public void queryDeviceListByCompanyIdView(CompanyDeviceResultBean resultBean) {
        // A response that arrives after the activity is no longer valid is dropped.
        if (!isActivityValid()) {
            return;
        }
        if (null == resultBean) {
            return;
        }
        // Without a page result, both loading states end and load-more is switched off.
        if (null == resultBean.getPageResult()) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
            return;
        }
        CompanyDeviceListBean pageResult = resultBean.getPageResult();
        // The page number in the response, not the action that sent the request, decides whether
        // the list is replaced or extended.
        mPage = pageResult.getPageNo();
        int count = pageResult.getTotalCount();
        if (mPage == 1) {
            recyclerView.refreshComplete();
            mList.clear();
        } else {
            recyclerView.loadMoreComplete();
        }
        if (pageResult.getData() != null) {
            mList.addAll(pageResult.getData());
        }
        searchDeviceListAdapter.setDataList(mList);
        // Example: 25 results give (25 + 9) / 10 = 3 pages, and 20 results 2. Loading stops once
        // the last page arrives; earlier pages advance mPage for the next load.
        int pageCount = (count + 9) / 10;
        if (mPage < pageCount) {
            ++mPage;
        } else {
            recyclerView.setNoMore(true);
        }
    }

    @Override
    public void errorView(String errorMsg, int code, String urlPath) {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(mContext, errorMsg);
        }
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }
}
