/*
 * Shows one fault or alarm record. initBundleData reads its id and picks type 101 (fault) or 102
 * (alarm); initView sets the title and tab labels for that type and asks FaultAlarmDetailPresenter
 * for the detail; getFaultAlarmDetailView fills the header and, on the first load, builds three
 * tab fragments that setIndexSelected switches between. The bottom actions go through the
 * presenters: collecting toggles the star via CollectPresenter, the solution button opens a dialog
 * with the returned cause and solution, and the no-deal button asks for confirmation, then updates
 * the status and reloads. Creating an order checks storage and camera permissions before calling
 * UiSkipUtil.gotoIMWeb. Each request shows the wait dialog, and each view callback, errorView
 * included, dismisses it.
 */
package com.common.module.ui.devices.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.common.module.R;
import com.common.module.bean.faultalarm.FaultAlarmItem;
import com.common.module.bean.faultalarm.FaultAlarmSolution;
import com.common.module.constants.Constants;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.ui.devices.FaultAlarmDevicesBaseInfoFragment;
import com.common.module.ui.devices.FaultAlarmHistoryFragment;
import com.common.module.ui.devices.FaultAlarmSectionFragment;
import com.common.module.ui.devices.contact.CollectContact;
import com.common.module.ui.devices.contact.FaultAlarmDetailContact;
import com.common.module.ui.devices.presenter.CollectPresenter;
import com.common.module.ui.devices.presenter.FaultAlarmDetailPresenter;
import com.common.module.ui.dialog.FaultSolutionDialogFragment;
import com.common.module.ui.dialog.ToastDialogFragment;
import com.common.module.ui.dialog.WarningDialogFragment;
import com.common.module.utils.DateUtils;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;

import java.util.List;

/**
 * Description    故障报警详情
 */
public class FaultAlarmDetailActivity extends LoadingActivity implements View.OnClickListener, CollectContact.View, FaultAlarmDetailContact.View {

    /**
     * Both presenters take this activity as their view and are created in initView, before any
     * request is sent.
     */
    private CollectPresenter collectPresenter;
    private FaultAlarmDetailPresenter faultAlarmDetailPresenter;

    private LinearLayout ll_info_top;
    private TextView tv_fault_alarm_status;
    private TextView tv_fault_alarm_type_des;
    private TextView tv_fault_alarm_number_title;
    private TextView tv_fault_alarm_number;
    private TextView tv_fault_alarm_create_time;

    private LinearLayout ll_section;
    private TextView tv_section;
    private View line_section;

    private LinearLayout ll_history;
    private TextView tv_history;
    private View line_history;

    private LinearLayout ll_base_info;
    private TextView tv_base_info;
    private View line_base_info;

    private FrameLayout fl_content;

    private TextView tv_create_order_operate;
    private TextView tv_solution_operate;
    private TextView tv_no_deal_operate;

    private ImageView iv_right_option;

    /**
     * Id read from the bundle; it is sent with every detail, collect, solution and status request
     * and is passed to the section fragment.
     */
    private String faultAlarmId;
    // 101 = fault, 102 = alarm
    private int FAULT_ALARM_TYPE = 102;

    /**
     * Position in mFragments of the tab shown: 0 is section, 1 is history, 2 is base info.
     */
    private int mIndex;
    /**
     * Stays null until the first detail load succeeds, so tab taps switch no content before then.
     */
    private Fragment[] mFragments;

    FaultAlarmSectionFragment faultAlarmSectionFragment;
    FaultAlarmHistoryFragment faultAlarmHistoryFragment;
    FaultAlarmDevicesBaseInfoFragment faultAlarmDevicesBaseInfoFragment;

    /**
     * First item of the detail response, null until it arrives, which is why the collect click
     * returns early; collectView flips its collected flag locally instead of reloading.
     */
    private FaultAlarmItem faultAlarmItem;

    /**
     * 调用相册或相机权限
     */
    private final int MY_PERMISSIONS_REQUEST_STORAGE = 0x1002;

