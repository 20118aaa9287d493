/*
 * Shows a paged work-order list, filtered by a status index or by a search key, and runs the row
 * operations on it. The first page loads lazily when the fragment first becomes visible; after
 * that, pull-to-refresh and load-more take over, and mPage holds the next page to ask for. A row
 * button stores the order id in tempItemWorkId and opens a dialog screen. That screen's result
 * returns as an event, and onMessageEvent turns it into an OrderOperationPresenter call. Each
 * success callback reloads page 1 and posts a status-change event, while dispatch first fetches
 * the area's maintenance staff.
 */
package com.common.module.ui.workbench;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.module.R;
import com.common.module.bean.order.Order;
import com.common.module.bean.order.OrderBean;
import com.common.module.bean.order.RegionalManagers;
import com.common.module.bean.order.StaffVo;
import com.common.module.constants.Constants;
import com.common.module.constants.EventCode;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.base.BaseEvent;
import com.common.module.ui.base.BasePermissionFragment;
import com.common.module.ui.dialog.WarningDialogFragment;
import com.common.module.ui.dialog.activity.OrderCompaleteDialogActivity;
import com.common.module.ui.dialog.activity.OrderExecutionDialogActivity;
import com.common.module.ui.dialog.activity.OrderFinishExamineDialogActivity;
import com.common.module.ui.dialog.activity.OrderFinishServiceDialogActivity;
import com.common.module.ui.dialog.activity.OrderSentDialogActivity;
import com.common.module.ui.workbench.adapter.OrderListAdapter;
import com.common.module.ui.workbench.contact.OrderListContact;
import com.common.module.ui.workbench.contact.OrderOperationContact;
import com.common.module.ui.workbench.contact.RegionalManagersContact;
import com.common.module.ui.workbench.contact.WorkOperationsContact;
import com.common.module.ui.workbench.presenter.OrderListPresenter;
import com.common.module.ui.workbench.presenter.OrderOperationPresenter;
import com.common.module.ui.workbench.presenter.RegionalManagersPresenter;
import com.common.module.ui.workbench.presenter.WorkOperationsPresenter;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;
import com.common.module.widget.refresh.XRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 工单列表
 */
