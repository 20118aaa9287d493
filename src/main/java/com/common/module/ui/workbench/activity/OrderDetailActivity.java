/*
 * Shows one work order's details and lets the user call the customer, open linked contracts,
 * devices and fault alarms, and rate the order. initView creates the three presenters and binds
 * the views, then requestData asks for the order detail and its latest visit, and each answer
 * comes back through a matching *View callback. queryOrderDetailView stores the order in the order
 * field, which the contract button, the phone dialog and the permission result read later. It also
 * starts two follow-up queries: the contract detail, which fills in the address, and the
 * fault-alarm list, which is built from the order's relations. A successful rating calls
 * requestData again, which redraws the whole screen.
 */
package com.common.module.ui.workbench.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import com.common.module.R;
import com.common.module.bean.devices.Contract;
import com.common.module.bean.devices.ContractDevices;
import com.common.module.bean.devices.Devices;
import com.common.module.bean.faultalarm.FaultAlarmItem;
import com.common.module.bean.faultalarm.FaultAlarmLinkOrder;
import com.common.module.bean.order.Order;
import com.common.module.bean.order.OrderVisit;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.base.BasePermissionActivity;
import com.common.module.ui.devices.contact.ContractDetailContact;
import com.common.module.ui.devices.presenter.ContractDetailPresenter;
import com.common.module.ui.dialog.OrderCommentDialogFragment;
import com.common.module.ui.dialog.WarningDialogFragment;
import com.common.module.ui.workbench.adapter.OrderImageListAdapter;
import com.common.module.ui.workbench.contact.OrderCommentContact;
import com.common.module.ui.workbench.contact.OrderDetailContact;
import com.common.module.ui.workbench.presenter.OrderCommentPresenter;
import com.common.module.ui.workbench.presenter.OrderDetailPresenter;
import com.common.module.utils.DateUtils;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;
import com.common.module.widget.refresh.XRecyclerView;
import com.lihang.ShadowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单详情页面
 */
public class OrderDetailActivity extends BasePermissionActivity implements View.OnClickListener, OrderDetailContact.View, ContractDetailContact.View, OrderCommentContact.View {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * the two only need to agree, and any other code falls through to the super call alone.
     */
    private final int MY_PERMISSION_REQUEST_CALL_PHONE = 4097;


    /**
     * Status progress labels. The workStatus switch in queryOrderDetailView highlights one of them
     * for each value from 1 to 6.
     */
    private TextView tv_wait_distribution;
    private TextView tv_wait_assignment;
    private TextView tv_wait_execute;
    private TextView tv_in_execute;
    private TextView tv_work_finish;
    private TextView tv_examine;
    private TextView tv_completed;

    private TextView tv_order_id;
    private TextView tv_contact_no;
    private TextView tv_contract_btn;
    private TextView tv_order_create_time;
    private TextView tv_order_sent_time;
    private TextView tv_complete_time;
    /**
     * Hidden when the order carries no staff list; otherwise it shows the leading staff member's
     * name and phone.
     */
    private LinearLayout ll_staff;
    /**
     * Shown only when the order's expected completion time is greater than zero.
     */
    private LinearLayout ll_expectedCompleteTime;
    private LinearLayout ll_dispatchTime;
    private TextView tv_service_member;
    private TextView tv_customer_name;
    private TextView tv_customer;
    private TextView tv_customer_mobile;
    private TextView tv_customer_address;
    private TextView tv_area_manager;
    private TextView tv_order_des;
    /**
     * Photo grid with three columns. Pull-to-refresh and load-more are turned off, because its
     * whole list arrives with the order.
     */
    private XRecyclerView recycler_view_image;
    private OrderImageListAdapter orderImageListAdapter;

    /**
     * Both sections keep their title as child 0 and get one inflated row per item appended after
     * it.
     */
    private LinearLayout ll_fault_alarm;
    private LinearLayout ll_devices;
    private TextView tv_review_time;
    private TextView tv_satisfaction;
    private TextView tv_remark;
    /**
     * Rating button. Only work statuses 5 and 6 change its state, and isComment then sets its
     * text, enabled state and look from the order's evaluation flag.
     */
    private TextView tv_operate_comment;

    private RelativeLayout rl_order_bottom_menu;

    private OrderDetailPresenter orderDetailPresenter;
    private ContractDetailPresenter contractDetailPresenter;
    private OrderCommentPresenter orderCommentPresenter;