    /**
     * 运行时权限处理
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    protected int getViewLayout() {
        return R.layout.activity_fault_alarm_detail;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        super.initBundleData(bundle);
        // DATA_2 of 1 gives 101, and 2 or 102 give 102; any other value, including the 0 returned
        // when the key is missing, gives 101. Without a bundle the field keeps its initial 102.
        if (null != bundle) {
            faultAlarmId = bundle.getString(KeyConstants.DATA);
            if (1 == bundle.getInt(KeyConstants.DATA_2)) {
                FAULT_ALARM_TYPE = 101;
            } else if (2 == bundle.getInt(KeyConstants.DATA_2)) {
                FAULT_ALARM_TYPE = 102;
            } else if (102 == bundle.getInt(KeyConstants.DATA_2)) {
                FAULT_ALARM_TYPE = 102;
            } else {
                FAULT_ALARM_TYPE = 101;
            }
        }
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
    protected void initView(Bundle savedInstanceState) {
        faultAlarmDetailPresenter = new FaultAlarmDetailPresenter(this);
        collectPresenter = new CollectPresenter(this);
        // initBundleData has already set the type, and the title, header background and tab labels
        // all depend on it.
        if (102 == FAULT_ALARM_TYPE) {
            setCenterTitle(R.string.alarm_detail_title);
        } else {
            setCenterTitle(R.string.fault_detail_title);
        }
        setBackArrowVisable(View.VISIBLE);
        iv_right_option = getView(R.id.iv_right_option);
        iv_right_option.setImageResource(R.mipmap.collection_icon);
        iv_right_option.setVisibility(View.VISIBLE);
        iv_right_option.setOnClickListener(this);

        ll_info_top = getView(R.id.ll_info_top);
        tv_fault_alarm_status = getView(R.id.tv_fault_alarm_status);
        tv_fault_alarm_type_des = getView(R.id.tv_fault_alarm_type_des);
        tv_fault_alarm_number_title = getView(R.id.tv_fault_alarm_number_title);
        tv_fault_alarm_number = getView(R.id.tv_fault_alarm_number);
        tv_fault_alarm_create_time = getView(R.id.tv_fault_alarm_create_time);

        ll_section = getView(R.id.ll_section);
        ll_section.setOnClickListener(this);
        tv_section = getView(R.id.tv_section);
        line_section = getView(R.id.line_section);
        ll_history = getView(R.id.ll_history);
        ll_history.setOnClickListener(this);
        tv_history = getView(R.id.tv_history);
        line_history = getView(R.id.line_history);
        ll_base_info = getView(R.id.ll_base_info);
        ll_base_info.setOnClickListener(this);
        tv_base_info = getView(R.id.tv_base_info);
        line_base_info = getView(R.id.line_base_info);
        fl_content = getView(R.id.fl_content);

        tv_create_order_operate = getView(R.id.tv_create_order_operate);
        tv_create_order_operate.setOnClickListener(this);
        tv_solution_operate = getView(R.id.tv_solution_operate);
        tv_solution_operate.setOnClickListener(this);
        tv_no_deal_operate = getView(R.id.tv_no_deal_operate);
        tv_no_deal_operate.setOnClickListener(this);

        if (101 == FAULT_ALARM_TYPE) {
            ll_info_top.setBackgroundResource(R.mipmap.fault_alarm_head_info_bg);
            tv_fault_alarm_number_title.setText("故障编号");
            tv_section.setText("故障断面");
            tv_history.setText("故障历史");
        } else {
            ll_info_top.setBackgroundResource(R.mipmap.fault_alarm_head_info_bg_alarm);
            tv_fault_alarm_number_title.setText("报警编号");
            tv_section.setText("报警断面");
            tv_history.setText("报警历史");
        }

        // The detail is requested only after every view is bound, because the response writes
        // straight into these views.
        requestData();
    }

    private void requestData() {
        showWaitLoadingDialog("");
        // The presenter answers through getFaultAlarmDetailView on success or errorView on
        // failure.
        faultAlarmDetailPresenter.getFaultAlarmDetailByIds(faultAlarmId, FAULT_ALARM_TYPE);
    }

    private void initDefault() {
        // Reads faultAlarmItem, so this must run only after a detail has loaded. The section tab
        // gets the record id and time; history and base info get the device id.
        faultAlarmSectionFragment = FaultAlarmSectionFragment.newInstance("断面", faultAlarmId, FAULT_ALARM_TYPE, faultAlarmItem.getFaultAlarmTime());
        faultAlarmHistoryFragment = FaultAlarmHistoryFragment.newInstance(101 == FAULT_ALARM_TYPE ? "故障历史" : "报警历史", faultAlarmItem.getDeviceId(), FAULT_ALARM_TYPE);
        faultAlarmDevicesBaseInfoFragment = FaultAlarmDevicesBaseInfoFragment.newInstance("基本信息", faultAlarmItem.getDeviceId());
        mFragments = new Fragment[]{faultAlarmSectionFragment, faultAlarmHistoryFragment, faultAlarmDevicesBaseInfoFragment};
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only the section fragment is put in up front, replacing any restored after a recreation;
        // the other two are added the first time their tab is selected.
        transaction.replace(R.id.fl_content, faultAlarmSectionFragment).commit();
        // mIndex is still 0 here, so this call returns without a transaction; the section fragment
        // stays visible through the replace above.
        setIndexSelected(0);
    }

    private void setIndexSelected(int index) {
        // Re-selecting the current tab commits nothing, and neither does any tab before the detail
        // has built the fragments. mIndex starts at 0 to match the fragment added in initDefault.
        if (mIndex == index || mFragments == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The previous fragment is hidden rather than removed, so it stays added and is only shown
        // again when its tab returns. A fragment is added the first time its tab is picked.
        ft.hide(mFragments[mIndex]);
        if (!mFragments[index].isAdded()) {
            ft.add(R.id.fl_content, mFragments[index]).show(mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }
        ft.commit();

        mIndex = index;
    }

    @Override
    public void onClick(View v) {
        // Each tab case switches content first, then resets all tab styles with iniTabDefault and
        // highlights only the tapped tab.
        switch (v.getId()) {
            case R.id.ll_section:
                setIndexSelected(0);
                iniTabDefault();
                tv_section.setTextColor(getResources().getColor(R.color.color_ffffff));
                line_section.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_history:
                setIndexSelected(1);
                iniTabDefault();
                tv_history.setTextColor(getResources().getColor(R.color.color_ffffff));
                line_history.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_base_info:
                setIndexSelected(2);
                iniTabDefault();
                tv_base_info.setTextColor(getResources().getColor(R.color.color_ffffff));
                line_base_info.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_right_option:
                if (null == faultAlarmItem) {
                    return;
                }
                // The collect call takes 101 or 102 directly, while the solution and status calls
                // take 1 for fault and 2 for alarm.
                int type = 102;
                if (FAULT_ALARM_TYPE == 101) {
                    type = 101;
                }
                showWaitLoadingDialog("");
                // 1 = collect, 2 = cancel collect
                if (faultAlarmItem.isCollected()) {
                    collectPresenter.collect(faultAlarmId, type, Constants.OPERATION_UNCOLLECT);
                } else {
                    collectPresenter.collect(faultAlarmId, type, Constants.OPERATION_COLLECT);
                }
                break;
            case R.id.tv_create_order_operate:
                requestStoragePermission();
                break;
            case R.id.tv_solution_operate:
                showWaitLoadingDialog("");
                // Maps 101 to 1 and 102 to 2 for the solution API.
                int faultAlarmType = 1;
                if (102 == FAULT_ALARM_TYPE) {
                    faultAlarmType = 2;
                }
                faultAlarmDetailPresenter.getFaultAlarmSolution(faultAlarmId, faultAlarmType);
                break;
            case R.id.tv_no_deal_operate:
                // Only onConfirmClick sends a request; cancel sends nothing. On success,
                // updateFaultStatusView reloads the detail.
                WarningDialogFragment alarmNoDealDialogFragment = WarningDialogFragment.newInstance("提示", "是否确认不以处理该" + (FAULT_ALARM_TYPE == 101 ? "故障" : "报警"));
                if (alarmNoDealDialogFragment.isAdded()) {
                    alarmNoDealDialogFragment.dismissAllowingStateLoss();
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(alarmNoDealDialogFragment, "warn_dialog");
                transaction.commitAllowingStateLoss();
                // The transaction is committed asynchronously, so this listener is attached before
                // the dialog can be tapped.
                alarmNoDealDialogFragment.setOnDialogBtnClickListener(new WarningDialogFragment.OnDialogBtnClickListener() {
                    @Override
                    public void onConfirmClick() {
                        showWaitLoadingDialog("");
                        // status 6: no handling needed; the presenter takes 1 fault / 2 alarm
                        faultAlarmDetailPresenter.updateFaultStatus(faultAlarmId, Constants.ORDER_NOT_DEAL_WITH, 101 == FAULT_ALARM_TYPE ? 1 : 2);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                break;
        }
    }

    /**
     * Sets all three tabs to grey text with the underline gone; the click handler then
     * re-highlights the chosen one.
     */
    private void iniTabDefault() {
        tv_section.setTextColor(getResources().getColor(R.color.color_9BA1B5));
        line_section.setVisibility(View.GONE);
        tv_history.setTextColor(getResources().getColor(R.color.color_9BA1B5));
        line_history.setVisibility(View.GONE);
        tv_base_info.setTextColor(getResources().getColor(R.color.color_9BA1B5));
        line_base_info.setVisibility(View.GONE);
    }

