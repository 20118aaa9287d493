/*
 * Each goto method builds an explicit Intent for one screen and sends it through start, which
 * attaches any Bundle and adds the task flag when one is needed. Most callers fill the Bundle with
 * the keys the target reads, while gotoIMWeb and gotoPhotoViewActivity build theirs. gotoLogin
 * bypasses start to force a fresh task, and tokenOutGotoLogin clears the stored user before it
 * calls gotoLogin.
 */
package com.common.module.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.common.module.App;
import com.common.module.constants.Constants;
import com.common.module.constants.KeyConstants;
import com.common.module.db.UserStore;
import com.common.module.ui.account.BindPhoneActivity;
import com.common.module.ui.account.LoginActivity;
import com.common.module.ui.account.ResetPasswordActivity;
import com.common.module.ui.devices.activity.CompanyDetailActivity;
import com.common.module.ui.devices.activity.CompanyDetailContractActivity;
import com.common.module.ui.devices.activity.ContractDetailActivity;
import com.common.module.ui.devices.activity.DeviceDetailOtherActivity;
import com.common.module.ui.base.activity.PhotoViewActivity;
import com.common.module.ui.devices.activity.DeviceResetLocationActivity;
import com.common.module.ui.devices.activity.DevicesBaseInfoActivity;
import com.common.module.ui.devices.activity.DeviceHistoryDataActivity;
import com.common.module.ui.devices.activity.DevicesDetailActivity;
import com.common.module.ui.devices.activity.DevicesEvalutionActivity;
import com.common.module.ui.devices.activity.DevicesLinkOrderActivity;
import com.common.module.ui.devices.activity.FaultAlarmActivity;
import com.common.module.ui.devices.activity.FaultAlarmDetailActivity;
import com.common.module.ui.devices.activity.SearchActivity;
import com.common.module.ui.devices.activity.SearchOrderActivity;
import com.common.module.ui.mine.activity.BindNewPhoneActivity;
import com.common.module.ui.mine.activity.DevicesCollectionActivity;
import com.common.module.ui.mine.activity.FaultCollectActivity;
import com.common.module.ui.mine.activity.DevicesWarningHomeActivity;
import com.common.module.ui.mine.activity.FeedbackActivity;
import com.common.module.ui.mine.activity.MessageListActivity;
import com.common.module.ui.mine.activity.PersonInfoActivity;
import com.common.module.ui.mine.activity.PersonInfoModifyActivity;
import com.common.module.ui.web.WebActivity;
import com.common.module.ui.workbench.activity.AreaReportActivity;
import com.common.module.ui.workbench.activity.OrderDetailActivity;
import com.common.module.ui.workbench.activity.OrderLogActivity;
import com.common.module.ui.workbench.activity.OrderPageActivity;

import java.util.ArrayList;

/**
 * Opens the app's screens. A screen's values travel in the BUNDLE extra, which BaseActivity
 * hands to initBundleData.
 */
public class UiSkipUtil {