public class OrderListFragment extends BasePermissionFragment implements XRecyclerView.LoadingListener, BaseAdapter.OnItemClickListener<Order>
        , View.OnClickListener, OrderListContact.View, RegionalManagersContact.View, OrderOperationContact.View, WorkOperationsContact.View {
    /**
     * The page the next request asks for. It is reset to 1 by refresh and by operation success,
     * and advanced in queryOrderListView after each list response.
     */
    private int mPage = 1;
    private OrderListAdapter adapter;
    /**
     * Stays null until the first list response. Lazy loading uses null to decide whether to fetch,
     * and errorView uses it to choose the network error view.
     */
    private List<Order> orderList;
    private OrderListPresenter orderListPresenter;
    /**
     * Stays null when the fragment is built with a search key or without arguments, so the query
     * then carries no status.
     */
    private Integer orderStatus;
    private RegionalManagersPresenter regionalManagersPresenter;
    private XRecyclerView mRecyclerView;
    /**
     * Cached staff of regionalManagersArea. It is handed to OrderSentDialogActivity when an order
     * of that area is dispatched.
     */
    private ArrayList<RegionalManagers> regionalManagers;
    private Integer regionalManagersArea;//运维人员列表所属区域
    private OrderOperationPresenter orderOperationPresenter;
    /**
     * Fetches the operations list handed to the adapter through queryOperationsView.
     */
    private WorkOperationsPresenter workOperationsPresenter;
    /**
     * Set by a row button and read when the matching dialog's result event arrives. It is cleared
     * after use so a repeated event cannot act on the same order twice, and when the dialog or page
     * the button opened closes without one, so a later operation elsewhere cannot act on it.
     */
    private String tempItemWorkId;//操作工单的工单id
    /**
     * Set only when a dispatch tap starts a staff fetch. A staff reply that arrives otherwise
     * fills the cache without opening the dispatch dialog.
     */
    private boolean isOperateManagersUpdate = false;//更新用于操作的运维人员总开关
    private String searchKey;
    private String currentAddress;
    private double latitude;
    private double longitude;

    /**
     * An empty public constructor lets Android recreate the fragment; arguments go through
     * newInstance.
     */
    public OrderListFragment() {
    }

    /**
     * Builds a status tab. The position becomes orderStatus in initBundleData.
     */
    public static OrderListFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt(KeyConstants.DATA, position);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a search result list. A non-empty key leaves orderStatus null, so only the key
     * filters the query.
     */
    public static OrderListFragment newInstance(String searchKey) {
        Bundle args = new Bundle();
        args.putString(KeyConstants.DATA_2, searchKey);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundleData(Bundle mBundle) {
        super.initBundleData(mBundle);
        // A null bundle leaves both searchKey and orderStatus null.
        if (mBundle != null) {
            // getInt returns 0 when DATA is absent, and -1 is also mapped to status 0. The
            // status is set only when there is no search key.
            int position = mBundle.getInt(KeyConstants.DATA);
            searchKey = mBundle.getString(KeyConstants.DATA_2);
            if (TextUtils.isEmpty(searchKey)) {
                if (position != -1) {
                    orderStatus = position;
                } else {
                    orderStatus = 0;
                }
            }
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // The fragment itself is the view for all four presenters, so their replies come back to
        // the callbacks below.
        orderListPresenter = new OrderListPresenter(this);
        regionalManagersPresenter = new RegionalManagersPresenter(this);
        orderOperationPresenter = new OrderOperationPresenter(this);
        workOperationsPresenter  = new WorkOperationsPresenter(this);
        // Created before any tap, so the first dispatch sees an empty list rather than null and
        // starts a fetch.
        regionalManagers = new ArrayList<>();
        mRecyclerView = getView(R.id.recycler_view);
        adapter = new OrderListAdapter(mContext);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnItemClickListener(this);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        adapter.setOnOperationListener(new OrderListAdapter.OnOperationListener() {
            @Override
            public void onBtnOperateClick(Order item, int position, int operate) {
                //操作工单的工单id
                tempItemWorkId = item.getWorkId();
                switch (operate) {
                    // Listed first, default still runs only for operate values other than 1 to 4,
                    // and it opens the order detail.
                    default://查看
                        Bundle gotoBundle = new Bundle();
                        gotoBundle.putString(KeyConstants.DATA, item.getWorkId());
                        UiSkipUtil.gotoOrderDetail(mContext, gotoBundle);
                        break;
                    case 1://派单
                        // The managers list of an area is fetched lazily once and then reused for
                        // orders of that area. An empty cache or another area triggers the fetch,
                        // and queryRegionalManagersView opens the dialog when it returns.
                        if (ListUtils.isEmpty(regionalManagers) || !Objects.equals(regionalManagersArea, item.getArea())) {
                            // Cleared before the fetch, so addAll in queryRegionalManagersView
                            // holds only the new area's staff.
                            regionalManagers.clear();
                            regionalManagersArea = item.getArea();
                            isOperateManagersUpdate = true;
                            // Closed by queryRegionalManagersView or errorView.
                            showWaitLoadingDialog("更新运维人员数据...");
                            regionalManagersPresenter.queryMaintenancePersonnels(item.getArea(), null);
                        } else {
                            OrderSentDialogActivity.start(mContext, regionalManagers, item.getWorkId());
                        }
                        break;
                    case 2://执行
                        OrderExecutionDialogActivity.start(mContext,currentAddress,item.getWorkId());
                        break;
                    case 3://完成
                        // No order id is passed here. The completion event is applied to
                        // tempItemWorkId, which this tap has just set.
                        OrderCompaleteDialogActivity.start(mContext,currentAddress);
                        break;
                    case 4://审核
                        OrderFinishExamineDialogActivity.start(mContext,currentAddress);
                        break;
                }
            }

            @Override
            public void onBtnWorkCompleteClick(Order item, int position, int operateType) {
                tempItemWorkId = item.getWorkId();
                switch (operateType) {
                    case 1://回退
                    // Operate types 1 and 2 both ask for confirmation before sending the order
                    // back a step.
                    case 2:
                        WarningDialogFragment warningDialogFragment=WarningDialogFragment.newInstance("提示","是否确认回退该工单到上一步");
                        if (warningDialogFragment.isAdded()){
                            warningDialogFragment.dismissAllowingStateLoss();
                        }
                        // commitAllowingStateLoss lets the dialog be added even after the
                        // fragment's state has been saved.
                        FragmentTransaction fragmentTransaction= getFragmentManager().beginTransaction();
                        fragmentTransaction.add(warningDialogFragment,"back_order_dialog");
                        fragmentTransaction.commitAllowingStateLoss();
                        warningDialogFragment.setOnDialogBtnClickListener(new WarningDialogFragment.OnDialogBtnClickListener() {
                            @Override
                            public void onConfirmClick() {
                                // The back request uses the captured item's id directly, not a
                                // returned event, so the pending id is cleared here.
                                tempItemWorkId = null;
                                showWaitLoadingDialog("");
                                orderOperationPresenter.backOrder(item.getWorkId(),null);
                            }

                            @Override
                            public void onCancelClick() {
                                tempItemWorkId = null;
                            }
                        });
                        break;
                    case 3://完成服务
                        // As with complete and examine, the result event is applied to the
                        // tempItemWorkId set by this tap.
                        OrderFinishServiceDialogActivity.start(mContext,currentAddress);
                        break;
                    default:
                        // Any other type opens the order detail, as a row tap does.
                        Bundle bundle = new Bundle();
                        bundle.putString(KeyConstants.DATA, item.getWorkId());
                        UiSkipUtil.gotoOrderDetail(mContext, bundle);
                        break;
                }
            }
        });
    }

    @Override
    public void onMessageEvent(BaseEvent baseEvent) {
        // Runs for every event the fragment receives. Only the codes below act; others fall
        // through.
        super.onMessageEvent(baseEvent);
        // This event reloads from page 1 even when no order operation is pending.
        if (EventCode.ORDER_STATUS_OPETION_SUCCESS_FOR_FRAGNEBT_LIST == baseEvent.eventCode) {
            mPage = 1;
            requestData();
        }
        // Every branch after this point sends an operation for the pending order, so none runs
        // without one.
        if (TextUtils.isEmpty(tempItemWorkId)) {
            return;
        }
        // dataArray layout: [0] first staff, [1] second staff or null, [2] Long time, [3] to [5]
        // strings: customer, customer phone, remark.
        if (EventCode.ORDER_DISPATCH == baseEvent.eventCode) {//派单
            StaffVo staffVo = (StaffVo) baseEvent.dataArray[0];
            //第二个负责人
            StaffVo secondStaffVo = (StaffVo) baseEvent.dataArray[1];
            //派单时间
            long orderTime = (long) baseEvent.dataArray[2];
            String customer = (String) baseEvent.dataArray[3];
            String customerPhone = (String) baseEvent.dataArray[4];
            String remark = (String) baseEvent.dataArray[5];

            // Holds one or two staff, e.g. a null second staff sends a single-entry list.
            ArrayList<StaffVo> staffVoList = new ArrayList<>();
            staffVoList.add(staffVo);
            if(secondStaffVo != null){
                staffVoList.add(secondStaffVo);
            }
            Log.e("派单=-=", new Gson().toJson(staffVoList) + " " + orderTime + remark);

            // Closed by dispatchOrderView or errorView, as with the other operation calls below.
            showWaitLoadingDialog("派单...");
            orderOperationPresenter.dispatchOrder(tempItemWorkId, staffVoList, orderTime,
                    remark, customer, customerPhone);
            //清空workId
            tempItemWorkId = null;
        } else if (EventCode.ORDER_EXECUTE == baseEvent.eventCode) {//执行
            // ORDER_EXECUTE layout: [0] non-null Integer execute type, [1] remark, [2] address,
            // [3] customer, [4] customer phone.
            int executeType = (int) baseEvent.dataArray[0];
            String remark = (String) baseEvent.dataArray[1];
            String address = (String) baseEvent.dataArray[2];
            String customer = (String) baseEvent.dataArray[3];
            String customerPhone = (String) baseEvent.dataArray[4];
            Log.e("执行=-=", executeType+" "+remark+" "+address);

            showWaitLoadingDialog("执行...");
            orderOperationPresenter.executeOrder(tempItemWorkId, executeType, remark,
                    customer, customerPhone);
            //清空workId
            tempItemWorkId = null;
        } else if (EventCode.ORDER_CANCEL == baseEvent.eventCode) {//取消
        } else if (EventCode.ORDER_COMPLETE == baseEvent.eventCode) {//完成工单
            // ORDER_COMPLETE carries its remark in data and its image URL list in data1, not in
            // dataArray.
            String remark = (String) baseEvent.data;
            List<String> imageUrls = (List<String>) baseEvent.data1;
            Log.e("完成工单=", remark + " " + new Gson().toJson(imageUrls));
            showWaitLoadingDialog("完成...");
            String imgs = "";
            // Joins image URLs with ",", e.g. ["7","9"] gives "7,9". A null or empty list sends "".
            if(!ListUtils.isEmpty(imageUrls)){
                for(int i=0; i<imageUrls.size(); i++) {
                    if (i == imageUrls.size() - 1) {
                        imgs += imageUrls.get(i).toString();
                    } else {
                        imgs += imageUrls.get(i).toString()+",";
                    }
                }
            }
            // The coordinates are sent as strings by concatenation, e.g. 30.5 becomes "30.5".
            orderOperationPresenter.completedOrder(tempItemWorkId,remark,currentAddress,
                    ""+longitude,""+latitude,imgs);
            //清空workId
            tempItemWorkId = null;
        } else if (EventCode.ORDER_FINISH_SERVICE == baseEvent.eventCode) {//完成服务
            // dataArray layout: [0] Integer problem, [1] remark string, [2] list of image URL strings.
            int problem = (int) baseEvent.dataArray[0];
            String remark = (String) baseEvent.dataArray[1];
            List<String> imageUrls = (List<String>) baseEvent.dataArray[2];
            Log.e("完成服务=", problem + " " + remark + " " + new Gson().toJson(imageUrls));
            showWaitLoadingDialog("完成服务...");
            String imgs = "";
            // Uses the same "," joining as completion.
            if(!ListUtils.isEmpty(imageUrls)){
                for(int i=0; i<imageUrls.size(); i++) {
                    if (i == imageUrls.size() - 1) {
                        imgs += imageUrls.get(i).toString();
                    } else {
                        imgs += imageUrls.get(i).toString()+",";
                    }
                }
            }
            orderOperationPresenter.finishService(tempItemWorkId,problem,remark,currentAddress,""+longitude,""+latitude,imgs);
            //清空workId
            tempItemWorkId = null;
        } else if (EventCode.ORDER_FINISH_EXAMINE == baseEvent.eventCode) {//审核工单
            // pass is unboxed from data, so data must be a non-null Integer; desc comes from
            // data1.
            int pass = (int) baseEvent.data;
            String desc = (String) baseEvent.data1;
            Log.e("审核工单=", desc + " " + pass);
            showWaitLoadingDialog("审核...");
            orderOperationPresenter.examineOrder(tempItemWorkId,pass,desc);
            //清空workId
            tempItemWorkId = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen a row button opened has closed; its result event, if any, has arrived.
        tempItemWorkId = null;
    }

    // 懒加载
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // The check on a null orderList means only the first visibility fetches. After a failed
        // first load the list stays null, so becoming visible again retries.
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            if (orderList == null) {
                showLoadingView();
                // The operations list is requested with the first page so row buttons can be set
                // up.
                workOperationsPresenter.queryOperations();
                requestData();
            }
        }
    }

    /**
     * Asks for page mPage with whichever of status or search key initBundleData set. The answer
     * arrives in queryOrderListView or errorView.
     */
    private void requestData() {
        // The page size must match the one used to compute the page count in
        // queryOrderListView.
        orderListPresenter.queryOrderList(mPage, Constants.PAGE_SIZE, orderStatus, searchKey,null,null);
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        // A refresh also reloads the operations list, not just the orders.
        workOperationsPresenter.queryOperations();
        requestData();
    }

    @Override
    public void onLoadMore() {
        // mPage was already advanced by the previous response, so this asks for the following
        // page.
        requestData();
    }

    @Override
    public void onReload() {
        // Retries the current mPage. After a failed first load that is still page 1, because mPage
        // advances only on a response.
        super.onReload();
        requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onItemClick(View view, Order o, int position) {
        // Opens the same order detail as the default row button.
        Bundle bundle = new Bundle();
        bundle.putString(KeyConstants.DATA, o.getWorkId());
        UiSkipUtil.gotoOrderDetail(mContext, bundle);
    }

    @Override
    public void queryOrderListView(OrderBean orderListBean) {
        // Drops replies that arrive after the fragment is no longer valid, before any view is
        // touched.
        if (!isFragmentValid()){
            return;
        }
        if (orderListBean != null) {
            showContentView();
            // total drives the page count below, e.g. a total of 0 gives alPage 0, so load-more
            // turns off after page 1.
            int total = orderListBean.getTotalCount();
            if (mPage == 1) {
                // Page 1 builds a new list, so a refresh drops the rows loaded before it.
                orderList = new ArrayList<>();
                mRecyclerView.refreshComplete();
                orderList.clear();
                // The empty view is shown, and a reply with no list adds nothing.
                if (ListUtils.isEmpty(orderListBean.getData())) {
                    showNoContentView();
                }
                if (orderListBean.getData() != null) {
                    orderList.addAll(orderListBean.getData());
                }
            } else {
                // Ends the load-more spinner before the rows are appended.
                mRecyclerView.loadMoreComplete();
                if (orderList == null) {
                    orderList = new ArrayList<>();
                }
                if (orderListBean.getData() != null) {
                    orderList.addAll(orderListBean.getData());
                }
            }
            // The adapter gets the whole accumulated list on each response, not just the new page.
            adapter.setDataList(orderList);
            // With pages of 10, a total of 25 gives alPage 3 and 20 gives 2. mPage advances after
            // each response until it reaches alPage, and then load-more is turned off.
            int alPage = (total + Constants.PAGE_SIZE - 1) / Constants.PAGE_SIZE;
            if (mPage < alPage) {
                ++mPage;
            } else {
                mRecyclerView.setNoMore(true);
            }
        }
    }

    //运维人员列表
    @Override
    public void queryRegionalManagersView(List<RegionalManagers> managersBeans) {
        // Closes the "updating staff" wait dialog from the dispatch tap.
        dismissDialog();
        // An empty reply opens no dialog and leaves the cache empty, so the next dispatch tap
        // fetches again.
        if (!ListUtils.isEmpty(managersBeans)) {
            regionalManagers.addAll(managersBeans);
            if (isOperateManagersUpdate) {
                // Opens with the order id the dispatch tap stored, then clears the flag so later
                // staff replies only fill the cache.
                OrderSentDialogActivity.start(mContext, regionalManagers, tempItemWorkId);
                isOperateManagersUpdate = false;
            }
        }
    }

    /**
     * Every operation success below closes the wait dialog shown before its request, shows a
     * toast, and calls operateSuccess.
     */
    @Override
    public void backOrderView(String message) {
        dismissDialog();
        ToastUtils.show(mContext, "回退工单成功");
        operateSuccess();
    }

    @Override
    public void dispatchOrderView(String message) {
        dismissDialog();
        ToastUtils.show(mContext, "派单成功");
        operateSuccess();
    }

    @Override
    public void executeOrderView(String message) {
        dismissDialog();
        ToastUtils.show(mContext, "执行工单成功");
        operateSuccess();
    }

    @Override
    public void cancelOrderView(String message) {
        dismissDialog();
        ToastUtils.show(mContext, "取消工单成功");
        operateSuccess();
    }

    @Override
    public void completedOrderView(String message) {
        dismissDialog();
        ToastUtils.show(mContext, "完成工单成功");
        operateSuccess();
    }

    @Override
    public void finishServiceView(String message) {
        dismissDialog();
        ToastUtils.show(mContext, "完成服务成功");
        operateSuccess();
    }

    @Override
    public void examineOrderView(String message) {
        dismissDialog();
        ToastUtils.show(mContext, "审核工单成功");
        operateSuccess();
    }

    /**
     * Reloads from page 1 because the operated order's status has changed. It also posts
     * ORDER_STATUS_OPETION_SUCCESS.
     */
    private void operateSuccess(){
        mPage = 1;
        requestData();
        postEvent(EventCode.ORDER_STATUS_OPETION_SUCCESS);
    }

    @Override
    public void queryOperationsView(List<String> list) {
        adapter.setOperations(list);
    }

    @Override
    public void errorView(String message, int code, String url) {
        // Closes any wait dialog left open by a failed operation, and ends the pull-to-refresh or
        // load-more of a failed page as its answer would. An empty message shows no toast.
        dismissDialog();
        // mPage tells which spinner is running, because it stays 1 until a first page arrives and
        // is reset by refresh.
        if (mPage == 1) {
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadMoreComplete();
        }
        // With no page loaded yet the loading view gives way to the error view, whose reload asks again.
        if (orderList == null) {
            showNetErrorView();
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(mContext, message);
        }
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_order_all;
    }

    @Override
    protected boolean isShowCommonErrorView() {
        return true;
    }
}
