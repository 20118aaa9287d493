/*
 * Shows paged customer search results for a keyword passed in the arguments. initView reads the
 * cached regional manager list from MMKV, sets up the list and asks CompanyPresenter for page 1.
 * getCompanyListView receives each page, fills in each company's area manager through
 * queryMainManagers, appends the rows to mList and decides whether more pages remain. mPage is
 * shared by all of these: refresh and reload reset it to 1, and each reply sets it from the
 * server's page number and then advances it, so load-more only has to repeat the request. Tapping
 * a row opens the company detail screen for that company's id.
 */
package com.common.module.ui.devices;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;
import com.common.module.bean.company.Company;
import com.common.module.bean.company.CompanyListBean;
import com.common.module.bean.devices.Contract;
import com.common.module.bean.order.RegionalManagers;
import com.common.module.bean.order.RegionalManagersBean;
import com.common.module.constants.Constants;
import com.common.module.constants.KeyConstants;
import com.common.module.net.Api;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.base.BaseEvent;
import com.common.module.ui.base.BaseFragment;
import com.common.module.ui.devices.adapter.CustomerSearchResultListAdapter;
import com.common.module.ui.devices.contact.CompanyContact;
import com.common.module.ui.devices.presenter.CompanyPresenter;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;
import com.common.module.widget.refresh.XRecyclerView;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户搜索结果列表
 */
public class SearchResultCompanyFragment extends BaseFragment implements View.OnClickListener, BaseAdapter.OnItemClickListener<Company>, XRecyclerView.LoadingListener, CompanyContact.View {

    private XRecyclerView recyclerView;
    private CustomerSearchResultListAdapter customerSearchResultListAdapter;
    /**
     * Next page to request. It is set from each reply's page number and advanced only after a page
     * arrives, so onLoadMore can resend it unchanged.
     */
    private int mPage = 1;
    private int mPageSize = Constants.PAGE_SIZE;
    /**
     * Holds the rows of every loaded page. It is cleared only when a reply for page 1 arrives, not
     * at the moment a refresh starts.
     */
    private List<Company> mList;
    private CompanyPresenter companyPresenter;
    private String keyWord;
    /**
     * Regional manager records read once in initView. queryMainManagers searches them for every
     * company on every page.
     */
    private List<RegionalManagers> regionalManagers;

    /**
     * Stores the keyword under KeyConstants.DATA, where initBundleData reads it back.
     */
    public static SearchResultCompanyFragment newInstance(String keyWord) {
        Bundle args = new Bundle();
        args.putString(KeyConstants.DATA, keyWord);
        SearchResultCompanyFragment fragment = new SearchResultCompanyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_fault_alarm_search_result;
    }