    /**
     * Used for the detail and visit queries, for the order-log page and for the rating upload, so
     * it must be set before initView runs requestData.
     */
    private String workId;// 工单ID

    /**
     * Stays null until a detail response with non-null data arrives. The click handlers check it
     * before they use it.
     */
    private Order order;

    /**
     * Card for the latest visit, shown only when that query returns a visit.
     */
    private ShadowLayout ls_visit;

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        super.initBundleData(savedInstanceState);
        // workId is set here only when a saved state is present, from its DATA entry. Otherwise
        // it keeps its prior value, and requestData queries with that.
        if (savedInstanceState != null) {
            workId = savedInstanceState.getString(KeyConstants.DATA);
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Each presenter gets this activity as its view so it can send results to the callbacks.
        // All three must exist before requestData and before any click that uses them.
        orderDetailPresenter = new OrderDetailPresenter(this);
        contractDetailPresenter = new ContractDetailPresenter(this);
        orderCommentPresenter = new OrderCommentPresenter(this);
        setCenterTitle(getString(R.string.order_detail_title));
        setBackArrowVisable(View.VISIBLE);
        // The right toolbar icon starts hidden, but its click still leads to the order-log case in
        // onClick whenever it is shown.
        getView(R.id.iv_right_option).setVisibility(View.GONE);
        getView(R.id.iv_right_option).setOnClickListener(this);


        tv_wait_distribution = getView(R.id.tv_wait_distribution);
        tv_wait_assignment = getView(R.id.tv_wait_assignment);
        tv_wait_execute = getView(R.id.tv_wait_execute);
        tv_in_execute = getView(R.id.tv_in_execute);
        tv_work_finish = getView(R.id.tv_work_finish);
        tv_examine = getView(R.id.tv_examine);
        tv_completed = getView(R.id.tv_completed);

        tv_order_id = getView(R.id.tv_order_id);
        tv_contact_no = getView(R.id.tv_contact_no);
        tv_contract_btn = getView(R.id.tv_contract_btn);
        tv_contract_btn.setOnClickListener(this);
        tv_order_create_time = getView(R.id.tv_order_create_time);
        tv_service_member = getView(R.id.tv_service_member);
        tv_order_sent_time = getView(R.id.tv_order_sent_time);
        tv_complete_time = getView(R.id.tv_complete_time);
        ll_staff = getView(R.id.ll_staff);
        ll_dispatchTime = getView(R.id.ll_dispatchTime);
        ll_expectedCompleteTime = getView(R.id.ll_expectedCompleteTime);

        tv_customer_name = getView(R.id.tv_customer_name);
        tv_customer_address = getView(R.id.tv_customer_address);
        tv_customer = getView(R.id.tv_customer);
        tv_customer_mobile = getView(R.id.tv_customer_mobile);
        tv_customer_mobile.setOnClickListener(this);
        tv_area_manager = getView(R.id.tv_area_manager);
        tv_order_des = getView(R.id.tv_order_des);
        recycler_view_image = getView(R.id.recycler_view_image);
        recycler_view_image.setLayoutManager(new GridLayoutManager(this, 3));
        orderImageListAdapter = new OrderImageListAdapter(this);
        recycler_view_image.setAdapter(orderImageListAdapter);
        // The grid sits inside the page layout, so its own nested scrolling is turned off.
        recycler_view_image.setNestedScrollingEnabled(false);
        recycler_view_image.setPullRefreshEnabled(false);
        recycler_view_image.setLoadingMoreEnabled(false);

        ll_fault_alarm = getView(R.id.ll_fault_alarm);
        ll_devices = getView(R.id.ll_devices);
        ls_visit = getView(R.id.ls_visit);
        tv_review_time = getView(R.id.tv_review_time);
        tv_satisfaction = getView(R.id.tv_satisfaction);
        tv_remark = getView(R.id.tv_remark);
        tv_operate_comment = getView(R.id.tv_operate_comment);
        tv_operate_comment.setOnClickListener(this);

        rl_order_bottom_menu = getView(R.id.rl_order_bottom_menu);
        rl_order_bottom_menu.setVisibility(View.VISIBLE);

        // Called last, after every view is bound, because the callbacks write straight into these
        // fields.
        requestData();
    }

    /**
     * 加载工单详情
     */
    private void requestData() {
        //根据工单id查询工单详情信息
        orderDetailPresenter.queryOrderDetail(workId);
        // Each query reports to its own callback, and each callback touches separate views, so
        // their results can be handled in either order.
        orderDetailPresenter.queryOrderLastVisit(workId);
    }

