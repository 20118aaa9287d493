/*
 * Shows a paged, pull-to-refresh list of orders, optionally limited to a creation-time range, and
 * opens an order's detail on tap. Every load goes through requestData, which hands mPage and the
 * startTime/endTime filter to OrderListPresenter. Results come back in queryOrderListView and
 * failures in errorView, since this activity is the presenter's view. mPage is shared by all of
 * these: paths that restart the list set it to 1 before requesting, and only a page that arrives
 * moves it forward. The time range is picked in DateTimeSelectDialogActivity and comes back as an
 * event handled in onMessageEvent.
 */
package com.common.module.ui.workbench.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.module.R;
import com.common.module.bean.dialog.DialogHistoryDayBean;
import com.common.module.bean.order.Order;
import com.common.module.bean.order.OrderBean;
import com.common.module.constants.Constants;
import com.common.module.constants.EventCode;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.base.BaseEvent;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.ui.dialog.activity.DateTimeSelectDialogActivity;
import com.common.module.ui.workbench.adapter.OrderListAdapter;
import com.common.module.ui.workbench.contact.OrderListContact;
import com.common.module.ui.workbench.presenter.OrderListPresenter;
import com.common.module.utils.DateUtils;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;
import com.common.module.widget.refresh.XRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class OrderListActivity extends LoadingActivity implements XRecyclerView.LoadingListener,
        BaseAdapter.OnItemClickListener<Order>, View.OnClickListener, OrderListContact.View {
    private XRecyclerView recyclerView;
    private OrderListAdapter adapter;

    /**
     * Next page to request. It is reset to 1 on refresh, a new or reset time range, or
     * ORDER_STATUS_OPETION_SUCCESS_FOR_FRAGNEBT_LIST, and advanced only after a page has arrived.
     */
    private int mPage = 1;

    /**
     * Rows given to the adapter; replaced by a new list when page 1 arrives and appended to for
     * later pages.
     */
    private List<Order> orderList;
    /**
     * The range last picked or defaulted, passed to the picker so it opens on that range; an empty
     * start time is how onClick tells that no range has been set yet.
     */
    private DialogHistoryDayBean bean;
    private TextView tv_start_time;
    private TextView tv_reset_time;
    private TextView tv_end_time;
    private LinearLayout ll_date_time;
    private OrderListPresenter orderListPresenter;

    /**
     * ymd_hms turns the picked strings into epoch milliseconds and builds the default range, while
     * ymd supplies only the date part of that default.
     */
    private SimpleDateFormat ymd_hms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Filter bounds in epoch milliseconds; 0 for both means no range, and they are sent as decimal
     * strings, so an unset filter goes out as "0" and "0".
     */
    private long startTime = 0, endTime = 0;

    /**
     * Only defers to the base class; no extras are read here.
     */
    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        super.initBundleData(savedInstanceState);
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_work_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter gets this activity as its view, so its answers arrive in
        // queryOrderListView and errorView.
        orderListPresenter = new OrderListPresenter(this);

        setCenterTitle(getString(R.string.order_title));
        setBackArrowVisable(View.VISIBLE);

        // Starts empty so that the first tap on the date row fills in today's range before opening
        // the picker.
        bean = new DialogHistoryDayBean();

        ll_date_time = getView(R.id.ll_date_time);
        tv_start_time = getView(R.id.tv_start_time);
        tv_reset_time = getView(R.id.tv_reset_time);
        tv_end_time = getView(R.id.tv_end_time);

        ll_date_time.setOnClickListener(this);
        tv_reset_time.setOnClickListener(this);

        recyclerView = getView(R.id.recyclerView);
        adapter = new OrderListAdapter(mContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(this);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        // Pull refresh and load more are both on; the first load is started by refresh() here
        // rather than by a direct requestData call.
        recyclerView.refresh();
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event == null) {
            return;
        }
        // This event carries the picked DialogHistoryDayBean, whose times must parse as
        // yyyy-MM-dd HH:mm:ss.
        if (EventCode.CALEMDAR_DATE_TIME_SELECT == event.eventCode) {
            bean = (DialogHistoryDayBean) event.data;
            if (bean != null) {
                // If parsing fails, the catch leaves startTime and endTime at their earlier
                // values, and the labels and the request below use those.
                try {
                    startTime = ymd_hms.parse(bean.getStartTime()).getTime();
                    endTime = ymd_hms.parse(bean.getEndTime()).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The labels show the parsed milliseconds formatted to minutes, not the picked
                // strings themselves.
                tv_start_time.setText(DateUtils.formatDateByYYMMDDHHmm(startTime));
                tv_end_time.setText(DateUtils.formatDateByYYMMDDHHmm(endTime));
                // A new range restarts at page 1 behind a loading dialog, which queryOrderListView
                // or errorView dismisses.
                showWaitLoadingDialog("");
                mPage = 1;
                requestData();
            }
        } else if (EventCode.ORDER_STATUS_OPETION_SUCCESS_FOR_FRAGNEBT_LIST == event.eventCode) {
            // This reloads from the first page and keeps the current time filter.
            mPage = 1;
            showWaitLoadingDialog("");
            requestData();
        }
    }

    /**
     * Asks for page mPage of PAGE_SIZE rows with no work-status or search filter, passing the
     * range as millisecond strings.
     */
    private void requestData() {
        orderListPresenter.queryOrderList(mPage, Constants.PAGE_SIZE, null, null, "" + startTime, "" + endTime);
    }


    @Override
    public void onRefresh() {
        // Refresh restarts from page 1 but keeps the current time filter.
        mPage = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // No increment here: queryOrderListView already moved mPage to the next page after the
        // last success, so this asks for exactly that page.
        requestData();
    }

    @Override
    public void onReload() {
        super.onReload();
        // Retries with the current mPage, so a reload after a failed load-more asks for the same
        // page again.
        requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_date_time:
                // A range already picked is reopened unchanged; only an empty start time triggers
                // the default.
                if (TextUtils.isEmpty(bean.getStartTime())) {
                    // default to the whole of today
                    ymd_hms.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                    ymd.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                    final Date date = Calendar.getInstance().getTime();
                    // These strings shadow the long fields, which stay unchanged until the
                    // picker's event arrives.
                    String startTime = ymd.format(date.getTime()) + " 00:00:00";
                    String endTime = ymd.format(date.getTime()) + " 23:59:59";
                    bean.setStartGroupPosition(-1);
                    bean.setStartChildPosition(-1);
                    bean.setEndGroupPosition(-1);
                    bean.setEndChildPosition(-1);
                    bean.setStartTime(startTime);
                    bean.setEndTime(endTime);
                }
                // 跳转时间选择
                DateTimeSelectDialogActivity.start(mContext, bean, false, 43800);
                break;
            case R.id.tv_reset_time:
                // Clearing both bounds to 0 removes the filter and the hints replace the empty
                // labels; bean keeps its times, so the next tap on the date row reopens the picker
                // on the previous range.
                startTime = 0;
                endTime = 0;
                tv_start_time.setText("");
                tv_end_time.setText("");
                tv_start_time.setHint("开始时间");
                tv_end_time.setHint("结束时间");
                showWaitLoadingDialog("");
                mPage = 1;
                requestData();
                break;
        }
    }



    @Override
    public void onItemClick(View view, Order data, int position) {
        Bundle bundle = new Bundle();
        // The detail screen receives the work id under the key DATA.
        bundle.putString(KeyConstants.DATA, data.getWorkId());
        UiSkipUtil.gotoOrderDetail(mContext, bundle);
    }



    @Override
    public void queryOrderListView(OrderBean orderBean) {
        // The dialog is dismissed first, even when the activity is no longer valid and nothing
        // else is touched.
        dismissDialog();
        if (isActivityValid()) {
            if (orderBean != null) {
                int totalCount = orderBean.getTotalCount();
                // Page 1 builds a fresh list, so rows from an earlier query or range are dropped
                // rather than merged, and it ends the pull-to-refresh state.
                if (mPage == 1) {
                    orderList = new ArrayList<>();
                    recyclerView.refreshComplete();
                    orderList.clear();
                } else {
                    // Later pages end the load-more state and append to the existing list,
                    // creating one only if none exists yet.
                    recyclerView.loadMoreComplete();
                    if (orderList == null) {
                        orderList = new ArrayList<>();
                    }
                }
                if (orderBean.getData() != null) {
                    orderList.addAll(orderBean.getData());
                }
                // The whole accumulated list is handed over each time, not only the new page.
                adapter.setDataList(orderList);
                // The whole tens, plus one for a partly filled last page, e.g. totalCount 25 gives
                // 3 and 20 gives 2. Once mPage reaches it, load more is switched off.
                int pageCount = (totalCount + Constants.PAGE_SIZE - 1) / Constants.PAGE_SIZE;
                // With totalCount 0, pageCount is 0 and load more closes at once. With pageCount
                // 3, pages 1 and 2 advance mPage, and page 3 leaves it at 3 and closes load more.
                if (mPage < pageCount) {
                    mPage++;
                } else {
                    recyclerView.setNoMore(true);
                }
            }

        }

    }

    @Override
    public void errorView(String msg, int code, String url) {
        // Failures close the dialog, end the pull-to-refresh or load-more as an answer would, and
        // toast a non-empty message; the list and mPage stay as they were.
        dismissDialog();
        if (mPage == 1) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }

    }

}
