/*
 * Tests in Robolectric the workbench tab of the main screen against the test server. It covers
 * status chips that count orders and open the order page, the recent fault and alarm list switched
 * by a picker, the search icon per account, and that list's paging and refresh. open,
 * openWorkbench and chips are shared with OrderPageTest. Every main screen that open builds is
 * kept in a static list, which closeMain destroys after each test before registering the workbench
 * routes again.
 */
package com.common.module.ui.workbench;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.common.module.App;
import com.common.module.R;
import com.common.module.StandInServerTest;
import com.common.module.bean.faultalarm.FaultAlarmItem;
import com.common.module.bean.order.OrderStatus;
import com.common.module.ui.devices.activity.SearchActivity;
import com.common.module.ui.devices.adapter.FaultAlarmListAdapter;
import com.common.module.ui.main.MainActivity;
import com.common.module.widget.BottomTabLayout;
import com.common.module.widget.refresh.XRecyclerView;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.WorkbenchRoutes;

@RunWith(RobolectricTestRunner.class)
public class WorkbenchTest extends StandInServerTest {

    /**
     * Static so the static helpers can add to it and a fresh instance, as OrderPageTest makes,
     * destroys the same screens.
     */
    private static final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    /**
     * The main screens the tests opened go, so their pages leave the event bus, and the stand-in
     * answers again where a test made it refuse.
     */
    @After
    public void closeMain() {
        opened.forEach(ActivityController::destroy);
        // Cleared so each screen is destroyed once, not again after the next test.
        opened.clear();
        new WorkbenchRoutes().register(server);
    }

    /**
     * Logs in and opens the main screen, as openMain does, keeping it for closeMain.
     */
    static MainActivity open(String account, String password) {
        Intent intent = signIn(account, password);
        grantMainPermissions();
        // Clearing the queued started activities means a test's getNextStartedActivity sees only
        // what its own clicks start.
        shadowOf(App.getApp()).clearNextStartedActivities();
        // setup takes the activity through create, start and resume before it is returned.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(main);
        return main.get();
    }

