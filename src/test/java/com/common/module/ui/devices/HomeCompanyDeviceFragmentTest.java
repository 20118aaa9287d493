/*
 * Robolectric tests of the home tab's company device list. `openHome` signs in and returns the
 * home fragment. `count` counts rows of the server's `devices` table, so expected figures follow
 * the seeds rather than fixed numbers. The tests check the header figures, the ticker and the rows
 * with their taps, page loading through a failed page to the end, and the filter dialog's effect
 * on the list.
 */
package com.common.module.ui.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.App;
import com.common.module.R;
import com.common.module.StandInServerTest;
import com.common.module.ui.dialog.activity.DeviceFilterBottomDialogActivity;
import com.common.module.ui.main.MainActivity;
import com.common.module.widget.refresh.XRecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeCompanyDeviceFragmentTest extends StandInServerTest {

    /**
     * Idling runs pending fragment transactions before the search. An `AssertionError` is thrown
     * when no home fragment is attached.
     */
    private static HomeCompanyDeviceFragment openHome(String account, String password) {
        MainActivity main = openMain(signIn(account, password));
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeCompanyDeviceFragment) {
                return (HomeCompanyDeviceFragment) fragment;
            }
        }
        throw new AssertionError("no home tab");
    }

    /** The devices of the seeds (all of them when company is null) that pass the test. */
    private static int count(String company, Predicate<JsonObject> test) {
        int n = 0;
        for (JsonElement e : server.table("devices")) {
            JsonObject d = e.getAsJsonObject();
            if ((company == null || company.equals(d.get("companyId").getAsString())) && test.test(d)) n++;
        }
        return n;
    }

    private static String text(HomeCompanyDeviceFragment home, int id) {
        return ((TextView) home.getView().findViewById(id)).getText().toString();
    }

    private static RecyclerView.Adapter<?> list(HomeCompanyDeviceFragment home) {
        return ((RecyclerView) home.getView().findViewById(R.id.recyclerView)).getAdapter();
    }

    @Test
    public void homeTabShowsTheCompanyItsFiguresTickerAndDevicesWithTheirStatusIcons() {
        HomeCompanyDeviceFragment home = openHome("ops", "ops123");
        // The wait expects every c1 device in the list at once, along with the company name and a
        // ticker text with the expected start, so all three requests have answered before the
        // checks.
        int total = count("c1", d -> true);
        waitFor(() -> list(home).getItemCount() == total && text(home, R.id.tv_company_name).length() > 0
                && text(home, R.id.tv_fault_alarm_marquee).startsWith("设备"));

        assertEquals("Hello,深圳恒能电力设备有限公司", text(home, R.id.tv_company_name));
        assertEquals("设备总数 / " + total + "台", text(home, R.id.tv_device_total));
        // The fault figure equals the number of c1 devices whose `faultStatus` is 1. The alarm
        // figure is fixed at 1.
        assertEquals("故障 " + count("c1", d -> d.get("faultStatus").getAsInt() == 1), text(home, R.id.tv_fault_device));
        assertEquals("告警 1", text(home, R.id.tv_alarm_device));
        assertEquals("kWh", text(home, R.id.tv_year_use_electricity_unit));
        assertTrue(text(home, R.id.tv_fault_alarm_marquee).contains("发生"));

        RecyclerView rows = home.getView().findViewById(R.id.recyclerView);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("380.5V", ((TextView) first.findViewById(R.id.tv_realTimeVoltage)).getText().toString());
        // Status icons may appear only after the row is bound, so each of the three waits for its
        // drawable.
        for (int icon : new int[] {R.id.iv_onlineStatus, R.id.iv_runStatus, R.id.iv_faultStatus}) {
            waitFor(() -> ((ImageView) first.findViewById(icon)).getDrawable() != null);
        }
        shadowOf(App.getApp()).clearNextStartedActivities();
        first.performClick();
        // `getNextStartedActivity` takes the row's intent, so the next read after the ticker tap
        // returns the list screen and not the detail.
        Intent detail = shadowOf(App.getApp()).getNextStartedActivity();
        assertEquals("com.common.module.ui.devices.activity.DevicesDetailActivity", detail.getComponent().getClassName());
        assertEquals("d1", detail.getBundleExtra("bundle").getString("DATA"));

        home.getView().findViewById(R.id.rl_fault_alarm).performClick();
        assertEquals("com.common.module.ui.devices.activity.FaultAlarmActivity",
                shadowOf(App.getApp()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Scrolls past the last row as a user would, which asks for the next page, until done holds. */
    private static void scrollUntil(XRecyclerView rows, BooleanSupplier done) {
        waitFor(() -> {
            if (done.getAsBoolean()) return true;
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            rows.scrollBy(0, 10000);
            rows.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            return false;
        });
    }

    @Test
    public void loadMoreGoesThroughAllPagesThenStops() {
        // Copies of the first seed device with new ids and the company "paging" give admin, who
        // sees every company's devices, several pages. `deepCopy` leaves the seed row unchanged.
        for (int i = 0; i < 15; i++) {
            JsonObject d = server.table("devices").get(0).getAsJsonObject().deepCopy();
            d.addProperty("id", "paging" + i);
            d.addProperty("companyId", "paging");
            server.table("devices").add(d);
        }
        HomeCompanyDeviceFragment home = openHome("admin", "admin123");
        int total = count(null, d -> true);
        XRecyclerView rows = home.getView().findViewById(R.id.recyclerView);
        // The first page holds ten devices.
        waitFor(() -> list(home).getItemCount() == 10);
        // A failed page is asked for again by the next scroll to the end.
        AtomicBoolean failed = new AtomicBoolean();
        // Only the next device page request fails. The flag marks that the scroll has actually
        // asked for that page, so the toast check afterwards refers to this failure.
        server.answerNext("GET", "device/v1/self/devices", r -> {
            failed.set(true);
            throw ApiServer.ApiError.biz(500, "服务繁忙");
        });
        scrollUntil(rows, failed::get);
        waitFor(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));

        for (int page = 2; page <= 4; page++) {
            // Each round expects ten more rows, capped at the total. With 27 devices that would be
            // 20, then 27, then 27 again, and a round whose target is already reached returns at
            // once.
            int expected = Math.min(total, list(home).getItemCount() + 10);
            scrollUntil(rows, () -> list(home).getItemCount() == expected);
        }
        assertEquals(total, list(home).getItemCount());
    }

    @Test
    public void filterShowsMatchingDevicesAndAllShowsThemAgain() {
        HomeCompanyDeviceFragment home = openHome("admin", "admin123");
        int total = count(null, d -> true);
        waitFor(() -> list(home).getItemCount() == Math.min(total, 10));

        DeviceFilterBottomDialogActivity filter = openFilter(home);
        // Picking the choice shown as "运行" must leave only devices whose `runStatus` is 2, at most
        // one page of them, and confirming closes the dialog.
        pick(filter, R.id.recyclerView_runStatusTypes, "运行");
        filter.findViewById(R.id.dialog_confirm_btn).performClick();
        int running = count(null, d -> d.get("runStatus").getAsInt() == 2);
        waitFor(() -> list(home).getItemCount() == Math.min(running, 10));
        assertTrue(filter.isFinishing());

        filter = openFilter(home);
        // The "全部" choice removes the run status filter and brings back the first page of all
        // devices.
        pick(filter, R.id.recyclerView_runStatusTypes, "全部");
        filter.findViewById(R.id.dialog_confirm_btn).performClick();
        waitFor(() -> list(home).getItemCount() == Math.min(total, 10));
    }

    /** Taps the filter icon once the status lists have arrived and opens the dialog it asks for. */
    private static DeviceFilterBottomDialogActivity openFilter(HomeCompanyDeviceFragment home) {
        // The icon is tapped again on each poll until the intent's "DATA" list holds more than one
        // entry, which marks that the status lists have loaded. Clearing before each tap makes the
        // read return this tap's intent.
        Intent[] open = new Intent[1];
        waitFor(() -> {
            shadowOf(App.getApp()).clearNextStartedActivities();
            home.getView().findViewById(R.id.iv_filter_condition).performClick();
            open[0] = shadowOf(App.getApp()).getNextStartedActivity();
            return open[0].getBundleExtra("bundle").getParcelableArrayList("DATA").size() > 1;
        });
        return Robolectric.buildActivity(DeviceFilterBottomDialogActivity.class, open[0]).setup().get();
    }

    private static void pick(DeviceFilterBottomDialogActivity filter, int group, String name) {
        RecyclerView choices = filter.findViewById(group);
        // Idling lets the choices be bound. Each item view is a `TextView`, and the one whose text
        // equals `name` is tapped, otherwise an `AssertionError` is thrown.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < choices.getAdapter().getItemCount(); i++) {
            TextView choice = (TextView) choices.findViewHolderForAdapterPosition(i).itemView;
            if (name.contentEquals(choice.getText())) {
                choice.performClick();
                return;
            }
        }
        throw new AssertionError("no choice " + name);
    }
}