    @Override
    public void collectView(String data) {
        dismissDialog();
        // An empty result leaves the icon and flag unchanged; only the wait dialog is closed.
        if (!TextUtils.isEmpty(data)) {
            if (!faultAlarmItem.isCollected()) {
                iv_right_option.setImageResource(R.mipmap.collection_select_icon);
                faultAlarmItem.setCollected(true);
                ToastUtils.show(mContext, "收藏成功");
            } else {
                iv_right_option.setImageResource(R.mipmap.collection_icon);
                faultAlarmItem.setCollected(false);
                ToastUtils.show(mContext, "取消收藏成功");
            }
        }
    }

    @Override
    public void getFaultAlarmDetailView(List<FaultAlarmItem> faultAlarmItemList) {
        dismissDialog();
        // A null or empty list falls to the else branch, which shows an error dialog that closes
        // the activity.
        if (!ListUtils.isEmpty(faultAlarmItemList) && faultAlarmItemList.size() > 0) {
            faultAlarmItem = faultAlarmItemList.get(0);
            if (null != faultAlarmItem) {
                tv_fault_alarm_type_des.setText(faultAlarmItem.getFaultAlarmDesc());
                tv_fault_alarm_number.setText(faultAlarmItem.getFaultAlarmId());
                tv_fault_alarm_create_time.setText(DateUtils.formatDateByYYMMDDHHmm(faultAlarmItem.getFaultAlarmTime()));
            }
            // The star follows the server's collected state on every load, including the reload
            // after a status update.
            if (faultAlarmItem.isCollected()) {
                iv_right_option.setImageResource(R.mipmap.collection_select_icon);
            } else {
                iv_right_option.setImageResource(R.mipmap.collection_icon);
            }
            tv_fault_alarm_status.setText(faultAlarmItem.getFaultAlarmStatusName());
            // colorPrimary is the default for any status not listed below; ORDER_EXPIRE sets the
            // same colour explicitly.
            tv_fault_alarm_status.setTextColor(getResources().getColor(R.color.colorPrimary));
            switch (faultAlarmItem.getFaultAlarmStatus()) {
                case Constants.ORDER_EXPIRE:
                    tv_fault_alarm_status.setTextColor(getResources().getColor(R.color.colorPrimary));
                    break;
                case Constants.ORDER_WAIT_FOR_DEAL:
                    tv_fault_alarm_status.setTextColor(getResources().getColor(R.color.color_D78400));
                    break;
                case Constants.ORDER_IS_DISPATCHED:
                    tv_fault_alarm_status.setTextColor(getResources().getColor(R.color.color_179F5C));
                    break;
                case Constants.ORDER_IN_DEAL:
                    tv_fault_alarm_status.setTextColor(getResources().getColor(R.color.color_0066FF));
                    break;
            }
            // Reached only when a first item exists, so the tab fragments see a loaded
            // faultAlarmItem. They are built on the first load only; a reload keeps them.
            if (mFragments == null) {
                // After a status update, requestData leads back here with mFragments already set,
                // so only the header is refreshed.
                initDefault();
            }
        } else {
            // With no record to show, confirming the dialog finishes the activity.
            showToastDialog("加载故障报警数据异常");
            toastDialogSetClickListener(new ToastDialogFragment.OnDialogBtnClickListener() {

                @Override
                public void onConfirmClick() {
                    finish();
                }
            });
        }
    }

