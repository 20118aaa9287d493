/*
 * Shows a paged list of pending fault or alarm items under a header with a type selector, a total
 * count and a horizontal row of order-status entries. initView creates three presenters and the
 * views, then asks for the first list page and the status row; the presenters answer through
 * lastFaultAlarmListView, queryWorkStatusDistributedView and errorView. mPage and FAULT_ALARM_TYPE
 * are shared by every request path: refresh, load-more, the picker and the login event each set
 * mPage before calling requestData, and each answer then moves mPage on. Taps on list items,
 * status entries, search and area report open other screens through UiSkipUtil.
 */
package com.common.module.ui.workbench;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.common.module.R;
import com.common.module.bean.OptionType;
import com.common.module.bean.faultalarm.FaultAlarmBean;
import com.common.module.bean.faultalarm.FaultAlarmItem;
import com.common.module.bean.order.OrderStatus;
import com.common.module.constants.EventCode;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.base.BaseEvent;
import com.common.module.ui.base.BaseFragment;
import com.common.module.ui.devices.adapter.FaultAlarmListAdapter;
import com.common.module.ui.workbench.adapter.WorkBenchHeaderListAdapter;
import com.common.module.ui.workbench.contact.FaultAlarmLastListContact;
import com.common.module.ui.workbench.contact.WorkOperationsContact;
import com.common.module.ui.workbench.contact.WorkStatusDistributedContact;
import com.common.module.ui.workbench.presenter.FaultAlarmLastListPresenter;
import com.common.module.ui.workbench.presenter.WorkOperationsPresenter;
import com.common.module.ui.workbench.presenter.WorkStatusDistributedPresenter;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;
import com.common.module.widget.fonts.FontTextView;
import com.common.module.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台
 */
