/*
 * Shows one device's detail page. It reads a device id from the launch bundle and, unless opened
 * from a work detail, checks whether the account may view the device. It then loads the device
 * info and mounts three tab fragments for telemetry, remote signalling and fault alarms. Four
 * presenters take this activity as their view and answer through the callback methods, which fill
 * the header, status icons, collection state and pin state. The collect and pin toggles keep a
 * local flag in step with each server reply. The area report button goes through a storage and
 * camera permission step before opening a web page.
 */
package com.common.module.ui.devices.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.common.module.R;
import com.common.module.bean.devices.DevicesBaseInfoBean;
import com.common.module.bean.devices.DevicesInfo;
import com.common.module.constants.Constants;
import com.common.module.constants.EventCode;
import com.common.module.constants.KeyConstants;
import com.common.module.net.Api;
import com.common.module.ui.base.BaseEvent;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.ui.devices.DevicesDetailFaultAlarmFragment;
import com.common.module.ui.devices.DevicesRealTimeRemoteCommunicationFragment;
import com.common.module.ui.devices.DevicesRealTimeTelemetryFragment;
import com.common.module.ui.devices.contact.CollectContact;
import com.common.module.ui.devices.contact.DeviceAuthContact;
import com.common.module.ui.devices.contact.DeviceTopContact;
import com.common.module.ui.devices.contact.DevicesInfoContact;
import com.common.module.ui.devices.presenter.CollectPresenter;
import com.common.module.ui.devices.presenter.DeviceAuthPresenter;
import com.common.module.ui.devices.presenter.DeviceTopPresenter;
import com.common.module.ui.devices.presenter.DevicesInfoPresenter;
import com.common.module.ui.dialog.filterdialog.DeviceDetailMoreBtnOption;
import com.common.module.utils.GlideUtils;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;

/**
 * Acts as the view for all four presenter contracts, so every network answer, success or failure,
 * comes back through one of the callback methods on this instance.
 */
public class DevicesDetailActivity extends LoadingActivity implements View.OnClickListener, DevicesInfoContact.View, CollectContact.View, DeviceAuthContact.View, DeviceTopContact.View {
    private RelativeLayout rl_devices_info;
    private ImageView iv_devices_logo,iv_device_collection,iv_device_push_top;
    private TextView tv_deviceModel;
    private TextView tv_applicationCompanyName;
    private TextView tv_address;
    private TextView tv_contractId;
    private TextView tv_contractName;
    private TextView tv_correspondingLoad;
    private TextView tv_factoryNumber;

    private Animation circle_anim;
    private LinearInterpolator interpolator;
    private ImageView iv_onlineStatus;
    private TextView tv_onlineStatusName;
    private ImageView iv_runStatus;
    private TextView tv_runStatusName;
    private ImageView iv_faultStatus;
    private TextView tv_faultStatusName;
    private TextView tv_real_time_telemetry;
    private View line_real_time_telemetry;

    private TextView tv_real_time_remote_communication;
    private View line_real_time_remote_communication;

    private TextView tv_fault_alarm;
    private View line_fault_alarm;

    private LinearLayout ll_device_collection,ll_device_push_top,ll_real_time_telemetry,ll_real_time_remote_communication,ll_fault_alarm;
    private FrameLayout fl_content;


    private DevicesInfoPresenter devicesInfoPresenter;
    private CollectPresenter collectPresenter;
    private DeviceAuthPresenter deviceAuthPresenter;
    private DeviceTopPresenter deviceTopPresenter;

    /**
     * Device id taken from the launch bundle and passed to every presenter call, tab fragment and
     * child screen.
     */
    private  String deviceId;

    /**
     * Only the value 1 skips the permission check and loads the device at once; any other value,
     * including the default 0, goes through checkDeviceAuth first.
     */
    private int isComeFromWorkDetail = 0;

