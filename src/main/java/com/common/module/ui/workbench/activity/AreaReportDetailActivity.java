/*
 * Loads one area report by the id passed in the bundle and shows its fields, photos, fault or
 * alarm, device and handling result. initBundleData reads the id, initView binds the views and
 * calls requestData, and the presenter answers through queryReportWorkDetailView or errorView. The
 * answer is kept in item, and onClick reads it to open the fault or alarm detail or the linked
 * order. Taps before an answer arrives, or on sections the answer lacks, do nothing.
 */
package com.common.module.ui.workbench.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.common.module.R;
import com.common.module.bean.order.AreaReportItem;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.ui.workbench.adapter.OrderImageListAdapter;
import com.common.module.ui.workbench.contact.AreaReportDetailContact;
import com.common.module.ui.workbench.presenter.AreaReportDetailPresenter;
import com.common.module.utils.DateUtils;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;
import com.common.module.widget.LayoutShadowView;
import com.common.module.widget.refresh.XRecyclerView;

/**
 * 区域上报详情
 */

public class AreaReportDetailActivity extends LoadingActivity implements View.OnClickListener, AreaReportDetailContact.View {

    /**
     * Stays null when no arguments are passed, and is then sent to the presenter as null.
     */
    private String reportId;
    private TextView tv_report_title;
    private TextView tv_device_type;
    private TextView tv_work_type;
    private TextView tv_contact_no;
    private TextView tv_customer_name;
    private TextView tv_report_level;
    private TextView tv_work_desc;
    private XRecyclerView recycler_view_work_image;
    private LayoutShadowView ls_device;
    private TextView tv_devices_model;
    private TextView tv_factory_number;
    private LayoutShadowView ls_fault_alarm;
    private TextView tv_fault_no;
    private TextView tv_fault_type;
    private TextView tv_fault_time;
    private LayoutShadowView ls_deal_result;
    private TextView tv_deal_result;
    private LinearLayout ll_deal_time;
    private TextView tv_deal_time;
    private TextView tv_deal_result_remark;
    private OrderImageListAdapter orderImageListAdapter;
    private LinearLayout ll_related_work;
    private TextView tv_related_work;
    private AreaReportDetailPresenter areaReportDetailPresenter;
    /**
     * Null until a non-null answer arrives; onClick checks it before reading any of its fields.
     */
    private AreaReportItem item;


    @Override
    protected int getViewLayout() {
        return R.layout.activity_area_report_detail;
    }

    @Override
    protected boolean isShowCommonErrorView() {
        return true;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }


    @Override
    protected void initBundleData(@Nullable Bundle args) {
        super.initBundleData(args);
        if (args != null) {
            reportId = args.getString(KeyConstants.DATA);
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        areaReportDetailPresenter = new AreaReportDetailPresenter(this);
        setCenterTitle(R.string.mine_area_report_detail_title);
        setBackArrowVisable(View.VISIBLE);
        tv_report_title = getView(R.id.tv_report_title);
        tv_device_type = getView(R.id.tv_device_type);
        tv_work_type = getView(R.id.tv_work_type);
        tv_contact_no = getView(R.id.tv_contact_no);
        tv_customer_name = getView(R.id.tv_customer_name);
        tv_report_level = getView(R.id.tv_report_level);
        tv_work_desc = getView(R.id.tv_work_desc);
        recycler_view_work_image = getView(R.id.recycler_view_work_image);
        // Photos are laid out three to a row.
        recycler_view_work_image.setLayoutManager(new GridLayoutManager(this, 3));
        orderImageListAdapter = new OrderImageListAdapter(this);
        recycler_view_work_image.setAdapter(orderImageListAdapter);
        recycler_view_work_image.setNestedScrollingEnabled(false);
        // The photo list is a fixed set from one answer, so pull-to-refresh and load-more are
        // turned off.
        recycler_view_work_image.setPullRefreshEnabled(false);
        recycler_view_work_image.setLoadingMoreEnabled(false);

        ls_device = getView(R.id.ls_device);
        ls_device.setOnClickListener(this::onClick);
        tv_devices_model = getView(R.id.tv_devices_model);
        tv_factory_number = getView(R.id.tv_factory_number);
        ls_fault_alarm = getView(R.id.ls_fault_alarm);
        ls_fault_alarm.setOnClickListener(this::onClick);
        tv_fault_no = getView(R.id.tv_fault_no);
        tv_fault_type = getView(R.id.tv_fault_type);
        tv_fault_time = getView(R.id.tv_fault_time);

        ls_deal_result = getView(R.id.ls_deal_result);
        ls_deal_result.setOnClickListener(this::onClick);
        tv_deal_result = getView(R.id.tv_deal_result);
        ll_deal_time = getView(R.id.ll_deal_time);
        tv_deal_time = getView(R.id.tv_deal_time);
        ll_related_work = getView(R.id.ll_related_work);

        tv_related_work = getView(R.id.tv_related_work);
        tv_deal_result_remark = getView(R.id.tv_deal_result_remark);

        requestData();


    }

    private void requestData() {
        // The wait dialog is closed by either queryReportWorkDetailView or errorView.
        showWaitLoadingDialog("");
        areaReportDetailPresenter.queryReportWorkDetailById(reportId);
    }

    @Override
    public void onClick(View v) {
        // One bundle serves all cases; a case that returns early just drops it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ls_fault_alarm://故障报警详情
                if (item == null || item.getFaultAlarmInfo() == null) {
                    return;
                }
                bundle.putString(KeyConstants.DATA, item.getFaultAlarmInfo().getFaId());
                // DATA_2 gets 101 when the fault flag is set and 102 otherwise.
                bundle.putInt(KeyConstants.DATA_2, item.getFaultAlarmInfo().isFaultFlag()?101:102);
                bundle.putString(KeyConstants.DATA_3, item.getFaultAlarmInfo().getDeviceId());
                UiSkipUtil.gotoFaultAlarmDetail(mContext, bundle);
                break;
            case R.id.ls_deal_result:
                if (item == null) {
                    return;
                }
                // With no work id there is no linked order to open, so the tap is ignored.
                if (TextUtils.isEmpty(item.getWorkId())) {
                    return;
                }
                bundle.putString(KeyConstants.DATA, item.getWorkId());
                UiSkipUtil.gotoOrderDetail(mContext, bundle);
                break;


        }

    }