public class WorkbenchFragment extends BaseFragment implements View.OnClickListener, BaseAdapter.OnItemClickListener<FaultAlarmItem>
        , XRecyclerView.LoadingListener, FaultAlarmLastListContact.View, WorkStatusDistributedContact.View, WorkOperationsContact.View {

    private ImageView ivSearch;
    private XRecyclerView recyclerView;
    private FaultAlarmListAdapter faultAlarmListAdapter;

    /**
     * Page number sent with the next list request. It is set to 1 for a fresh load, then replaced
     * by the page number in each answer and moved on while pages remain.
     */
    private int mPage = 1;
    /**
     * Also the divisor when working out the total page count, so it must match the size sent to
     * the server.
     */
    private int mPageSize = 10;
    /**
     * Backing list handed to the adapter: cleared on a first-page answer and appended to on later
     * pages.
     */
    private List<FaultAlarmItem> mList;
    /**
     * Inflated with no parent and added as the list's header view, so it scrolls together with the
     * items.
     */
    private View headView;
    private RecyclerView recyclerViewHeader;
    private WorkBenchHeaderListAdapter recyclerViewHeaderAdapter;
    private TextView tv_faultalarm_totalcount;

    private FaultAlarmLastListPresenter faultAlarmLastListPresenter;
    private WorkOperationsPresenter workOperationsPresenter;
    private WorkStatusDistributedPresenter workStatusDistributedPresenter;
    private TextView tv_fault_alarm_options;

    private OptionsPickerView pvOptions;//条件选择器
    private ArrayList<OptionType> options1Items;
    /**
     * Sent with every list request and given to both the adapter and the detail page. The picker
     * sets it from the type of the chosen option.
     */
    private int FAULT_ALARM_TYPE = 1;//1故障2报警
    /**
     * Stays null until the first non-empty status answer arrives, and is replaced only by later
     * non-empty answers.
     */
    private ArrayList<OrderStatus> orderStatusList;
    private TextView tv_area_report;

    /**
     * Stores the string under KeyConstants.DATA; initBundleData here only passes the arguments on
     * to the base class.
     */
    public static WorkbenchFragment newInstance(String data) {
        Bundle args = new Bundle();
        args.putString(KeyConstants.DATA, data);
        WorkbenchFragment fragment = new WorkbenchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_workbench;
    }

    @Override
    protected void initBundleData(Bundle args) {
        super.initBundleData(args);
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected boolean isShowCommonErrorView() {
        return true;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        // The picker's selected index is looked up in this list, so index 0 gives type 1 and index
        // 1 gives type 2.
        options1Items = new ArrayList<>();
        options1Items.add(new OptionType(1, "故障"));
        options1Items.add(new OptionType(2, "报警"));

        faultAlarmLastListPresenter = new FaultAlarmLastListPresenter(WorkbenchFragment.this);
        workOperationsPresenter = new WorkOperationsPresenter(WorkbenchFragment.this);
        workStatusDistributedPresenter = new WorkStatusDistributedPresenter(WorkbenchFragment.this);

        FontTextView tv_title = getView(R.id.tv_title);
        tv_title.setText(getString(R.string.tab_workbench));

        ivSearch = getView(R.id.iv_search);
        ivSearch.setOnClickListener(this::onClick);

        tv_area_report = getView(R.id.tv_area_report);
        tv_area_report.setOnClickListener(this::onClick);

        recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        faultAlarmListAdapter = new FaultAlarmListAdapter(getContext());
        recyclerView.setAdapter(faultAlarmListAdapter);
        faultAlarmListAdapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreEnabled(true);

        headView = LayoutInflater.from(mContext).inflate(R.layout.fragment_workbench_header_view, null);
        tv_fault_alarm_options = headView.findViewById(R.id.tv_fault_alarm_options);
        tv_fault_alarm_options.setOnClickListener(this::onClick);

        recyclerViewHeader = headView.findViewById(R.id.recyclerView_header);
        tv_faultalarm_totalcount = headView.findViewById(R.id.tv_faultalarm_totalcount);
        recyclerViewHeader.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Nested scrolling is off so the horizontal header row does not take over the scrolling of
        // the outer vertical list.
        recyclerViewHeader.setNestedScrollingEnabled(false);
        recyclerViewHeaderAdapter = new WorkBenchHeaderListAdapter(getContext());
        recyclerViewHeader.setAdapter(recyclerViewHeaderAdapter);
        recyclerViewHeaderAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<OrderStatus>() {
            @Override
            public void onItemClick(View view, OrderStatus data, int position) {
                Bundle bundle = new Bundle();
                // The order page gets a 1-based position, so tapping the first entry sends 1,
                // along with the whole status list (null before any status answer).
                bundle.putInt(KeyConstants.DATA, position + 1);
                bundle.putParcelableArrayList(KeyConstants.DATA_2, orderStatusList);
                UiSkipUtil.gotoOrderPage(mContext, bundle);
            }
        });
        recyclerView.addHeaderView(headView);

        mList = new ArrayList<>();


        // The loading view stays until the first answer or failure calls showContentView.
        showLoadingView();
        // The status row is requested alongside the first list page; each answer calls
        // showContentView on its own.
        mPage = 1;
        requestData();
        workStatusDistributedPresenter.queryWorkStatusDistributed();

    }

    @Override
    public void onItemClick(View view, FaultAlarmItem data, int position) {
        // Uses the current FAULT_ALARM_TYPE rather than any value stored on the item, so the
        // detail page sees the type that is selected now.
        Bundle bundle = new Bundle();
        bundle.putString(KeyConstants.DATA, data.getFaultAlarmId());
        bundle.putInt(KeyConstants.DATA_2, FAULT_ALARM_TYPE);
        bundle.putString(KeyConstants.DATA_3, data.getDeviceId());
        UiSkipUtil.gotoFaultAlarmDetail(mContext, bundle);
    }

    /**
     * Reads mPage and FAULT_ALARM_TYPE at call time, so callers must set mPage before calling it.
     */
    private void requestData() {
        faultAlarmLastListPresenter.queryLastFaultAlarmList(mPage, mPageSize, FAULT_ALARM_TYPE);
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads both the first list page and the header status row.
        mPage = 1;
        requestData();
        workStatusDistributedPresenter.queryWorkStatusDistributed();
    }

    @Override
    public void onLoadMore() {
        // mPage has already been moved on by the last answer, so this asks for the page after the
        // one shown.
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one.
        workOperationsPresenter.queryOperations();

        if (isMaintenance()) {//运维人员没有搜索功能
            ivSearch.setVisibility(View.GONE);
        } else {
            ivSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search://搜索
                Bundle bundle = new Bundle();
                bundle.putString(KeyConstants.DATA, "WorkbenchFragment");
                UiSkipUtil.gotoSearch(mContext, bundle);
                break;
            case R.id.tv_fault_alarm_options://故障报警展示选择
                // A new picker is built on every tap before it is shown.
                initOptionPicker();//条件选择器初始化
                pvOptions.show();
                break;
            case R.id.tv_area_report://区域上报
                UiSkipUtil.gotoAreaReportActivity(mContext,new Bundle());
                break;
        }

    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // ORDER_STATUS_OPETION_SUCCESS is received but changes nothing here. LOGIN_SUCCESS reloads
        // the list from the first page with the current type.
        if (EventCode.ORDER_STATUS_OPETION_SUCCESS == event.eventCode) {

        } else if (EventCode.LOGIN_SUCCESS == event.eventCode) {
            mPage = 1;
            requestData();
        }
    }


    @Override
    public void lastFaultAlarmListView(FaultAlarmBean data) {
        // Also closes the wait dialog opened when a picker choice starts a reload.
        showContentView();
        dismissDialog();

        if (data != null) {
            // From here on, the page number comes from the answer rather than from the request.
            mPage = data.getPageNo();

            int totalCount = data.getTotalCount();
            // Shows the server's total count, not the number of rows loaded so far.
            tv_faultalarm_totalcount.setText("待处理故障/报警（" + totalCount + "）");

            List<FaultAlarmItem> list = data.getData();
            int totalPages;
            //处理刷新
            if (mPage == 1) {
                recyclerView.refreshComplete();
                mList.clear();
            } else {
                recyclerView.loadMoreComplete();
            }
            mList.addAll(list);
            // An empty first page still gives the adapter one blank FaultAlarmItem instead of an
            // empty list.
            if (mPage == 1 && ListUtils.isEmpty(mList)) {
                mList.add(new FaultAlarmItem());
            }
            // The type is set before the data so the adapter renders the rows with the current
            // type.
            faultAlarmListAdapter.setFaultOrAlarmType(FAULT_ALARM_TYPE);
            faultAlarmListAdapter.setDataList(mList);
            // Rounded up. For example, 25 items at 10 per page gives 3 pages, and 20 items 2.
            totalPages = (totalCount + mPageSize - 1) / mPageSize;
            // While pages remain, mPage moves on to the next one. After the last page, a single one
            // included, no more pages are asked for.
            if (mPage < totalPages) {
                // With 25 items in total (3 pages), an answer for page 2 sets mPage to 3; the
                // answer for page 3 then reaches the else branch.
                mPage++;
            } else {
                recyclerView.setNoMore(true);
            }
        }

    }

    @Override
    public void errorView(String msg, int code, String url) {
        // A failure ends the loading view, pull-to-refresh or load-more as an answer would.
        showContentView();
        dismissDialog();
        // mPage still holds the page that was asked for, so 1 means a refresh or first load failed
        // and anything higher means load-more failed.
        if (mPage == 1) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }
    }


    @Override
    public void queryWorkStatusDistributedView(List<OrderStatus> data) {
        // Whichever answer arrives first ends the loading view started in initView.
        showContentView();
        // A null or empty answer keeps the previous status row and list unchanged.
        if (!ListUtils.isEmpty(data)) {
            orderStatusList = new ArrayList<>();
            orderStatusList.addAll(data);
            recyclerViewHeaderAdapter.setDataList(orderStatusList);
        }
    }

    @Override
    public void queryOperationsView(List<String> strings) {

    }

    /**
     * 条件选择器初始化
     */
    private void initOptionPicker() {//条件选择器初始化
        pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes options1Items, which gives both the label shown and the type
                // sent.
                String pickerViewText = options1Items.get(options1).getPickerViewText();
                tv_fault_alarm_options.setText(pickerViewText);
                FAULT_ALARM_TYPE = options1Items.get(options1).getType();
                // The dialog is closed by lastFaultAlarmListView or errorView when the reload
                // answers.
                showWaitLoadingDialog("");

                // A type change restarts from page 1, so the first-page answer clears the old
                // rows.
                mPage = 1;
                requestData();

            }
        })
                .setBgColor(getResources().getColor(R.color.color_2B2D3C))
                .setTextColorCenter(Color.WHITE) //设置选中项文字颜色
                .setDividerColor(getResources().getColor(R.color.color_343952))
                .setContentTextSize(18)
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {

                        final TextView tvFinish = v.findViewById(R.id.tv_finish);

                        final TextView iv_cancel = v.findViewById(R.id.iv_cancel);

                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the current wheel position to the select
                                // listener above, which reloads the list, and then the picker is
                                // closed.
                                pvOptions.returnData();
                                pvOptions.dismiss();
                            }
                        });


                        iv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only closes the picker; the type and list stay as they
                                // were.
                                pvOptions.dismiss();
                            }
                        });


                    }
                })
                .setOutSideCancelable(false)
                .build();
        Dialog mDialog = pvOptions.getDialog();
        // Only when a dialog exists: its container is stretched to full width at the bottom and
        // its window is given a slide animation and a light dim.
        if (mDialog != null) {


            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvOptions.getDialogContainerLayout().setLayoutParams(params);


            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
        // The options are set after build and are the only level of choices shown.
        pvOptions.setPicker(options1Items);//一级选择器

    }
}