    static WorkbenchFragment openWorkbench(String account, String password) {
        MainActivity main = open(account, password);
        ((BottomTabLayout) main.findViewById(R.id.bottom_tab_layout)).getChildAt(1).performClick();
        // The tab click's fragment change only commits once the main looper idles, so the search
        // below would otherwise find no workbench.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WorkbenchFragment) {
                return (WorkbenchFragment) fragment;
            }
        }
        throw new AssertionError("no workbench tab");
    }

    static RecyclerView chips(WorkbenchFragment tab) {
        return tab.getView().findViewById(R.id.recyclerView_header);
    }

    @Test
    public void chipsCountTheOrdersByStatusAndOpenTheOrderPageOnTheTappedOne() {
        WorkbenchFragment tab = openWorkbench("admin", "admin123");
        waitFor(() -> chips(tab) != null && chips(tab).getAdapter().getItemCount() == 6);
        RecyclerView chips = chips(tab);
        // Indexed by the status value, so statuses 0 to 6 fit and a larger one throws; only 1 to 6
        // are checked, chip i against status i + 1.
        int[] counts = new int[7];
        for (JsonElement o : server.table("orders")) {
            counts[o.getAsJsonObject().get("status").getAsInt()]++;
        }
        AreaReportTest.clickRow(chips, 0);
        for (int i = 0; i < 6; i++) {
            View chip = chips.findViewHolderForAdapterPosition(i).itemView;
            // Worked case: chip 0 must show the number of orders whose status is 1.
            assertEquals(String.valueOf(counts[i + 1]), ((TextView) chip.findViewById(R.id.tv_status_count)).getText().toString());
        }
        assertEquals("执行中", ((TextView) chips.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_status_name)).getText().toString());

        shadowOf(App.getApp()).clearNextStartedActivities();
        chips.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Tapping chip 2 must pass status 3 as DATA and, in DATA2, the status list whose third
        // entry has work status 3.
        Bundle open = shadowOf(App.getApp()).getNextStartedActivity().getBundleExtra("bundle");
        assertEquals(3, open.getInt("DATA"));
        assertEquals(3, open.<OrderStatus>getParcelableArrayList("DATA2").get(2).getWorkStatus());
    }

    @Test
    public void lastSevenDaysFaultsThenAlarmsPickedInThePickerEachRowOpeningItsDetail() throws Exception {
        WorkbenchFragment tab = openWorkbench("admin", "admin123");
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 4
                && tab.getView().findViewById(R.id.tv_faultalarm_totalcount) != null);
        TextView total = tab.getView().findViewById(R.id.tv_faultalarm_totalcount);
        assertEquals("待处理故障/报警（3）", total.getText().toString());
        // The adapter is private to the fragment, so it is read by reflection to check row ids.
        FaultAlarmListAdapter rows = (FaultAlarmListAdapter) field(tab, "faultAlarmListAdapter");
        assertEquals("f23", rows.getItem(0).getFaultAlarmId());

        tab.getView().findViewById(R.id.tv_fault_alarm_options).performClick();
        OptionsPickerView<?> picker = (OptionsPickerView<?>) field(tab, "pvOptions");
        // Option index 1 is chosen on the picker, then its finish button, found inside the
        // picker's container, confirms it.
        picker.setSelectOptions(1);
        picker.getDialogContainerLayout().findViewById(R.id.tv_finish).performClick();
        // The list reloads from the server after the pick, so the new first id is awaited.
        waitFor(() -> "f24".equals(rows.getItem(0).getFaultAlarmId()));
        assertEquals("报警", ((TextView) tab.getView().findViewById(R.id.tv_fault_alarm_options)).getText().toString());

        shadowOf(App.getApp()).clearNextStartedActivities();
        AreaReportTest.clickRow(list, 1);
        // The detail opened from row 1 must get id f24 as DATA and 2 as DATA2.
        Bundle open = shadowOf(App.getApp()).getNextStartedActivity().getBundleExtra("bundle");
        assertEquals("f24", open.getString("DATA"));
        assertEquals(2, open.getInt("DATA2"));
    }

    @Test
    public void searchOpensTheHubButIsHiddenForMaintenanceStaff() {
        WorkbenchFragment tab = openWorkbench("admin", "admin123");
        View search = tab.getView().findViewById(R.id.iv_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        shadowOf(App.getApp()).clearNextStartedActivities();
        search.performClick();
        Intent open = shadowOf(App.getApp()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("WorkbenchFragment", open.getBundleExtra("bundle").getString("DATA"));

        // A second main screen is opened in the same test; both stay in opened until closeMain.
        WorkbenchFragment opsTab = openWorkbench("ops", "ops123");
        assertEquals(View.GONE, opsTab.getView().findViewById(R.id.iv_search).getVisibility());
    }

    @Test
    public void oneLoadedPageAsksForNoMoreAndAFailedRefreshCanBePulledAgain() {
        WorkbenchFragment tab = openWorkbench("admin", "admin123");
        XRecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The returned count of requests made to that route is read below.
        AtomicInteger asked = OrderListTest.refuse("alarm/v1/faultAlarmOverview/getFaultOrAlarmInLastFewDays");
        OrderPageTest.scrollToTheEnd(list);
        // Lets 500 ms of wall time pass so a request the scroll might trigger has time to arrive;
        // none must, as one page held every row.
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(0, asked.get());

        int toasts = ShadowToast.shownToastCount();
        OrderPageTest.pullDown(list);
        // The first pull-down fails, shown by a new toast; the second must be sent too, bringing
        // the count to 2.
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        OrderPageTest.pullDown(list);
        waitFor(() -> asked.get() == 2);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, and
        // throws NoSuchFieldException if the name is absent.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