    @Override
    public void onClick(View v) {
        // One bundle per click, used only by the cases that navigate. Every target page reads its
        // id from DATA.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_right_option:
                bundle.putString(KeyConstants.DATA, workId);
                UiSkipUtil.gotoOrderLogPage(mContext, bundle);
                break;
            case R.id.tv_contract_btn://合同号的跳转
                // Before the detail has loaded, a tap on the contract number does nothing.
                if (order != null) {
                    bundle.putString(KeyConstants.DATA, order.getContractMainId());
                    UiSkipUtil.gotoContractDetailPage(mContext, bundle);
                }
                break;
            case R.id.tv_customer_mobile:
                // No dialog opens without a loaded order or with an empty phone number; in that
                // case the field shows "无".
                if (order != null && !TextUtils.isEmpty(order.getCustomerPhone())) {
                    WarningDialogFragment warningDialogFragment = WarningDialogFragment.newInstance("提示", "是否确定拨打 :" + order.getCustomerPhone());
                    if (warningDialogFragment.isAdded()) {
                        warningDialogFragment.dismissAllowingStateLoss();
                    }
                    final FragmentTransaction phoneTransaction = getSupportFragmentManager().beginTransaction();
                    // commitAllowingStateLoss lets the dialog be added even after the activity's
                    // state has been saved, where a plain commit would throw.
                    phoneTransaction.add(warningDialogFragment, "call_dialog");
                    phoneTransaction.commitAllowingStateLoss();
                    // The listener is attached after the commit. Confirming runs the permission
                    // check, which dials at once or waits for the permission result.
                    warningDialogFragment.setOnDialogBtnClickListener(new WarningDialogFragment.OnDialogBtnClickListener() {
                        @Override
                        public void onConfirmClick() {
                            // Reads the phone from the order field when the user confirms, not
                            // when the dialog was built.
                            requestPermission(order.getCustomerPhone());
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                }
                break;
            case R.id.tv_operate_comment:
                // Rating dialog: the user picks a quality value and writes a description, and both
                // go to commentOrder together with workId.
                OrderCommentDialogFragment orderCommentDialogFragment = OrderCommentDialogFragment.newInstance();
                if (orderCommentDialogFragment.isAdded()) {
                    orderCommentDialogFragment.dismissAllowingStateLoss();
                }
                final FragmentTransaction phoneTransaction = getSupportFragmentManager().beginTransaction();
                // Uses the same "call_dialog" tag as the phone dialog.
                phoneTransaction.add(orderCommentDialogFragment, "call_dialog");
                phoneTransaction.commitAllowingStateLoss();
                orderCommentDialogFragment.setOnDialogBtnClickListener(new OrderCommentDialogFragment.OnDialogBtnClickListener() {
                    @Override
                    public void onConfirmClick(int quality, String description) {
                        // This loading dialog is closed by commentOrderView on success or by
                        // errorView on failure.
                        showWaitLoadingDialog("");
                        //上传工单评价
                        orderCommentPresenter.commentOrder(workId, quality, description);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                break;
        }
    }

    @Override
    public void queryOrderDetailView(Order data) {
        // A null response leaves the screen and the order field unchanged.
        if (data != null) {
            order = data;
            tv_order_id.setText(data.getOrderId());
            tv_contact_no.setText(data.getContractId());
            // The contract is looked up by its main id, while the text above shows the contract
            // id. The answer reaches getContractDetailView.
            contractDetailPresenter.getContractDetail(data.getContractMainId());
            tv_order_create_time.setText(DateUtils.formatDateByYYMMDDHHmm(data.getCreateTime()));
            if (!ListUtils.isEmpty(data.getWorkStaffVOS())) {
                // Copies the staff entry whose orderLead is 1 onto the order. If several match,
                // the last one wins; if none match, the order keeps the name and phone it already
                // had. For example, [A lead 0, B lead 1] shows "B/B's phone".
                for (int j = 0; j < data.getWorkStaffVOS().size(); j++) {
                    Order.WorkStaffVOSBean workStaffVOSBean = data.getWorkStaffVOS().get(j);
                    if (1 == workStaffVOSBean.getOrderLead()) {
                        data.setStaffName(workStaffVOSBean.getStaffName());
                        data.setStaffPhone(workStaffVOSBean.getStaffPhone());
                    }
                }
                // Formatted as name/phone; a missing part shows as the text "null".
                String staffMessage = data.getStaffName() + "/" + data.getStaffPhone();
                tv_service_member.setText(staffMessage);
            } else {
                ll_staff.setVisibility(View.GONE);
            }
            // Zero or a negative value counts as no expected time and hides the row.
            if (data.getExpectedCompleteTime() > 0) {//工单的期望完成时间
                ll_expectedCompleteTime.setVisibility(View.VISIBLE);
                tv_complete_time.setText(DateUtils.formatDateByYYMMDD(data.getExpectedCompleteTime()));
            } else {
                ll_expectedCompleteTime.setVisibility(View.GONE);
            }
            tv_customer_name.setText(data.getCompanyName());
            // An empty contact name or phone shows "无" instead.
            tv_customer.setText(TextUtils.isEmpty(data.getCustomer()) ? "无" : data.getCustomer());
            tv_customer_mobile.setText(TextUtils.isEmpty(data.getCustomerPhone()) ? "无" : data.getCustomerPhone());
            tv_area_manager.setText(data.getAreaManagerName() + "/" + data.getAreaManagerPhone());
            tv_order_des.setText(data.getWorkDesc());
            // When the order has no photos, the adapter and its click listener are not touched.
            if (!ListUtils.isEmpty(data.getPhotoUrls())) {
                orderImageListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<String>() {
                    @Override
                    public void onItemClick(View view, String url, int position) {
                        // Opens the photo viewer with the order's full photo list and the tapped
                        // URL as the starting image.
                        UiSkipUtil.gotoPhotoViewActivity(mContext, (ArrayList<String>) data.getPhotoUrls(), url);
                    }
                });
                orderImageListAdapter.setDataList(data.getPhotoUrls());
            }
            //查询工单关联的故障报警
            if (!ListUtils.isEmpty(data.getWorkRelationVOS())) {
                ll_fault_alarm.setVisibility(View.VISIBLE);
                // Builds "relationId_kind" entries joined by commas. Relation type 1 gives kind 1
                // and any other type gives kind 2, so relations (11, type 1) and (12, type 3) give
                // "11_1,12_2".
                String idList = "";
                for (int i = 0; i < data.getWorkRelationVOS().size(); i++) {
                    FaultAlarmLinkOrder faultAlarmLinkOrder = data.getWorkRelationVOS().get(i);
                    int kind;
                    if (faultAlarmLinkOrder.getRelationType() == 1) {
                        kind = 1;
                    } else {
                        kind = 2;

                    }
                    // Only the last entry is written without a trailing comma.
                    if (i == data.getWorkRelationVOS().size() - 1) {
                        idList += faultAlarmLinkOrder.getRelationId() + "_" + kind;
                    } else {
                        idList += faultAlarmLinkOrder.getRelationId() + "_" + kind + ",";
                    }
                }
                // The matching alarms come back in queryOrderBindFaultAlarmListView, which appends
                // one row for each.
                orderDetailPresenter.queryOrderBindFaultAlarmList(idList);
            } else {
                ll_fault_alarm.setVisibility(View.GONE);
            }
            // A reload draws the rows again: the rows from before go, the section title (child 0)
            // stays.
            ll_devices.removeViews(1, ll_devices.getChildCount() - 1);
            ll_fault_alarm.removeViews(1, ll_fault_alarm.getChildCount() - 1);
            if (!ListUtils.isEmpty(data.getDeviceIds())) {//工单关联的设备id
                ll_devices.setVisibility(View.VISIBLE);

                for (int j = 0; j < data.getDeviceIds().size(); j++) {
                    Devices item = data.getDeviceIds().get(j);
                    // Inflated without a parent, so the row root's layout params are not applied,
                    // and addView gives it default ones.
                    View view = LayoutInflater.from(this).inflate(R.layout.adapter_order_bind_devices_item, null);
                    TextView tv_devices_model = view.findViewById(R.id.tv_devices_model);
                    TextView tv_factory_number = view.findViewById(R.id.tv_factory_number);
                    TextView tv_devices_more_btn = view.findViewById(R.id.tv_devices_more_btn);
                    tv_devices_model.setText(item.getDeviceModel());
                    tv_factory_number.setText(item.getFactoryNumber());
                    tv_devices_more_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString(KeyConstants.DATA, item.getDeviceId());
                            // Both device pages receive the device id and DATA_2 set to 1. Product
                            // type 1 opens the devices detail and every other type the other
                            // device page.
                            bundle.putInt(KeyConstants.DATA_2, 1);
                            if (1 == item.getProductType()) {
                                UiSkipUtil.gotoDevicesDetail(OrderDetailActivity.this, bundle);
                            } else {
                                UiSkipUtil.gotoDeviceDetailOtherActivity(mContext, bundle);
                            }
                        }
                    });
                    ll_devices.addView(view);
                }
            } else {
                ll_devices.setVisibility(View.GONE);
            }
            // Highlights the label for the current status. Status 6 uses the right-end icon and 1
            // to 5 use the middle icon; other values change nothing.
            switch (data.getWorkStatus()) {
                case 1:
                    tv_wait_assignment.setBackgroundResource(R.mipmap.order_detail_status_middle_icon_select);
                    tv_wait_assignment.setTextColor(getResources().getColor(R.color.color_ffffff));
                    break;
                case 2:
                    tv_wait_execute.setBackgroundResource(R.mipmap.order_detail_status_middle_icon_select);
                    tv_wait_execute.setTextColor(getResources().getColor(R.color.color_ffffff));
                    break;
                case 3:
                    tv_in_execute.setBackgroundResource(R.mipmap.order_detail_status_middle_icon_select);
                    tv_in_execute.setTextColor(getResources().getColor(R.color.color_ffffff));
                    break;
                case 4:
                    tv_work_finish.setBackgroundResource(R.mipmap.order_detail_status_middle_icon_select);
                    tv_work_finish.setTextColor(getResources().getColor(R.color.color_ffffff));
                    break;
                case 5:
                    tv_examine.setBackgroundResource(R.mipmap.order_detail_status_middle_icon_select);
                    tv_examine.setTextColor(getResources().getColor(R.color.color_ffffff));
                    // These three settings are followed at once by isComment, which sets the
                    // enabled state, background and text colour again from the evaluation flag.
                    tv_operate_comment.setEnabled(true);
                    tv_operate_comment.setBackgroundResource(R.mipmap.order_comment_btn_icon);
                    tv_operate_comment.setTextColor(getResources().getColor(R.color.color_ffffff));
                    // With the flag true, status 5 shows a gray, disabled "已评价" button; with it
                    // false, the button says "评价" and can be tapped.
                    isComment(data.isCustomEvaluationFlag());

                    break;
                case 6:
                    tv_completed.setBackgroundResource(R.mipmap.order_detail_status_right_icon_select);
                    tv_completed.setTextColor(getResources().getColor(R.color.color_ffffff));
                    tv_operate_comment.setEnabled(true);
                    tv_operate_comment.setBackgroundResource(R.mipmap.order_comment_btn_icon);
                    tv_operate_comment.setTextColor(getResources().getColor(R.color.color_ffffff));
                    isComment(data.isCustomEvaluationFlag());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 根据是否已评价设置评价按钮的状态
     *
     * @param isComment 是否已评价
     */
    private void isComment(boolean isComment) {
        // true gives "已评价", disabled, gray icon and faded text; false gives "评价", enabled, normal
        // icon and white text.
        tv_operate_comment.setText(isComment ? "已评价" : "评价");
        tv_operate_comment.setEnabled(!isComment);
        tv_operate_comment.setBackgroundResource(isComment ? R.mipmap.order_comment_btn_gray_icon : R.mipmap.order_comment_btn_icon);
        tv_operate_comment.setTextColor(getResources().getColor(isComment ? R.color.color_4dffffff : R.color.color_ffffff));
    }


    @Override
    public void queryOrderLastVisitView(OrderVisit data) {
        // A null visit hides the card, so a screen reloaded after a rating can hide a card it
        // showed before.
        ls_visit.setVisibility(data == null ? View.GONE : View.VISIBLE);
        if (data != null) {
            tv_review_time.setText(DateUtils.formatDateByYYMMDDHHmm(data.getReviewTime()));
            // Shows the rating followed by 星, so a satisfaction of 4 becomes "4星".
            tv_satisfaction.setText(data.getSatisfaction() + "星");
            tv_remark.setText(TextUtils.isEmpty(data.getRemark()) ? "无" : data.getRemark());
        }
    }

    /**
     * 查询订单绑定的故障报警列表
     *
     * @param list
     */
    @Override
    public void queryOrderBindFaultAlarmListView(List<FaultAlarmItem> list) {
        // Rows are appended after whatever the section already holds; clearing old rows happens in
        // queryOrderDetailView.
        if (!ListUtils.isEmpty(list)) {
            ll_fault_alarm.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                FaultAlarmItem item = list.get(i);
                // Inflated without a parent, like the device rows, so it gets default layout
                // params when added.
                View view = LayoutInflater.from(this).inflate(R.layout.adapter_order_bind_fault_alarm_item, null);
                TextView tv_fault_no = view.findViewById(R.id.tv_fault_no);
                TextView tv_fault_alarm_more_btn = view.findViewById(R.id.tv_fault_alarm_more_btn);
                TextView tv_fault_alarm_des = view.findViewById(R.id.tv_fault_alarm_des);
                TextView tv_fault_alarm_create_time = view.findViewById(R.id.tv_fault_alarm_create_time);
                tv_fault_no.setText(item.getFaultAlarmId());
                tv_fault_alarm_des.setText(item.getFaultAlarmDesc());
                tv_fault_alarm_create_time.setText(DateUtils.formatDateByYYMMDDHHmmss(item.getFaultAlarmTime()));
                tv_fault_alarm_more_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString(KeyConstants.DATA, item.getFaultAlarmId());
                        // Alarm type "1" gives 1, and any other value, null included, gives 2,
                        // because "1".equals(null) is false.
                        bundle.putInt(KeyConstants.DATA_2, "1".equals(item.getFaultAlarmType()) ? 1 : 2);
                        // The alarm's device id goes along as DATA_3 next to the alarm id and
                        // type.
                        bundle.putString(KeyConstants.DATA_3, item.getFdeviceId());
                        UiSkipUtil.gotoFaultAlarmDetail(OrderDetailActivity.this.mContext, bundle);
                    }
                });
                ll_fault_alarm.addView(view);
            }
        } else {
            // A null or empty list hides the fault-alarm section.
            ll_fault_alarm.setVisibility(View.GONE);
        }
    }