    @Override
    public void getFaultAlarmSolutionView(FaultAlarmSolution faultAlarmSolution) {
        dismissDialog();
        // A null solution only closes the wait dialog; no solution dialog is shown.
        if (null != faultAlarmSolution) {
            FaultSolutionDialogFragment faultSolutionDialogFragment = FaultSolutionDialogFragment.newInstance(faultAlarmSolution.getProbableCause(), faultAlarmSolution.getSolution());
            if (faultSolutionDialogFragment.isAdded()) {
                faultSolutionDialogFragment.dismissAllowingStateLoss();
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(faultSolutionDialogFragment, "solution_dialog");
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void updateFaultStatusView(String result) {
        dismissDialog();
        ToastUtils.show(mContext, "操作成功");
        // Reloads the detail so the header shows the new status name and colour.
        requestData();
    }

    @Override
    public void errorView(String errorMsg, int code, String urlPath) {
        dismissDialog();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(mContext, errorMsg);
        }
    }

    private void requestStoragePermission() {
        // When the base-class check reports true for write storage, this returns without
        // requesting or navigating.
        if (judgmentPermissionIsRefuse(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        // On API levels above 21, the request is made only when write storage and camera are both
        // ungranted; otherwise gotoIMWeb runs right away.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(FaultAlarmDetailActivity.this, PERMISSIONS_STORAGE, MY_PERMISSIONS_REQUEST_STORAGE);
            } else {
                UiSkipUtil.gotoIMWeb(mContext);
            }
        } else {
            UiSkipUtil.gotoIMWeb(mContext);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_STORAGE:
                // Only the first result is checked, which by array order is READ_EXTERNAL_STORAGE;
                // a denial opens the settings prompt with the given label.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UiSkipUtil.gotoIMWeb(mContext);
                } else {
                    permissionSetDialog("存储空间和相册");
                }
                break;
        }
    }
}
