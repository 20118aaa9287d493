/*
 * Shows paged fault or alarm search results for a keyword. The type given to newInstance chooses
 * what is queried and how the adapter draws the rows. initView builds the list and asks
 * FaultAlarmListPresenter for page 1. faultAlarmListView takes each page, replaces or extends
 * mList and works out whether more pages remain. mPage is set from each reply and advanced
 * afterwards, so refresh resets it to 1 and load-more only repeats the request.
 */
package com.common.module.ui.devices;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;
import com.common.module.bean.faultalarm.FaultAlarmBean;
import com.common.module.bean.faultalarm.FaultAlarmItem;
import com.common.module.constants.Constants;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.base.BaseEvent;
import com.common.module.ui.base.BaseFragment;
import com.common.module.ui.devices.adapter.FaultAlarmListAdapter;
import com.common.module.ui.devices.contact.FaultAlarmListContact;
import com.common.module.ui.devices.presenter.FaultAlarmListPresenter;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;
import com.common.module.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障报警搜索列表
 */
public class SearchResultFaultAlarmFragment extends BaseFragment implements View.OnClickListener, BaseAdapter.OnItemClickListener<FaultAlarmItem>, XRecyclerView.LoadingListener, FaultAlarmListContact.View {

    private XRecyclerView recyclerView;
    private FaultAlarmListAdapter faultAlarmListAdapter;
    private int mPage = 1;
    private int mPageSize = Constants.PAGE_SIZE;
    private List<FaultAlarmItem> mList;
    private FaultAlarmListPresenter faultAlarmListPresenter;
    private String keyWord;
    /**
     * This type is sent with every query, to the adapter and to the detail screen. It starts at 1,
     * but initBundleData overwrites it whenever arguments exist, and Bundle.getInt gives 0 if
     * DATA_2 is absent.
     */
    private int FAULT_ALARM_TYPE = 1;

    public static SearchResultFaultAlarmFragment newInstance(String keyWord, int FAULT_ALARM_TYPE) {
        Bundle args = new Bundle();
        args.putString(KeyConstants.DATA, keyWord);
        args.putInt(KeyConstants.DATA_2, FAULT_ALARM_TYPE);
        SearchResultFaultAlarmFragment fragment = new SearchResultFaultAlarmFragment();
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
            FAULT_ALARM_TYPE = dataBundle.getInt(KeyConstants.DATA_2);
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        faultAlarmListPresenter = new FaultAlarmListPresenter(this);
        recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        faultAlarmListAdapter = new FaultAlarmListAdapter(getContext());
        recyclerView.setAdapter(faultAlarmListAdapter);
        faultAlarmListAdapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreEnabled(true);
        mList = new ArrayList<>();
        showLoadingView();
        requestData();
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public void onItemClick(View view, FaultAlarmItem item, int position) {
        Bundle bundle = new Bundle();
        bundle.putString(KeyConstants.DATA, item.getFaultAlarmId());
        // The detail screen receives the item id, this screen's type and the device id under DATA,
        // DATA_2 and DATA_3.
        bundle.putInt(KeyConstants.DATA_2, FAULT_ALARM_TYPE);
        bundle.putString(KeyConstants.DATA_3, item.getDeviceId());
        UiSkipUtil.gotoFaultAlarmDetail(mContext, bundle);
    }

    private void requestData() {
        // The last two arguments are null, so only page, size, type and keyword shape this query.
        faultAlarmListPresenter.queryFaultOrAlarmListByKeyword(mPage, mPageSize, FAULT_ALARM_TYPE, keyWord,null,null);
    }


    @Override
    public void onRefresh() {
        mPage = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // mPage is not changed here, because the last reply already moved it forward.
        requestData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
    }

    @Override
    protected boolean isShowCommonErrorView() {
        return true;
    }

    @Override
    public void faultAlarmListView(FaultAlarmBean result) {
        showContentView();
        if (result != null) {
            // Because the page number comes from the reply, a page 1 reply clears the rows even
            // when it comes back after a later page was requested.
            mPage = result.getPageNo();
            int totalCount = result.getTotalCount();
            ArrayList<FaultAlarmItem> list = result.getData();
            if (mPage == 1) {
                recyclerView.refreshComplete();
                mList.clear();
                if (ListUtils.isEmpty(result.getData())) {
                    showNoContentView();
                }
            } else {
                recyclerView.loadMoreComplete();
            }
            mList.addAll(list);
            // The adapter is given the type on every reply, before the rows are set.
            faultAlarmListAdapter.setFaultOrAlarmType(FAULT_ALARM_TYPE);
            faultAlarmListAdapter.setDataList(mList);

            // Rounds up. For example, with a page size of 10, 21 results give 3 pages, and once
            // page 3 arrives load-more is turned off.
            int pages = totalCount / mPageSize;
            if (totalCount % mPageSize != 0) {
                pages++;
            }
            if (mPage < pages) {
                mPage++;
            } else {
                recyclerView.setNoMore(true);
            }
        }
    }

    @Override
    public void errorView(String msg, int code, String apiName) {
        // Every failed call switches to the network error view. Unlike the company search, the API
        // name is not checked.
        showNetErrorView();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }
    }
}
