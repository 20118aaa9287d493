/*
 * Runs the main screen: a view pager of tab fragments switched from a bottom tab bar, plus routing
 * of notification payloads to detail screens. A pending type and id come from the launch bundle,
 * onNewIntent or a push bus event, and gotoNoticationPage consumes and clears them. On each resume
 * the update check runs directly below Android 6.0 or once a permission denial is recorded;
 * otherwise missing permissions are requested first and the update runs when none is missing or
 * after a denial. Back on tab 2 is posted to the bus as MAIN_TAB_BACK_KEY_PRESS; on other tabs it
 * closes the app.
 */
package com.common.module.ui.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.common.module.App;
import com.common.module.R;
import com.common.module.constants.Constants;
import com.common.module.constants.EventCode;
import com.common.module.constants.KeyConstants;
import com.common.module.db.ConfigStore;
import com.common.module.db.UserStore;
import com.common.module.ui.base.BaseActivity;
import com.common.module.ui.base.BaseEvent;
import com.common.module.ui.main.adapter.MainAdapter;
import com.common.module.utils.UiSkipUtil;
import com.common.module.utils.UpdateHelper;
import com.common.module.widget.BottomTabLayout;
import com.common.module.widget.NoScrollViewPager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements BottomTabLayout.OnTabClickListener {
    private String[] mMainTabArray;
    private BottomTabLayout mBottomTabLayout;
    private NoScrollViewPager mMainViewPager;
    /**
     * Pending notification type and id, cleared after routing so one payload is routed only once.
     */
    private String type;
    private String id;


    @Override
    protected int getViewLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        super.initBundleData(bundle);
        if (bundle != null) {
            type = bundle.getString(KeyConstants.DATA);
            id = bundle.getString(KeyConstants.DATA_2);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mMainViewPager = getView(R.id.main_view_pager);
        mBottomTabLayout = getView(R.id.bottom_tab_layout);

        mMainTabArray = getResources().getStringArray(R.array.main_tab_array);

        MainAdapter mainAdapter = new MainAdapter(getSupportFragmentManager(), mMainTabArray);
        mMainViewPager.setAdapter(mainAdapter);

        mBottomTabLayout.initText(mMainTabArray);
        mBottomTabLayout.setOnTabClickListener(this);

        // Shared by onResume, checkPermissions and onRequestPermissionsResult, which all call
        // checkUpdate on it.
        updateHelper = new UpdateHelper(this);
        initIsBindPhone();
        checkNotifySetting();
        // Routes any payload that arrived with the launch bundle.
        gotoNoticationPage();
    }

    private void gotoNoticationPage() {
        // Only a non-empty type routes. Alarm and fault open the same detail screen with 102 and
        // 101 in DATA_2, and any unrecognised type falls back to the message list.
        if (!TextUtils.isEmpty(type)) {
            Bundle bundle = new Bundle();
            if (type.equals(Constants.NOTICATION_TYPE_ALARM)) {
                bundle.putString(KeyConstants.DATA, id);
                bundle.putInt(KeyConstants.DATA_2, 102);
                UiSkipUtil.gotoFaultAlarmDetail(mContext, bundle);
            } else if (type.equals(Constants.NOTICATION_TYPE_FAULT)) {
                bundle.putString(KeyConstants.DATA, id);
                bundle.putInt(KeyConstants.DATA_2, 101);
                UiSkipUtil.gotoFaultAlarmDetail(mContext, bundle);
            } else if (type.equals(Constants.NOTICATION_TYPE_DEVICE_WARNING)) {
                bundle.putString(KeyConstants.DATA, id);
                UiSkipUtil.gotoDevicesDetail(mContext, bundle);
            } else if (type.equals(Constants.NOTICATION_TYPE_WORKLIST)) {
                bundle.putString(KeyConstants.DATA, id);
                UiSkipUtil.gotoOrderDetail(mContext, bundle);
            } else if (type.equals(Constants.NOTICATION_TYPE_WORKLIST_OPTLOGS)) {
                bundle.putString(KeyConstants.DATA, id);
                UiSkipUtil.gotoOrderLogPage(mContext, bundle);
            } else if (type.equals(Constants.NOTICATION_TYPE_WEB)) {
                bundle.putString(KeyConstants.DATA, id);
                UiSkipUtil.gotoWeb(mContext, bundle);
            } else {
                UiSkipUtil.gotoMessageList(mContext);
            }

            // Cleared so a later onNewIntent without a bundle, or a repeat call, routes nothing.
            type = null;
            id = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without this bundle keeps the cleared fields, so gotoNoticationPage opens
        // nothing.
        Bundle bundle = intent.getBundleExtra(KeyConstants.BUNDLE);
        if (bundle != null) {
            type = bundle.getString(KeyConstants.DATA);
            id = bundle.getString(KeyConstants.DATA_2);
        }
        gotoNoticationPage();
    }

    /**
     * 是否绑定了手机号
     */
    private void initIsBindPhone() {
        String phone = UserStore.getInstances().getUserPhone();
        boolean isJump = UserStore.getInstances().isJumpBindMobile();
        // Opens the bind-phone screen only when no phone is stored and the stored skip flag is
        // false.
        if (TextUtils.isEmpty(phone) && !isJump) {
            UiSkipUtil.gotoBindPhone(this);
        }
    }

    public void setCurrentPage(int index) {
        mBottomTabLayout.setSelect(index);
    }

    /**
     * Last tab chosen through onTabClick; back handling compares it with 2.
     */
    private int index = 0;

    @Override
    public void onTabClick(int index) {
        // Passing false switches pages without the smooth-scroll animation.
        mMainViewPager.setCurrentItem(index, false);
        this.index = index;
    }

    @Override
    public void onMessageEvent(BaseEvent eventMessageEvent) {
        super.onMessageEvent(eventMessageEvent);

        if (EventCode.PUSH_NOTICATION_DATA == eventMessageEvent.eventCode) {
            // The event carries the type in data and the id in data1; both casts throw
            // ClassCastException if either is not a String.
            type = (String) eventMessageEvent.data;
            id = (String) eventMessageEvent.data1;
            gotoNoticationPage();
        }
    }

    @Override
    public void onBackPressed() {
        // On tab 2 the press is only posted to the bus, and whichever subscriber handles it
        // decides what happens.
        if (index == 2) {
            postEvent(EventCode.MAIN_TAB_BACK_KEY_PRESS);
        } else {
            super.onBackPressed();
            App.getApp().removeAll();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling that would call
        // onBackPressed does not run for it; the same tab-2 rule applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (index == 2) {
                postEvent(EventCode.MAIN_TAB_BACK_KEY_PRESS);
            } else {
                App.getApp().removeAll();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private UpdateHelper updateHelper;

    @Override
    protected void onResume() {
        super.onResume();
        // A true result means a permission request was started, so the update check is left to
        // checkPermissions or onRequestPermissionsResult.
        if (!appFirstTimeForPermission()) {
            updateHelper.checkUpdate();
        }
    }

    private static final int PERMISSON_REQUESTCODE = 0;
    /**
     * Skipped by findDeniedPermissions while needCheckBackLocation is false, and nothing in this
     * class sets it to true.
     */
    private static String BACK_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";//AndroidQ

    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            BACK_LOCATION_PERMISSION

    };

    /**
     * Set false only after a denial, which stops further permission checks for this activity
     * instance.
     */
    private boolean isNeedCheck = true;
    //Android 6.0后申请权限
    private boolean appFirstTimeForPermission() {
        // Persistent flag written on a denial; once set, permissions are never requested again,
        // even by a new activity instance.
        boolean isFirstTime = ConfigStore.getInstances().isFirstTimePermissionCancel();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isNeedCheck) {
            if (isFirstTime) {
                return false;
            } else {
                checkPermissions(needPermissions);
                return true;
            }
        }
        return false;
    }

    private boolean needCheckBackLocation = false;

    private void checkPermissions(String... permissions) {
        try {
            // Runtime checks apply only on 6.0+ devices with a target of 6.0+; otherwise nothing
            // is requested and no update check runs on this resume.
            if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                List<String> needRequestPermissionList = findDeniedPermissions(permissions);
                // A null list, returned when findDeniedPermissions fails, is treated the same as
                // nothing missing.
                if (needRequestPermissionList == null || needRequestPermissionList.size() <= 0) {
                    updateHelper.checkUpdate();
                    return;
                }
                String[] array = needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]);
                // Calls requestPermissions by reflection with code 0, answered in
                // onRequestPermissionsResult. Any exception is swallowed, and then neither a
                // request nor an update check happens.
                Method method = getClass().getMethod("requestPermissions", new Class[]{String[].class, int.class});
                method.invoke(this, array, PERMISSON_REQUESTCODE);
            }
        } catch (Throwable e) {
        }
    }

    private List<String> findDeniedPermissions(String[] permissions) {
        try {
            List<String> needRequestPermissionList = new ArrayList<String>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                for (String perm : permissions) {
                    // A permission is requested when not granted or when a rationale should be
                    // shown; a failed reflective check returns -1, which counts as not granted.
                    if (checkMySelfPermissionHasGranted(perm) != PackageManager.PERMISSION_GRANTED
                            || shouldShowMyRequestPermissionRationale(perm)) {
                        if (!needCheckBackLocation && BACK_LOCATION_PERMISSION.equals(perm)) {
                            continue;
                        }
                        needRequestPermissionList.add(perm);
                    }
                }
            }

            return needRequestPermissionList;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private int checkMySelfPermissionHasGranted(String permission) {
        try {
            Method method = getClass().getMethod("checkSelfPermission", new Class[]{String.class});
            return (Integer) method.invoke(this, permission);
        } catch (Throwable e) {
            return -1;
        }
    }

    private boolean shouldShowMyRequestPermissionRationale(String permission) {
        try {
            Method method = getClass().getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class});
            return (Boolean) method.invoke(this, permission);
        } catch (Throwable e) {
            // A failed reflective call counts as no rationale needed.
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (requestCode == PERMISSON_REQUESTCODE) {
                    // When verifyPermissions reports failure, the denial is stored persistently
                    // and the update check runs; otherwise nothing happens here and the next
                    // resume checks again.
                    if (!verifyPermissions(grantResults)) {
                        ConfigStore.getInstances().setFirstTimePermissionCancel(true);
                        isNeedCheck = false;
                        updateHelper.checkUpdate();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
