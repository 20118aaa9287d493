/*
 * Exercises the main screen's four bottom tabs together with the back key, the update dialog, the
 * permission request flow and push notification taps. Tests build MainActivity from the intent
 * signIn returns, either through openMain or through an ActivityController when lifecycle steps
 * such as pause, resume or newIntent are needed. Started intents are read from Robolectric
 * shadows. Push taps go through the push SDK's click handler, which must start MainActivity again.
 * That intent is then handed to MainActivity, which must forward to the screen the message type
 * names.
 */
package com.common.module.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.common.module.App;
import com.common.module.R;
import com.common.module.StandInServerTest;
import com.common.module.db.ConfigStore;
import com.common.module.db.UserStore;
import com.common.module.ui.find.FindFragment;
import com.common.module.ui.mine.activity.MessageListActivity;
import com.common.module.widget.BottomTabLayout;
import com.common.module.widget.NoScrollViewPager;
import com.common.module.widget.refresh.XRecyclerView;
import com.umeng.message.PushAgent;
import com.umeng.message.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StandInServerTest {

    /**
     * Calls onKeyDown directly with a back key-down event, so the activity's own back handling
     * runs without going through view dispatch.
     */
    private static void pressBack(MainActivity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsShowTheirPageAndBackGoesBackOnDiscoverElseLeaves() {
        MainActivity activity = openMain(signIn("admin", "admin123"));
        BottomTabLayout tabs = activity.findViewById(R.id.bottom_tab_layout);
        NoScrollViewPager pager = activity.findViewById(R.id.main_view_pager);
        assertEquals(4, tabs.getChildCount());

        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        FindFragment find = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FindFragment) {
                find = (FindFragment) fragment;
            }
        }
        WebView web = find.getView().findViewById(R.id.web_view);
        // With the web view able to go back, back on the discover tab must call goBack exactly
        // once and keep the activity open.
        shadowOf(web).setCanGoBack(true);
        pressBack(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // On the first tab, a single back press must finish the activity.
        tabs.getChildAt(0).performClick();
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateCheckOffersANewerVersionOnly() {
        Intent main = signIn("admin", "admin123");
        MainActivity activity = openMain(main);
        // The update dialog appears only after an asynchronous version check, so the test waits
        // for it by tag.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("update_dialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("update_dialog");
        // Confirming must start an ACTION_VIEW intent whose data ends in .apk.
        dialog.getView().findViewById(R.id.dialog_confirm_btn).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith(".apk"));

        // Sets the server's latest version to code 15, name 3.5.0. The test expects no dialog for
        // it, which holds only if the app does not count this version as newer than its own.
        server.setLatestVersion(15, "3.5.0");
        MainActivity current = openMain(main);
        // The absence of a dialog cannot be waited for as a condition, so the test waits a fixed
        // 1.5 seconds to give the version check time to finish before asserting.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(current.getSupportFragmentManager().findFragmentByTag("update_dialog"));
    }

    @Test
    public void aCancelledPermissionRequestIsNotAskedAgainOnResume() {
        // Signed in as ops, setup runs through onResume, and the activity has already requested
        // permissions by the time the shadow is read.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, signIn("ops", "ops123")).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        // An empty grant array is what a cancelled permission dialog reports back.
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[0]);
        controller.pause().resume();
        // assertSame on the request object shows that resume made no new request, and ConfigStore
        // must record the cancel.
        assertSame(asked, shadowOf(controller.get()).getLastRequestedPermission());
        assertTrue(ConfigStore.getInstances().isFirstTimePermissionCancel());
    }

    /**
     * Builds a push message with type and id extras and passes it to the push agent's click
     * handler, which must start MainActivity. The returned intent is what the tests then give to
     * MainActivity.
     */
    private Intent tapNotification(String type, String id) {
        UMessage msg = new UMessage();
        msg.extra.put("type", type);
        msg.extra.put("id", id);
        PushAgent.getInstance(App.getApp()).onNotificationClicked(App.getApp(), msg);
        Intent open = shadowOf(App.getApp()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    @Test
    public void pushLinksOpenTheirScreenAndUnknownTypesTheMessageList() {
        signIn("ops", "ops123");
        App.getApp().initPushSDK();
        // Push registration is asynchronous, so a stored push token is taken as the sign that the
        // SDK is ready. The main screen's permissions are granted before any MainActivity is
        // built.
        waitFor(() -> !UserStore.getInstances().getUmengTokenValue().isEmpty());
        grantMainPermissions();

        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, tapNotification("alarm", "f2")).setup();
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.common.module.ui.devices.activity.FaultAlarmDetailActivity", detail.getComponent().getClassName());
        Bundle bundle = detail.getBundleExtra("bundle");
        assertEquals("f2", bundle.getString("DATA"));
        // An alarm link opens the fault-alarm detail with its id under DATA and 102 under DATA2.
        assertEquals(102, bundle.getInt("DATA2"));

        // newIntent delivers later taps to the same activity, so forwarding must also happen for
        // new intents, not only on create.
        controller.newIntent(tapNotification("worklist", "w1"));
        assertEquals("com.common.module.ui.workbench.activity.OrderDetailActivity",
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // A type with no screen of its own opens the message list.
        controller.newIntent(tapNotification("notice", "m9"));
        Intent list = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), list.getComponent().getClassName());

        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class, list).setup().get();
        XRecyclerView recyclerView = messages.findViewById(R.id.recyclerView);
        waitFor(() -> recyclerView.getAdapter().getItemCount() > 0);
        // The wait only shows that the reply arrived; the list must then hold exactly two
        // messages.
        assertEquals(2, recyclerView.getAdapter().getItemCount());
    }
}