    /**
     * This is the shared launcher for every goto method except gotoLogin. A null bundle adds no
     * BUNDLE extra, so the target screen finds none.
     */
    private static void start(Context context, Intent intent, Bundle bundle) {
        if (bundle != null) {
            intent.putExtra(KeyConstants.BUNDLE, bundle);
        }
        // Starting an activity from a context that is not an Activity, such as the Application or
        // a service, throws unless NEW_TASK is set. An Activity caller keeps the new screen in its
        // own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The caller's bundle must already hold the page to open; gotoIMWeb is one caller that builds
     * it.
     */
    public static void gotoWeb(Context context, Bundle bundle) {
        start(context, new Intent(context, WebActivity.class), bundle);
    }

    /**
     * The customer-service chat page.
     */
    public static void gotoIMWeb(Context context) {
        // Puts the fixed chat URL under DATA and the page title under DATA_TITLE, then reuses
        // gotoWeb.
        Bundle bundle = new Bundle();
        bundle.putString(KeyConstants.DATA, Constants.CUSTOMER_IM_URL);
        bundle.putString(KeyConstants.DATA_TITLE, "在线客服");
        gotoWeb(context, bundle);
    }

    /**
     * This method takes an Activity, so start never adds NEW_TASK and the screen joins the
     * caller's task.
     */
    public static void gotoResetPassword(Activity activity) {
        start(activity, new Intent(activity, ResetPasswordActivity.class), null);
    }

    /**
     * This can be called from any context; start adds NEW_TASK when the context is not an
     * Activity.
     */
    public static void gotoMessageList(Context context) {
        start(context, new Intent(context, MessageListActivity.class), null);
    }

    /**
     * Like gotoResetPassword, an Activity caller keeps this screen in its own task.
     */
    public static void gotoBindPhone(Activity activity) {
        start(activity, new Intent(activity, BindPhoneActivity.class), null);
    }

    /**
     * Detail screens take a bundle the caller builds; passing null starts the screen with no
     * BUNDLE extra at all.
     */
    public static void gotoDevicesDetail(Context context, Bundle bundle) {
        start(context, new Intent(context, DevicesDetailActivity.class), bundle);
    }

    public static void gotoFaultAlarmDetail(Context context, Bundle bundle) {
        start(context, new Intent(context, FaultAlarmDetailActivity.class), bundle);
    }

    public static void gotoOrderDetail(Context context, Bundle bundle) {
        start(context, new Intent(context, OrderDetailActivity.class), bundle);
    }

    public static void gotoDevicesLinkOrderActivity(Context context, Bundle bundle) {
        start(context, new Intent(context, DevicesLinkOrderActivity.class), bundle);
    }

    public static void gotoFaultAlarmActivity(Context context) {
        start(context, new Intent(context, FaultAlarmActivity.class), null);
    }

    public static void gotoCompanyDetail(Context context, Bundle bundle) {
        start(context, new Intent(context, CompanyDetailActivity.class), bundle);
    }

    public static void gotoContractDetailPage(Context context, Bundle bundle) {
        start(context, new Intent(context, ContractDetailActivity.class), bundle);
    }

    public static void gotoDeviceDetailOtherActivity(Context context, Bundle bundle) {
        start(context, new Intent(context, DeviceDetailOtherActivity.class), bundle);
    }

    public static void gotoDeviceHistoryDataActivity(Context context, Bundle bundle) {
        start(context, new Intent(context, DeviceHistoryDataActivity.class), bundle);
    }

    public static void gotoDeviceResetLocationActivity(Context context, Bundle bundle) {
        start(context, new Intent(context, DeviceResetLocationActivity.class), bundle);
    }

    public static void gotoDevicesBaseInfoActivity(Context context, Bundle bundle) {
        start(context, new Intent(context, DevicesBaseInfoActivity.class), bundle);
    }

    public static void gotoDevicesEvalutionActivity(Context context, Bundle bundle) {
        start(context, new Intent(context, DevicesEvalutionActivity.class), bundle);
    }

    public static void gotoSearch(Context context, Bundle bundle) {
        start(context, new Intent(context, SearchActivity.class), bundle);
    }

    public static void gotoSearchOrder(Context context, Bundle bundle) {
        start(context, new Intent(context, SearchOrderActivity.class), bundle);
    }

    public static void gotoOrderLogPage(Context context, Bundle bundle) {
        start(context, new Intent(context, OrderLogActivity.class), bundle);
    }

    public static void gotoOrderPage(Context context, Bundle bundle) {
        start(context, new Intent(context, OrderPageActivity.class), bundle);
    }

    public static void gotoAreaReportActivity(Context context, Bundle bundle) {
        start(context, new Intent(context, AreaReportActivity.class), bundle);
    }

    /**
     * gotoPersonInfo, gotoBindNewPhone, gotoDevicesCollection and gotoFaultCollection open screens
     * that take no values, so they pass null to start.
     */
    public static void gotoPersonInfo(Context context) {
        start(context, new Intent(context, PersonInfoActivity.class), null);
    }

    public static void gotoBindNewPhone(Context context) {
        start(context, new Intent(context, BindNewPhoneActivity.class), null);
    }

    public static void gotoDevicesCollection(Context context) {
        start(context, new Intent(context, DevicesCollectionActivity.class), null);
    }

    public static void gotoFaultCollection(Context context) {
        start(context, new Intent(context, FaultCollectActivity.class), null);
    }

    /**
     * The devices with early warnings; an optional keyword in DATA.
     */
    public static void gotoDevicesWarning(Context context, Bundle bundle) {
        start(context, new Intent(context, DevicesWarningHomeActivity.class), bundle);
    }

    /**
     * The contracts of the user's company.
     */
    public static void gotoCompanyContract(Context context) {
        start(context, new Intent(context, CompanyDetailContractActivity.class), null);
    }

    public static void gotoFeedback(Context context) {
        start(context, new Intent(context, FeedbackActivity.class), null);
    }

    public static void gotoPersonInfoModify(Context context) {
        start(context, new Intent(context, PersonInfoModifyActivity.class), null);
    }

    /**
     * The photos in DATA_LIST, opened at the one in DATA.
     */
    public static void gotoPhotoViewActivity(Context context, ArrayList<String> urls, String current) {
        // The URL list and the chosen URL travel in one bundle, so the viewer gets both from the
        // single BUNDLE extra.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KeyConstants.DATA_LIST, urls);
        bundle.putString(KeyConstants.DATA, current);
        start(context, new Intent(context, PhotoViewActivity.class), bundle);
    }

    /**
     * The system dialer with the number filled in.
     */
    public static void gotoCallPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer and does not place the call. With no class named in
        // the Intent, the system picks the app that handles the tel: URI.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)), null);
    }

    /**
     * Back to login with a fresh task, the other screens closed.
     */
    public static void gotoLogin(Context context) {
        // This does not go through start, so the flags below are set whatever kind of context is
        // passed.
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK; together they end every activity in
        // the task, so pressing back from login leaves the app instead of returning to an earlier
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * The session is gone: the stored user is cleared and login opens over a fresh task.
     */
    public static void tokenOutGotoLogin() {
        // The user is cleared first, so nothing started afterward still finds the old session in
        // UserStore.
        UserStore.getInstances().clearUser();
        App.getApp().removeAll();
        // The method has no context of its own, so it passes the Application. gotoLogin's NEW_TASK
        // flag is what lets that start succeed.
        gotoLogin(App.getApp());
    }
}