    /**
     * Last device info returned by the server; null until getDevicesInfoView runs, so the collect
     * button does nothing before then, and collectView flips its collect status after each
     * successful toggle.
     */
    private DevicesInfo devicesInfo;

    /**
     * Model text cached from the loaded info and forwarded to the base info and evaluation
     * screens; those screens receive null if opened before the info arrives.
     */
    private String deviceModel;

    /**
     * Mirrors the pin state last reported by queryDeviceTopView or deviceTop, and decides whether
     * a tap on the pin button cancels the pin or sets it.
     */
    private boolean isDeviceTop=false;

    /**
     * 底部按钮
     */
    private TextView tv_devices_evaluation_operate,tv_devices_link_order_operate,  tv_history_operate,  tv_more_operate,tv_area_report;

    @Override
    protected void initBundleData(Bundle bundle) {
        super.initBundleData(bundle);
        // Without a bundle, deviceId stays null and isComeFromWorkDetail keeps its default of 0.
        if(null != bundle){
            deviceId = bundle.getString(KeyConstants.DATA);
            isComeFromWorkDetail = bundle.getInt(KeyConstants.DATA_2,0);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenters must exist before the requests at the end of this method and before any
        // click, since the handlers and callbacks use them.
        devicesInfoPresenter =new DevicesInfoPresenter(this);
        collectPresenter = new CollectPresenter(this);
        deviceAuthPresenter = new DeviceAuthPresenter(this);
        deviceTopPresenter = new DeviceTopPresenter(this);

        setCenterTitle(R.string.devices_detail_title);
        setBackArrowVisable(View.VISIBLE);
        ((ImageView) getView(R.id.iv_right_option_location)).setImageResource(R.mipmap.devices_location_icon);
        // The location button gets an icon and a click target but starts hidden, and nothing in
        // this class makes it visible again.
        getView(R.id.iv_right_option_location).setVisibility(View.GONE);
        getView(R.id.iv_right_option_location).setOnClickListener(this);
        rl_devices_info = getView(R.id.rl_devices_info);
        rl_devices_info.setOnClickListener(this);
        iv_devices_logo = getView(R.id.iv_devices_logo);
        tv_deviceModel = getView(R.id.tv_deviceModel);
        tv_deviceModel.setOnClickListener(this);
        tv_applicationCompanyName = getView(R.id.tv_applicationCompanyName);
        tv_address = getView(R.id.tv_address);
        tv_contractId = getView(R.id.tv_contractId);
        tv_contractName = getView(R.id.tv_contractName);
        tv_correspondingLoad = getView(R.id.tv_correspondingLoad);
        tv_factoryNumber = getView(R.id.tv_factoryNumber);
        iv_onlineStatus = getView(R.id.iv_onlineStatus);
        tv_onlineStatusName = getView(R.id.tv_onlineStatusName);
        iv_runStatus = getView(R.id.iv_runStatus);
        tv_runStatusName = getView(R.id.tv_runStatusName);
        iv_faultStatus = getView(R.id.iv_faultStatus);
        tv_faultStatusName = getView(R.id.tv_faultStatusName);

        // The rotation animation is loaded once and reused; getDevicesInfoView starts it on the
        // logo only while the device is running.
        circle_anim = AnimationUtils.loadAnimation(this, R.anim.home_list_anim_round_rotate);
        interpolator =new LinearInterpolator();
        circle_anim.setInterpolator(interpolator);

        iv_device_collection = getView(R.id.iv_device_collection);
        ll_device_collection = getView(R.id.ll_device_collection);
        ll_device_collection.setOnClickListener(this);


        ll_device_push_top = getView(R.id.ll_device_push_top);
        iv_device_push_top = getView(R.id.iv_device_push_top);
        ll_device_push_top.setOnClickListener(this);

        ll_real_time_telemetry =getView(R.id.ll_real_time_telemetry);
        ll_real_time_telemetry.setOnClickListener(this);
        tv_real_time_telemetry = getView(R.id.tv_real_time_telemetry);
        line_real_time_telemetry = getView(R.id.line_real_time_telemetry);

        ll_real_time_remote_communication =getView(R.id.ll_real_time_remote_communication);
        ll_real_time_remote_communication.setOnClickListener(this);
        tv_real_time_remote_communication = getView(R.id.tv_real_time_remote_communication);
        line_real_time_remote_communication = getView(R.id.line_real_time_remote_communication);

        ll_fault_alarm =getView(R.id.ll_fault_alarm);
        ll_fault_alarm.setOnClickListener(this);
        tv_fault_alarm = getView(R.id.tv_fault_alarm);
        line_fault_alarm = getView(R.id.line_fault_alarm);

        fl_content =getView(R.id.fl_content);

        tv_devices_evaluation_operate = getView(R.id.tv_devices_evaluation_operate);
        tv_devices_evaluation_operate.setOnClickListener(this);
        tv_devices_link_order_operate = getView(R.id.tv_devices_link_order_operate);
        tv_devices_link_order_operate.setOnClickListener(this);
        tv_history_operate = getView(R.id.tv_history_operate);
        tv_history_operate.setOnClickListener(this);
        tv_more_operate = getView(R.id.tv_more_operate);
        tv_more_operate.setOnClickListener(this);

        tv_area_report = getView(R.id.tv_area_report);
        tv_area_report.setOnClickListener(this);

        // The pin state is requested on every open, apart from the permission check, so its answer
        // may arrive before or after the device info.
        deviceTopPresenter.queryDeviceTop(deviceId);

        // From a work detail, the info and tabs load at once. Otherwise a loading dialog stays up
        // until checkDeviceAuthView or errorView closes it, and the tabs are created only after
        // access is confirmed.
        if (isComeFromWorkDetail == 1) {
            devicesInfoPresenter.getDevicesInfo(deviceId);
            initDefault();
        }else {
            showWaitLoadingDialog("");
            deviceAuthPresenter.checkDeviceAuth(deviceId);
        }
    }
    /**
     * Tab fragments created by initDefault; mFragments holds them in tab order: 0 telemetry, 1
     * remote signalling, 2 fault alarm.
     */
    DevicesRealTimeTelemetryFragment devicesRealTimeTelemetryFragment;
    DevicesRealTimeRemoteCommunicationFragment devicesRealTimeRemoteCommunicationFragment;
    DevicesDetailFaultAlarmFragment devicesDetailFaultAlarmFragment;

    /**
     * Index in mFragments of the fragment now shown; it starts at 0 to match the telemetry
     * fragment placed by initDefault.
     */
    private int mIndex;
    private Fragment[] mFragments;

    private void initDefault(){
        // Each fragment gets its title and the device id, so deviceId must already be set when
        // this runs.
        devicesRealTimeTelemetryFragment = DevicesRealTimeTelemetryFragment.newInstance("实时遥测", deviceId);
        devicesRealTimeRemoteCommunicationFragment =DevicesRealTimeRemoteCommunicationFragment.newInstance("实时遥信",deviceId);
        devicesDetailFaultAlarmFragment =DevicesDetailFaultAlarmFragment.newInstance("故障报警",deviceId);
        mFragments =new Fragment[]{devicesRealTimeTelemetryFragment,devicesRealTimeRemoteCommunicationFragment,devicesDetailFaultAlarmFragment};
        // mIndex starts at 0, so setIndexSelected(0) below returns at once; this direct replace is
        // the only thing that puts the telemetry fragment on screen. Tabs restored after a
        // recreation are replaced, not stacked under it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, devicesRealTimeTelemetryFragment).commit();
        setIndexSelected(0);
    }

    /**
     * Switches tabs by hiding the current fragment and adding or showing the target, so fragments
     * stay alive across tab changes. For example, the first move from 0 to 2 hides telemetry, adds
     * the fault alarm fragment to fl_content and sets mIndex to 2. Going back to 0 then hides it
     * and just shows telemetry, which is already added. Selecting the current tab returns without
     * a transaction.
     */
    private void setIndexSelected(int index){
        if(mIndex == index){
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mFragments[mIndex]);
        if(!mFragments[index].isAdded()){
            transaction.add(R.id.fl_content,mFragments[index]).show(mFragments[index]);
        }else{
            transaction.show(mFragments[index]);
        }

        transaction.commit();
        // Updated after the transaction is queued, so the next call hides the fragment that was
        // just shown.
        mIndex = index;
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle for each click; the popup listeners below capture this same instance and
        // fill it only when one of their entries is tapped.
        Bundle bundle=new Bundle();

        switch (v.getId()){
            case R.id.iv_right_option_location:
                bundle.putString(KeyConstants.DATA,deviceId);
                UiSkipUtil.gotoDeviceResetLocationActivity(mContext,bundle);
                break;
            case R.id.ll_device_collection:
                //收藏
                if (devicesInfo!=null) {
                    showWaitLoadingDialog("");
                    if (devicesInfo.getCollectStatus() == 0) {
                        //未收藏->收藏
                        collectPresenter.collect(deviceId, devicesInfo.getProductType(), Constants.OPERATION_COLLECT);
                    } else {
                        //已收藏->取消收藏
                        collectPresenter.collect(deviceId, devicesInfo.getProductType(), Constants.OPERATION_UNCOLLECT);
                    }
                }
                break;
            case R.id.ll_device_push_top:
                    // Unlike collecting, pinning does not wait for the device info; it needs only
                    // deviceId and the isDeviceTop flag.
                    showWaitLoadingDialog("");

                    if(isDeviceTop) {
                        deviceTopPresenter.cancelDeviceTop(deviceId);
                    }else {
                        deviceTopPresenter.deviceTop(deviceId);
                    }


                break;
            case R.id.ll_fault_alarm:
                // Each tab case first swaps the fragment, then resets all three labels through
                // iniTabDefault before highlighting the chosen one, so exactly one label is white
                // and underlined.
                setIndexSelected(2);
                iniTabDefault();
                tv_fault_alarm.setTextColor(getResources().getColor(R.color.color_ffffff));
                line_fault_alarm.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_real_time_remote_communication:
                setIndexSelected(1);
                iniTabDefault();
                tv_real_time_remote_communication.setTextColor(getResources().getColor(R.color.color_ffffff));
                line_real_time_remote_communication.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_real_time_telemetry:
                setIndexSelected(0);
                iniTabDefault();
                tv_real_time_telemetry.setTextColor(getResources().getColor(R.color.color_ffffff));
                line_real_time_telemetry.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_devices_info:
                bundle.putString(KeyConstants.DATA,deviceId);
                bundle.putString(KeyConstants.DATA_2,deviceModel);
                UiSkipUtil.gotoDevicesBaseInfoActivity(mContext,bundle);
                break;

            case R.id.tv_area_report:
                // The area report page opens only through the permission flow in
                // requestStoragePermission.
                requestStoragePermission();
                break;
            case R.id.tv_devices_evaluation_operate:
                bundle.putString(KeyConstants.DATA,deviceId);
                bundle.putString(KeyConstants.DATA_2,deviceModel);
                UiSkipUtil.gotoDevicesEvalutionActivity(mContext,bundle);
                break;
            case R.id.tv_devices_link_order_operate:
                bundle.putString(KeyConstants.DATA,deviceId);
                UiSkipUtil.gotoDevicesLinkOrderActivity(mContext,bundle);
                break;
            case R.id.tv_history_operate:
                bundle.putString(KeyConstants.DATA,deviceId);
                // devicesInfo may still be null here if the info request has not yet returned.
                bundle.putParcelable(KeyConstants.DATA_2,devicesInfo);
                UiSkipUtil.gotoDeviceHistoryDataActivity(mContext,bundle);
                break;

            case R.id.tv_more_operate:

                // A new popup is built on each tap; its two entries open the same screens as the
                // evaluation and linked-order buttons and then dismiss the popup.
                DeviceDetailMoreBtnOption deviceDetailMoreBtnOption=new DeviceDetailMoreBtnOption(mContext);
                deviceDetailMoreBtnOption.findViewById(R.id.tv_evaluation_entry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bundle.putString(KeyConstants.DATA,deviceId);
                        bundle.putString(KeyConstants.DATA_2,deviceModel);
                        UiSkipUtil.gotoDevicesEvalutionActivity(mContext,bundle);
                        deviceDetailMoreBtnOption.dismiss();
                    }
                });
                deviceDetailMoreBtnOption.findViewById(R.id.tv_link_work_entry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bundle.putString(KeyConstants.DATA,deviceId);
                        UiSkipUtil.gotoDevicesLinkOrderActivity(mContext,bundle);
                        deviceDetailMoreBtnOption.dismiss();
                    }
                });
                deviceDetailMoreBtnOption.setAutoLocatePopup(true);
                deviceDetailMoreBtnOption.showPopupWindow(v);
                break;
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_devices_detail;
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
    protected boolean isShowToolBar() {
        return true;
    }

    /**
     * Puts all three tab labels back to grey and hides their underlines; callers then highlight
     * one tab.
     */
    private void iniTabDefault(){
        tv_real_time_telemetry.setTextColor(getResources().getColor(R.color.color_9BA1B5));
        line_real_time_telemetry.setVisibility(View.GONE);
        tv_real_time_remote_communication.setTextColor(getResources().getColor(R.color.color_9BA1B5));
        line_real_time_remote_communication.setVisibility(View.GONE);

        tv_fault_alarm.setTextColor(getResources().getColor(R.color.color_9BA1B5));
        line_fault_alarm.setVisibility(View.GONE);
    }

    @Override
    public void onMessageEvent(BaseEvent baseEvent) {
        // No event is handled here beyond what the base class does.
        super.onMessageEvent(baseEvent);
    }

    @Override
    public void getDevicesInfoView(DevicesInfo devicesInfo) {
        // A null response is ignored and leaves the previous header as it was.
        if (null != devicesInfo) {
            this.devicesInfo=devicesInfo;
            Integer runStatus = this.devicesInfo.getRunStatus();

            // Any running rotation is cleared first, so a device that has stopped since the last
            // load does not keep spinning.
            iv_devices_logo.clearAnimation();
            if(runStatus == Constants.RUN_STATUS_RUN) {
                iv_devices_logo.setImageResource(R.mipmap.ic_launcher_round);
                circle_anim.setInterpolator(interpolator);
                if (circle_anim != null) {
                    iv_devices_logo.startAnimation(circle_anim);
                }
            }else {
                iv_devices_logo.setImageResource(R.mipmap.icon_item_stop);
            }
            tv_deviceModel.setText(devicesInfo.getDeviceModel());
            // Cached for the base info and evaluation screens opened from onClick.
            deviceModel =devicesInfo.getDeviceModel();
            tv_applicationCompanyName.setText(devicesInfo.getApplicationCompanyName());
            tv_address.setText(devicesInfo.getCompanyAddress());
            tv_contractId.setText(devicesInfo.getContractId());
            tv_contractName.setText(devicesInfo.getContractName());
            tv_correspondingLoad.setText(devicesInfo.getCorrespondingLoad());
            tv_factoryNumber.setText(devicesInfo.getFactoryNumber());
            tv_onlineStatusName.setText(devicesInfo.getOnlineStatusName());
            tv_runStatusName.setText(devicesInfo.getRunStatusName());
            tv_faultStatusName.setText(devicesInfo.getFaultStatusName());

            // The status names above are server text, while the icons are chosen from the numeric
            // status codes.
            initDeviceStatus(devicesInfo.getOnlineStatus(),devicesInfo.getRunStatus(),devicesInfo.getFaultStatus());

            // Any collect status other than 0 counts as collected, matching the check in onClick.
            if (devicesInfo.getCollectStatus()==0) {
                //未收藏
                iv_device_collection.setImageResource(R.mipmap.collection_icon);
            }else {
                //已收藏
                iv_device_collection.setImageResource(R.mipmap.collection_select_icon);
            }
        }
    }

    /**
     * 初始化设备状态图标：在线状态，运行状态，故障状态
     * @param onlineStatus
     * @param runStatus
     * @param faultStatus
     */
    private void initDeviceStatus(int onlineStatus, int runStatus, int faultStatus){
        //在线状态 1离线 2在线 99无
        switch (onlineStatus){
            // Online and running use animated GIF loads, while offline, stopped and unknown use
            // static images.
            case Constants.ONLINE_STSTUS_OFFLINE:
                GlideUtils.load(iv_onlineStatus, R.mipmap.device_status_offline);
                break;
            case Constants.ONLINE_STSTUS_ONLINE:
                GlideUtils.loadGif(iv_onlineStatus, R.mipmap.device_status_online);
                break;
            case Constants.ONLINE_STSTUS_NONE:
                GlideUtils.load(iv_onlineStatus, R.mipmap.device_status_none);
                break;
            // A code outside the listed constants matches no case and leaves whatever icon the
            // view already shows.
            default:
                break;
        }
        //运行状态 1停机 2运行 99无
        switch (runStatus){
            case Constants.RUN_STATUS_STOP:
                GlideUtils.load(iv_runStatus, R.mipmap.device_status_stop);
                break;
            case Constants.RUN_STATUS_RUN:
                GlideUtils.loadGif(iv_runStatus, R.mipmap.device_status_runing);
                break;
            case Constants.RUN_STATUS_UNKNOW:
                GlideUtils.load(iv_runStatus, R.mipmap.device_status_none);
                break;
            default:
                break;
        }
        //故障状态 1健康 2报警 3故障 99无
        switch (faultStatus){
            // In this block every state except the unknown one loads as an animation, including
            // the healthy state.
            case Constants.FAULT_STSTUS_NORMAL:
                GlideUtils.loadGif(iv_faultStatus, R.mipmap.device_status_health);
                break;
            case Constants.FAULT_STSTUS_ALARM:
                GlideUtils.loadGif(iv_faultStatus, R.mipmap.device_status_alarm);
                break;
            case Constants.FAULT_STSTUS_FAULT:
                GlideUtils.loadGif(iv_faultStatus, R.mipmap.device_status_fault);
                break;
            case Constants.FAULT_STSTUS_UNKNOW:
                GlideUtils.load(iv_faultStatus, R.mipmap.device_status_none);
                break;
            default:
                break;

        }
    }

    @Override
    public void collectView(String resultMsg) {
        // The dialog opened by the collect click is closed whatever the result.
        dismissDialog();
        // An empty message counts as no success: the icon and status stay unchanged and no toast
        // appears. A non-empty one flips the local status, for example from 0 to 1 with the
        // selected icon, so the next tap sends the opposite operation.
        if (!TextUtils.isEmpty(resultMsg)) {
            if(devicesInfo.getCollectStatus()==0) {
                //未收藏
                iv_device_collection.setImageResource(R.mipmap.collection_select_icon);
                devicesInfo.setCollectStatus(1);
                ToastUtils.show(mContext,"收藏成功");
            }else {
                //已收藏
                iv_device_collection.setImageResource(R.mipmap.collection_icon);
                devicesInfo.setCollectStatus(0);
                ToastUtils.show(mContext,"取消收藏成功");
            }
        }
    }

    @Override
    public void checkDeviceAuthView(String resultMsg) {
        // Closes the loading dialog shown by initView before the check.
        dismissDialog();
        // Only the exact text false denies access and closes the screen; null, empty or any other
        // answer loads the device info and creates the tabs.
        if (!TextUtils.isEmpty(resultMsg) && "false".equals(resultMsg)) {
            ToastUtils.show(mContext,"该账号无权限查看该设备!");
            finish();
        } else {
            devicesInfoPresenter.getDevicesInfo(deviceId);
            initDefault();
        }
    }

    @Override
    public void errorView(String message, int status, String path) {
        // Shared by all four presenters, so it closes any pending dialog. It does not finish the
        // screen, so a failed permission check leaves the page open without device info or tabs.
        dismissDialog();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(mContext,message);
        }
    }

    /**
     * Requested together in this order; the result handler looks only at the first entry.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to this
     * screen's request.
     */
    private final int MY_PERMISSIONS_REQUEST_STORAGE = 4098;

    /**
     * 申请存储 和 相机权限
     */
    private void requestStoragePermission() {
        // judgmentPermissionIsRefuse is a base class check; when it returns true the method stops
        // here, neither requesting permissions nor opening the page.
        boolean isRefuse = judgmentPermissionIsRefuse(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isRefuse) {
            return;
        }
        // LOLLIPOP is API 21, so only API 22 and above check permissions at run time.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // The request is made only when write storage and camera are both missing; if either
            // is already granted, the web page opens without asking.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // 申请WRITE_EXTERNAL_STORAGE权限
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
                        MY_PERMISSIONS_REQUEST_STORAGE);
            } else {
                UiSkipUtil.gotoIMWeb(mContext);
            }
        } else {
            //5.0及以下
            UiSkipUtil.gotoIMWeb(mContext);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left to the superclass call above.
        if (requestCode == MY_PERMISSIONS_REQUEST_STORAGE) {
            // 请求被中断时结果数组为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UiSkipUtil.gotoIMWeb(mContext);
            } else {
                //获取权限失败
                permissionSetDialog("存储空间和相册");
            }
        }

    }

    /**
     * Required by DevicesInfoContact.View; this class never requests base info, so the callback
     * does nothing.
     */
    @Override
    public void getDevicesBaseInfoView(DevicesBaseInfoBean devicesBaseInfoBean) {

    }

    @Override
    public void queryDeviceTopView(String resultMsg) {
        // The pin query can answer after the screen has closed, and the guard keeps the views from
        // being touched then. No dialog is dismissed, because none was opened for this query.
        if(!isActivityValid()){
            return;
        }
        // Only the exact text true counts as pinned; anything else, including null, shows the
        // unpinned icon.
        if("true".equals(resultMsg)){
            isDeviceTop=true;
            iv_device_push_top.setImageResource(R.mipmap.device_detail_push_top_on);

        }else {
            isDeviceTop=false;
            iv_device_push_top.setImageResource(R.mipmap.device_detail_push_top);
        }
    }

    @Override
    public void deviceTop(String resultMsg) {
        if(!isActivityValid()){
            return;
        }
        // After the validity guard, the dialog opened by the pin click is closed.
        dismissDialog();
        // A result equal to the cancel-pin API constant means the pin was removed; any other value
        // is taken as a new pin.
        if(Api.API_DEVICE_CANCEL_TOP.equals(resultMsg)){
            isDeviceTop=false;
            ToastUtils.show(mContext,"取消置顶成功");
            iv_device_push_top.setImageResource(R.mipmap.device_detail_push_top);
        }else {
            isDeviceTop=true;
            ToastUtils.show(mContext,"置顶成功");
            iv_device_push_top.setImageResource(R.mipmap.device_detail_push_top_on);
        }
        // Posted after either outcome, so listeners for this event code can react to the pin
        // change.
        postEvent(EventCode.DEVICE_LIST_TOP_CHANGE);
    }
}