    @Override
    public void queryReportWorkDetailView(AreaReportItem data) {
        // The dialog is closed even for a null answer, which leaves item and every view as they
        // were.
        dismissDialog();
        if (data == null) {
            return;
        }
        item = data;
        tv_report_title.setText(data.getTitle());
        tv_device_type.setText(data.getProductTypeDesc());
        tv_work_type.setText(data.getWorkTypeDesc());
        tv_contact_no.setText(data.getContractId());
        tv_customer_name.setText(data.getCompanyName());
        tv_report_level.setText(data.getPriorityLevelDesc());
        tv_work_desc.setText(data.getWorkDesc());

        if (!TextUtils.isEmpty(data.getPhotos())) {
            // A comma-separated string, for example "a,b", gives two URLs. The click handler
            // captures the whole array so the viewer gets every photo together with the tapped
            // one.
            String[] photoUrls = data.getPhotos().split(",");
            recycler_view_work_image.setVisibility(View.VISIBLE);
            orderImageListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<String>() {
                @Override
                public void onItemClick(View view, String data, int position) {
                    // This data is the tapped URL, which hides the outer report parameter of the
                    // same name.
                    UiSkipUtil.gotoPhotoViewActivity(mContext, CollectionUtils.newArrayList(photoUrls), data);
                }
            });
            orderImageListAdapter.setDataList(CollectionUtils.newArrayList(photoUrls));
        } else {
            recycler_view_work_image.setVisibility(View.GONE);
        }

        if (data.getFaultAlarmInfo() != null) {
            ls_fault_alarm.setVisibility(View.VISIBLE);
            // item was set to data above, so it is the same object as data.
            tv_fault_no.setText(item.getFaultAlarmInfo().getFaId());
            tv_fault_type.setText(item.getFaultAlarmInfo().getReportError());
            tv_fault_time.setText(DateUtils.formatDateByYYMMDDHHmm(item.getFaultAlarmInfo().getTime()));
        } else {
            ls_fault_alarm.setVisibility(View.GONE);
        }

        if (data.getDeviceInfo() != null) {
            ls_device.setVisibility(View.VISIBLE);
            tv_devices_model.setText(item.getDeviceInfo().getDeviceModel());
            tv_factory_number.setText(item.getDeviceInfo().getFactoryNumber());
        } else {
            ls_device.setVisibility(View.GONE);
        }
        tv_deal_result.setText(data.getStatusDesc());
        // processTime is parsed as epoch milliseconds; text that is not numeric makes
        // Long.parseLong throw NumberFormatException.
        if (!TextUtils.isEmpty(data.getProcessTime())) {
            ll_deal_time.setVisibility(View.VISIBLE);
            tv_deal_time.setText(DateUtils.formatDateByYYMMDDHHmm(Long.parseLong(data.getProcessTime())));
        } else {
            ll_deal_time.setVisibility(View.GONE);
        }
        // The same empty check guards the order link in onClick, so the related-order row and that
        // link show up together.
        if (!TextUtils.isEmpty(data.getWorkId())) {
            ll_related_work.setVisibility(View.VISIBLE);
            tv_related_work.setText(data.getWorkId());
        } else {
            ll_related_work.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getProcessRemark())) {
            tv_deal_result_remark.setVisibility(View.VISIBLE);
            tv_deal_result_remark.setText(data.getProcessRemark());
        } else {
            tv_deal_result_remark.setVisibility(View.GONE);
        }


    }

    @Override
    public void errorView(String msg, int code, String url) {
        // On failure the views keep whatever they showed before, and item keeps any earlier
        // answer.
        dismissDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }
    }
}