    /**
     * 获取合同详情
     *
     * @param data
     */
    @Override
    public void getContractDetailView(Contract data) {
        // Only the factory address is taken from the contract; a null contract leaves the address
        // as it was.
        if (data != null) {
            tv_customer_address.setText(data.getFactoryAddress());//根据合同ID获取合同地址
        }
    }


    /**
     * 获取合同关联的设备列表
     *
     * @param data
     */
    @Override
    public void getContractDevicesListView(List<ContractDevices> data) {
    }

    /**
     * 评价工单
     *
     * @param data
     */
    @Override
    public void commentOrderView(String data) {
        // Returns before touching dialogs or views if the activity is no longer valid.
        if (!isActivityValid()) return;
        dismissDialog();
        showToastDialog("评价成功！");
        // Reloads the detail so the rating button shows the new evaluation flag, and reloads the
        // visit card too.
        requestData();
    }

    @Override
    public void errorView(String errorMsg, int code, String url) {
        // Closes any loading dialog, such as the one opened for a rating, and shows a toast only
        // when the message is not empty.
        dismissDialog();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(this, errorMsg);
        }
    }

    /**
     * Only CALL_PHONE is checked, but CALL_PHONE and SEND_SMS are requested together. Once granted
     * it dials at once; otherwise the outcome arrives in onRequestPermissionsResult.
     */
    private void requestPermission(String phone) {
        //判断是否已经赋予权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS},
                    MY_PERMISSION_REQUEST_CALL_PHONE
            );
        } else {
            //有权限，拨号
            UiSkipUtil.gotoCallPhone(mContext, phone);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] decides the outcome, and it belongs to CALL_PHONE because that
        // permission is first in the request array. An empty result array counts as denied and
        // shows "授权失败".
        switch (requestCode) {
            //申请拨号权限的请求码
            case MY_PERMISSION_REQUEST_CALL_PHONE:
                //第一个元素是拨号权限的授权结果
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //获得了授权,开始拨号
                    if (!TextUtils.isEmpty(order.getCustomerPhone())) {//获取客户电话，进行呼叫
                        // Dials the number from the order field again rather than the one given to
                        // requestPermission, and skips the call if it is empty.
                        UiSkipUtil.gotoCallPhone(mContext, order.getCustomerPhone());
                    }
                } else {
                    //未获得授权
                    Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Runs for every request code, after this class's own handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