    @Override
    protected void initBundleData(Bundle dataBundle) {
        super.initBundleData(dataBundle);
        if (dataBundle != null) {
            keyWord = dataBundle.getString(KeyConstants.DATA);
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        companyPresenter = new CompanyPresenter(this);
        // The manager list is read once, so every later page is matched against this snapshot.
        regionalManagers = MMKV.defaultMMKV().decodeParcelable(KeyConstants.REGIONAL_MANAGERS,RegionalManagersBean.class).getDatas();
        recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        customerSearchResultListAdapter = new CustomerSearchResultListAdapter(mContext);
        recyclerView.setAdapter(customerSearchResultListAdapter);
        customerSearchResultListAdapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreEnabled(true);
        mList = new ArrayList<>();
        // The loading view stays until a reply or an error view replaces it.
        showLoadingView();
        requestData();
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public void onItemClick(View view, Company item, int position) {
        Bundle bundle = new Bundle();
        bundle.putString(KeyConstants.DATA, item.getId());
        UiSkipUtil.gotoCompanyDetail(mContext, bundle);
    }

    /**
     * Sends the keyword with the current mPage, so the page fetched depends on where the last
     * reply or a reset left mPage.
     */
    private void requestData() {
        companyPresenter.getCompanyList(keyWord, mPage, mPageSize);
    }


    @Override
    public void onRefresh() {
        // Going back to page 1 makes the reply clear the old rows in getCompanyListView.
        mPage = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // mPage is not changed here, because getCompanyListView already moved it past the last
        // page received.
        requestData();
    }

    @Override
    public void onReload() {
        super.onReload();
        // Restarts from page 1, as onRefresh does.
        mPage = 1;
        requestData();
    }

    /**
     * No case is handled, so clicks passed here do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Events are only passed to the base class; this screen adds no handling of its own.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
    }

    @Override
    protected boolean isShowCommonErrorView() {
        return true;
    }

    @Override
    public void getCompanyListView(CompanyListBean companyListBean) {
        showContentView();
        if (companyListBean != null) {
            // The page number in the reply, not the one requested, decides whether the list is
            // replaced or extended.
            mPage = companyListBean.getPageNo();
            int totalCount = companyListBean.getTotalCount();
            // Page 1 ends a pull refresh and drops the old rows. An empty page 1 shows the
            // no-content view, and the steps below still run with no rows to add.
            if (mPage == 1) {
                recyclerView.refreshComplete();
                mList.clear();
                if (ListUtils.isEmpty(companyListBean.getData())) {
                    showNoContentView();
                }
            } else {
                recyclerView.loadMoreComplete();
            }

            // Manager name and phone are set on each company before it is added, so the adapter
            // sees them filled. A company whose area has no manager keeps them empty, and a reply
            // with no list adds nothing.
            for (int i = 0; companyListBean.getData() != null && i < companyListBean.getData().size(); i++) {
                RegionalManagers manager = queryMainManagers(companyListBean.getData().get(i).getArea());
                if (manager != null) {
                    companyListBean.getData().get(i).setAreaManagerName(manager.getName());
                    companyListBean.getData().get(i).setAreaManagerPhone(manager.getPhone());
                }

            }
            if (companyListBean.getData() != null) {
                mList.addAll(companyListBean.getData());
            }
            customerSearchResultListAdapter.setDataList(mList);

            // The page count rounds up. For example, with a page size of 10, 25 results give 3
            // pages and 30 results give 3.
            int pages = totalCount / mPageSize;
            if (totalCount % mPageSize != 0) {
                pages++;
            }
            // Below the last page, mPage moves on so the next load-more asks for the following
            // page. Otherwise load-more is turned off.
            if (mPage < pages) {
                mPage++;
            } else {
                recyclerView.setNoMore(true);
            }
        }
    }

    /**
     * 查询区域内的一级主管人员
     */
    private RegionalManagers queryMainManagers(int area) {
        // Searches in two passes. The first looks for a record in this area whose first flag is 1.
        // If none is found, the second takes the area's first record in list order. It returns
        // null when the list is empty or nothing matches. For area 5 with records [area 5 first 0,
        // area 5 first 1], the second record wins; with only [area 5 first 0], that record is
        // used.
        RegionalManagers regionalManger = null;
        if (ListUtils.isEmpty(regionalManagers)) {
            return regionalManger;
        }
        for (int i = 0; i < regionalManagers.size(); i++) {
            if (area == regionalManagers.get(i).getArea() && 1 == regionalManagers.get(i).getFirst()) {
                regionalManger = regionalManagers.get(i);
                break;
            }
        }
        if (regionalManger == null) {
            for (int i = 0; i < regionalManagers.size(); i++) {
                if (area == regionalManagers.get(i).getArea()) {
                    regionalManger = regionalManagers.get(i);
                    return regionalManger;
                }
            }
        }
        return regionalManger;
    }

    /**
     * Required by CompanyContact.View. This screen asks only for the company list, so the reply is
     * ignored.
     */
    @Override
    public void getCompanyDetailView(Company companyResp) {

    }

    /**
     * Required by CompanyContact.View and left empty for the same reason.
     */
    @Override
    public void getCompanyContractView(List<Contract> list) {

    }

    @Override
    public void errorView(String msg, int code, String apiName) {

        // Only a failed search call replaces the list with the network error view. Errors from
        // other calls are only shown as a toast when they have a message.
        if (Api.API_COMPANIES_SEARCH.equals(apiName)) {
            showNetErrorView();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }
    }
}
