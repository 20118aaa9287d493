/*
 * Robolectric tests of the device detail screen. `build` signs in, opens the main screen, lets
 * `UiSkipUtil.gotoDevicesDetail` start the detail screen, and builds the detail activity from the
 * intent that call started, so each test opens the screen as the app would. The tests check the
 * header for an allowed and a refused device, pinning and unpinning with the home list and
 * EventBus, favouriting, recreation and the three data tabs. Results arrive asynchronously, so
 * every check first waits on `waitFor` until the screen shows the awaited state. Only the pin test
 * registers the instance on EventBus, and only for its own clicks.
 */
package com.common.module.ui.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.App;
import com.common.module.R;
import com.common.module.StandInServerTest;
import com.common.module.bean.faultalarm.FaultAlarmItem;
import com.common.module.constants.EventCode;
import com.common.module.ui.base.BaseEvent;
import com.common.module.ui.devices.activity.DevicesDetailActivity;
import com.common.module.ui.devices.adapter.FaultAlarmListAdapter;
import com.common.module.ui.main.MainActivity;
import com.common.module.utils.UiSkipUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DevicesDetailActivityTest extends StandInServerTest {
    /**
     * Event codes that `onEvent` receives while this instance is registered. JUnit makes a new
     * instance for each test, so the list starts empty in each one, and it stays empty in every
     * test except the pin test.
     */
    private final List<Integer> events = new ArrayList<>();

    /**
     * EventBus calls this once for each `BaseEvent` posted while the instance is registered, and
     * it records only the code.
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
        events.add(event.eventCode);
    }

    /** Signs in, then opens the device's detail through UiSkipUtil from the main screen. */
    static DevicesDetailActivity open(String account, String password, String deviceId) {
        return build(account, password, deviceId).get();
    }

    /**
     * Returns the controller rather than the activity, so a test can recreate the screen. The
     * device id travels under the key "DATA". Clearing the started activities first makes
     * `getNextStartedActivity` return the intent from this navigation call, not one queued earlier
     * by sign-in or the main screen.
     */
    private static ActivityController<DevicesDetailActivity> build(String account, String password, String deviceId) {
        MainActivity main = openMain(signIn(account, password));
        Bundle bundle = new Bundle();
        bundle.putString("DATA", deviceId);
        shadowOf(main).clearNextStartedActivities();
        UiSkipUtil.gotoDevicesDetail(main, bundle);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // `setup()` takes the activity through create, start, resume and visible, so its first
        // data requests are already sent when this returns.
        return Robolectric.buildActivity(DevicesDetailActivity.class, intent).setup();
    }

    /**
     * Casts the found view to `TextView`, so the id must name a text view that exists under
     * `root`.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole decor view, so views anywhere in the activity's window can be found.
     */
    static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Returns the resource id the shown drawable was created from, so tests can compare the icon
     * against an `R.mipmap` id.
     */
    private static int icon(DevicesDetailActivity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Resetting first keeps a toast left by an earlier click from ending the wait before this
     * click has been answered.
     */
    private static void clickAndWaitForToast(DevicesDetailActivity a, int id, String toast) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void headerShowsTheDevice() {
        DevicesDetailActivity a = open("ops", "ops123", "d2");
        // The header fills only once the detail request answers, so the test waits for the model
        // text before comparing the seeded values of device d2.
        waitFor(() -> !text(a, R.id.tv_deviceModel).isEmpty());
        assertEquals("ZV-50K", text(a, R.id.tv_deviceModel));
        assertEquals("深圳恒能电力设备有限公司", text(a, R.id.tv_applicationCompanyName));
        assertEquals("恒能一期光伏项目", text(a, R.id.tv_contractName));
        assertEquals("运行", text(a, R.id.tv_runStatusName));
        assertEquals("故障", text(a, R.id.tv_faultStatusName));
        assertFalse(a.isFinishing());
    }

    @Test
    public void anotherCompanysDeviceIsRefusedAndTheScreenCloses() {
        // The customer account may not see d1, so the screen shows a refusal toast and finishes.
        // The header is never filled, which leaves the model text empty.
        DevicesDetailActivity a = open("customer", "cust123", "d1");
        waitFor(a::isFinishing);
        assertEquals("该账号无权限查看该设备!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.tv_deviceModel));
    }

    /** The device id that a tap on the home list's row opens, and the detail screen it opens. */
    private static Intent tapRow(HomeCompanyDeviceFragment home, int position) {
        RecyclerView rows = home.getView().findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        shadowOf(App.getApp()).clearNextStartedActivities();
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(App.getApp()).getNextStartedActivity();
    }

    /**
     * The id is read from the "DATA" key inside the intent's "bundle" extra.
     */
    private static String idAt(HomeCompanyDeviceFragment home, int position) {
        return tapRow(home, position).getBundleExtra("bundle").getString("DATA");
    }

    @Test
    public void pinAndUnpinAreToldApartAndReorderTheHomeList() {
        MainActivity main = openMain(signIn("ops", "ops123"));
        // Idling the main looper runs pending fragment transactions, so the home fragment is
        // attached before the loop looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        HomeCompanyDeviceFragment home = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeCompanyDeviceFragment) home = (HomeCompanyDeviceFragment) f;
        }
        // `home` is assigned inside the loop and so is not effectively final. This final copy is
        // what the lambdas below capture.
        HomeCompanyDeviceFragment list = home;
        RecyclerView rows = list.getView().findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() > 1);
        // Records the top row and the second row before any change. Pinning the second row must
        // move it to the top, and unpinning must bring the first row back.
        String first = idAt(list, 0);
        Intent open = tapRow(list, 1);
        String second = open.getBundleExtra("bundle").getString("DATA");
        // The detail activity is built from the row's own intent, so it shows the device that was
        // at position 1.
        DevicesDetailActivity a = Robolectric.buildActivity(DevicesDetailActivity.class, open).setup().get();
        waitFor(() -> !text(a, R.id.tv_deviceModel).isEmpty());   // the pin query on entry has answered
        // Registers only after the entry query has answered, so `events` holds just the codes
        // posted by the two clicks below.
        EventBus.getDefault().register(this);
        try {
            clickAndWaitForToast(a, R.id.ll_device_push_top, "置顶成功");
            assertEquals(R.mipmap.device_detail_push_top_on, icon(a, R.id.iv_device_push_top));
            waitFor(() -> second.equals(idAt(list, 0)));
            clickAndWaitForToast(a, R.id.ll_device_push_top, "取消置顶成功");
            assertEquals(R.mipmap.device_detail_push_top, icon(a, R.id.iv_device_push_top));
            waitFor(() -> first.equals(idAt(list, 0)));
            // After the unpin, the server's `deviceTops` table must hold no rows.
            assertEquals(0, server.table("deviceTops").size());
            // Each of the two clicks must post exactly one `DEVICE_LIST_TOP_CHANGE`, and nothing
            // else may be posted.
            assertEquals(List.of(EventCode.DEVICE_LIST_TOP_CHANGE, EventCode.DEVICE_LIST_TOP_CHANGE), events);
        } finally {
            // Unregistering in `finally` keeps this instance off the default bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void favouriteAndUnfavourite() {
        DevicesDetailActivity a = open("ops", "ops123", "d2");
        waitFor(() -> !text(a, R.id.tv_deviceModel).isEmpty());
        clickAndWaitForToast(a, R.id.ll_device_collection, "收藏成功");
        assertEquals(R.mipmap.collection_select_icon, icon(a, R.id.iv_device_collection));
        // The favourite click adds a `collects` row whose `businessId` is the device id d2, and
        // the second click removes it again.
        assertEquals("d2", server.table("collects").get(0).getAsJsonObject().get("businessId").getAsString());
        clickAndWaitForToast(a, R.id.ll_device_collection, "取消收藏成功");
        assertEquals(0, server.table("collects").size());
    }

    /**
     * Returns the list of the first visible fragment that has a `recyclerView`, or null while no
     * such fragment is shown yet, which is why callers wait for a non-null result.
     */
    private static RecyclerView shownList(DevicesDetailActivity a) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().findViewById(R.id.recyclerView) != null) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /**
     * Lays the list out before asking for the row, because `findViewByPosition` returns null for
     * positions without a laid-out view.
     */
    private static View row(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    @Test
    public void aRecreatedDetailShowsOneTelemetryTab() {
        ActivityController<DevicesDetailActivity> detail = build("ops", "ops123", "d1");
        waitFor(() -> !text(detail.get(), R.id.tv_deviceModel).isEmpty());
        // After recreation the restored fragments come back. The count of exactly one telemetry
        // fragment catches a second one being added next to the restored one.
        detail.recreate();
        waitFor(() -> !text(detail.get(), R.id.tv_deviceModel).isEmpty());
        long tabs = detail.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DevicesRealTimeTelemetryFragment).count();
        assertEquals(1, tabs);
    }

    @Test
    public void theThreeTabsShowTheDevicesDataAndAFaultRowOpensItsDetail() {
        DevicesDetailActivity a = open("ops", "ops123", "d2");
        // The telemetry tab is shown first. Its first row must show the seeded value and the name
        // with its unit.
        waitFor(() -> shownList(a) != null && shownList(a).getAdapter().getItemCount() > 0);
        assertEquals("22.5", text(row(shownList(a), 0), R.id.tv_vlaue));
        assertEquals("有功功率 / kW", text(row(shownList(a), 0), R.id.tv_name_unit));

        a.findViewById(R.id.ll_real_time_remote_communication).performClick();
        // The remote communication tab lists three groups. The first group reports one abnormal
        // entry and the second reports none.
        waitFor(() -> shownList(a).getAdapter().getItemCount() == 3);
        assertEquals("直流侧", text(row(shownList(a), 0), R.id.tv_title));
        assertEquals("(1个异常)", text(row(shownList(a), 0), R.id.tv_error_num));
        assertEquals("(正常)", text(row(shownList(a), 1), R.id.tv_error_num));

        a.findViewById(R.id.ll_fault_alarm).performClick();
        // The wait checks the adapter type, because the list found just after the tab click can
        // still be the previous tab's list.
        waitFor(() -> shownList(a).getAdapter() instanceof FaultAlarmListAdapter && shownList(a).getAdapter().getItemCount() > 0);
        shadowOf(a).clearNextStartedActivities();
        row(shownList(a), 0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertTrue(detail.getComponent().getClassName().endsWith("FaultAlarmDetailActivity"));
        FaultAlarmItem first = ((FaultAlarmListAdapter) shownList(a).getAdapter()).getItem(0);
        assertEquals("d2", first.getDeviceId());
        assertEquals(first.getFaultAlarmId(), detail.getBundleExtra("bundle").getString("DATA"));
        // The fault row opens the fault detail with its own id under "DATA" and 101 under "DATA2".
        assertEquals(101, detail.getBundleExtra("bundle").getInt("DATA2"));
    }

    @Test
    public void withNoFaultsTheFaultTabKeepsItsSwitchAndListsTheAlarms() {
        DevicesDetailActivity a = open("ops", "ops123", "d1");
        waitFor(() -> shownList(a) != null);
        a.findViewById(R.id.ll_fault_alarm).performClick();
        waitFor(() -> shownList(a).getAdapter() instanceof FaultAlarmListAdapter && shownList(a).getAdapter().getItemCount() == 1);
        RecyclerView list = shownList(a);
        assertTrue(((FaultAlarmListAdapter) list.getAdapter()).getItem(0).getFaultAlarmId() == null);
        View alarms = ((View) list.getParent()).findViewById(R.id.tv_type_alarm);
        assertTrue(list.isShown() && alarms.isShown());

        alarms.performClick();
        // After switching to alarms the same list view holds four rows, and its first row opens
        // the detail with 102 under "DATA2", where the fault row above gave 101.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        shadowOf(a).clearNextStartedActivities();
        row(list, 0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(((FaultAlarmListAdapter) list.getAdapter()).getItem(0).getFaultAlarmId(), detail.getBundleExtra("bundle").getString("DATA"));
        assertEquals(102, detail.getBundleExtra("bundle").getInt("DATA2"));
    }
}
