/*
 * Robolectric tests of the fault and alarm screens reached from the home tab's ticker. `newest`
 * signs in as admin, taps the ticker, builds the list screen from the intent the tap started, taps
 * its first row and builds the detail screen from that row's intent, keeping the list screen in
 * `lists`. `opened` consumes each started intent in turn, and `shownList` finds and lays out the
 * list of whichever tab is visible, so one helper serves lists, detail tabs and search results.
 * The tests cover paging, tab switching, recreation, a failed detail load, the detail's tabs and
 * dialogs, status change, favourites, order creation and search.
 */
package com.common.module.ui.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.App;
import com.common.module.R;
import com.common.module.StandInServerTest;
import com.common.module.constants.Constants;
import com.common.module.ui.devices.activity.FaultAlarmActivity;
import com.common.module.ui.devices.activity.FaultAlarmDetailActivity;
import com.common.module.ui.devices.activity.SearchActivity;
import com.common.module.ui.main.MainActivity;
import com.common.module.ui.web.WebActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FaultAlarmTest extends StandInServerTest {
    /**
     * Set by `newest` and by the failed-load test. The no-handling test reads it after changing a
     * fault's status, to check that the list screen shows the new status.
     */
    private FaultAlarmActivity lists;

    /** The next screen the app opens, once it has. */
    private static Intent opened() {
        // Peeking waits without taking the intent, and the following `getNextStartedActivity`
        // takes it, so the next call sees only a later start.
        waitFor(() -> shadowOf(App.getApp()).peekNextStartedActivity() != null);
        return shadowOf(App.getApp()).getNextStartedActivity();
    }

    /** The list of the shown page (tab), laid out, once it has at least min rows. */
    private static RecyclerView shownList(FragmentActivity screen, int min) {
        // A one-element array lets the lambda store the list it finds. Idling first runs pending
        // fragment transactions so the visible tab's fragment exists.
        RecyclerView[] list = new RecyclerView[1];
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f.isVisible() && f.getView() != null && f.getView().findViewById(R.id.recyclerView) != null) {
                    list[0] = f.getView().findViewById(R.id.recyclerView);
                    list[0].measure(0, 0);
                    // The 20000-pixel height gives every loaded row a child view, so
                    // `getChildAt(0)` is the first row and stays so after more pages load, for
                    // example with 12 rows.
                    list[0].layout(0, 0, 1080, 20000);
                }
            }
            // If several visible fragments have a list, the last one found is kept. The wait ends
            // once that list holds at least `min` rows.
            return list[0] != null && list[0].getAdapter().getItemCount() >= min;
        });
        return list[0];
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int image(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the fault/alarm ticker of the home tab. */
    private static void tapTicker(MainActivity main) {
        // The ticker view may not exist right after the main screen opens, so the tap waits for
        // it.
        waitFor(() -> main.findViewById(R.id.rl_fault_alarm) != null);
        main.findViewById(R.id.rl_fault_alarm).performClick();
    }

    /** Signs in, opens the lists from the home ticker and taps the newest fault or alarm. */
    private FaultAlarmDetailActivity openNewest(boolean alarm) {
        return newest(alarm).get();
    }

    /**
     * Passing `alarm` switches the list screen to its alarm tab before the tap. The first row of a
     * list holding at least ten rows is the newest entry. The detail counts as loaded once its
     * number text is non-empty.
     */
    private ActivityController<FaultAlarmDetailActivity> newest(boolean alarm) {
        MainActivity main = openMain(signIn("admin", "admin123"));
        tapTicker(main);
        lists = Robolectric.buildActivity(FaultAlarmActivity.class, opened()).setup().visible().get();
        if (alarm) {
            lists.findViewById(R.id.tv_alarm).performClick();
        }
        shownList(lists, 10).getChildAt(0).performClick();
        ActivityController<FaultAlarmDetailActivity> detail = Robolectric.buildActivity(FaultAlarmDetailActivity.class, opened()).setup().visible();
        waitFor(() -> text(detail.get().getWindow().getDecorView(), R.id.tv_fault_alarm_number).length() > 0);
        return detail;
    }

    /**
     * Counts only fragments held directly by the activity's fragment manager.
     */
    private static int count(FragmentActivity screen, Class<?> type) {
        int n = 0;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            n += type.isInstance(f) ? 1 : 0;
        }
        return n;
    }

    /**
     * Idles first so a dialog transaction that was just committed has run before the lookup by
     * tag, which returns null while the dialog is not shown.
     */
    private static DialogFragment dialog(FaultAlarmDetailActivity detail, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Returns the first `collects` row whose `businessId` equals `id`, or null when there is none.
     */
    private static JsonObject collect(String id) {
        for (JsonElement e : server.table("collects")) {
            if (id.equals(e.getAsJsonObject().get("businessId").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void listsShowFaultsAndAlarmsPagedAndARowOpensItsDetail() {
        MainActivity main = openMain(signIn("admin", "admin123"));
        tapTicker(main);
        FaultAlarmActivity screen = Robolectric.buildActivity(FaultAlarmActivity.class, opened()).setup().visible().get();

        RecyclerView faults = shownList(screen, 10);
        // The first page holds ten faults, and each fault row shows the fault type icon.
        assertEquals(10, faults.getAdapter().getItemCount());
        assertEquals(R.mipmap.workbench_adapter_fault_type, image(faults.getChildAt(0), R.id.iv_order_status_logo));
        // An idle scroll state reported on the list asks for the next page, after which the list
        // holds at least twelve rows. The newest fault, f23, stays first.
        faults.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        shownList(screen, 12);
        assertEquals("f23", text(faults.getChildAt(0), R.id.tv_faultalarm_number));

        screen.findViewById(R.id.tv_alarm).performClick();
        RecyclerView alarms = shownList(screen, 10);
        // On the alarm tab the newest alarm, f24, comes first.
        assertEquals("f24", text(alarms.getChildAt(0), R.id.tv_faultalarm_number));
        alarms.getChildAt(0).performClick();
        Bundle bundle = opened().getBundleExtra("bundle");
        // The row opens the detail with the id under "DATA", 102 under "DATA2" and the device id
        // under "DATA3".
        assertEquals("f24", bundle.getString("DATA"));
        assertEquals(102, bundle.getInt("DATA2"));
        assertEquals("d1", bundle.getString("DATA3"));
    }

    @Test
    public void listsStayOnePerTabWhenTheScreenIsRecreated() {
        MainActivity main = openMain(signIn("admin", "admin123"));
        tapTicker(main);
        ActivityController<FaultAlarmActivity> screen = Robolectric.buildActivity(FaultAlarmActivity.class, opened()).setup().visible();
        shownList(screen.get(), 10);
        // After recreation the alarm tab is opened. Exactly two list fragments, one for each tab,
        // must exist, and the alarm list must still start with f24.
        screen.recreate();
        screen.get().findViewById(R.id.tv_alarm).performClick();
        RecyclerView alarms = shownList(screen.get(), 10);
        assertEquals(2, count(screen.get(), FaultAlarmListFragment.class));
        assertEquals("f24", text(alarms.getChildAt(0), R.id.tv_faultalarm_number));
    }

    @Test
    public void aRecreatedDetailShowsOneSectionTab() {
        ActivityController<FaultAlarmDetailActivity> detail = newest(false);
        detail.recreate();
        waitFor(() -> text(detail.get().getWindow().getDecorView(), R.id.tv_fault_alarm_number).length() > 0);
        // Recreating the detail must leave a single section fragment, not the restored one plus a
        // new one.
        assertEquals(1, count(detail.get(), FaultAlarmSectionFragment.class));
    }

    @Test
    public void tabsOfADetailThatDidNotLoadDoNothing() {
        MainActivity main = openMain(signIn("admin", "admin123"));
        tapTicker(main);
        lists = Robolectric.buildActivity(FaultAlarmActivity.class, opened()).setup().visible().get();
        // The next detail request fails with a business error. The screen shows the error's
        // message as a toast, and the history and base-info tabs, tapped afterwards, must add no
        // fragment because no detail was loaded.
        server.answerNext("GET", "alarm/v1/fault/getFaultAlarmDetailByIds", r -> {
            throw ApiServer.ApiError.biz(500, "服务繁忙");
        });
        shownList(lists, 10).getChildAt(0).performClick();
        FaultAlarmDetailActivity detail = Robolectric.buildActivity(FaultAlarmDetailActivity.class, opened()).setup().visible().get();
        waitFor(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.ll_history).performClick();
        detail.findViewById(R.id.ll_base_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count(detail, FaultAlarmHistoryFragment.class) + count(detail, FaultAlarmDevicesBaseInfoFragment.class));
    }

    @Test
    public void detailShowsItsSectionHistoryAndBaseInfoTabsForAFaultAndAnAlarm() {
        // The newest fault is f23, seeded as waiting for handling. Its section tab lists at least
        // four measured values.
        FaultAlarmDetailActivity fault = openNewest(false);
        View root = fault.getWindow().getDecorView();
        assertEquals("f23", text(root, R.id.tv_fault_alarm_number));
        assertEquals("待处理", text(root, R.id.tv_fault_alarm_status));
        RecyclerView section = shownList(fault, 4);
        assertEquals("直流电压 / V", text(section.getChildAt(0), R.id.tv_name_unit));
        fault.findViewById(R.id.ll_history).performClick();
        // The history tab reuses `shownList`. Its title is read from the list's parent, and its
        // newest entry is f23 itself.
        RecyclerView history = shownList(fault, 4);
        assertEquals("故障历史", text((View) history.getParent(), R.id.tv_tab_title));
        assertEquals("f23", text(history.getChildAt(0), R.id.tv_faultalarm_number));
        fault.findViewById(R.id.ll_base_info).performClick();
        shownList(fault, 1);

        // A second `newest` call signs in again, builds a fresh list screen and replaces `lists`.
        // The alarm history shows the alarm type icon.
        FaultAlarmDetailActivity alarm = openNewest(true);
        assertEquals("f24", text(alarm.getWindow().getDecorView(), R.id.tv_fault_alarm_number));
        alarm.findViewById(R.id.ll_history).performClick();
        history = shownList(alarm, 4);
        assertEquals("报警历史", text((View) history.getParent(), R.id.tv_tab_title));
        assertEquals(R.mipmap.workbench_adapter_alarm_type, image(history.getChildAt(0), R.id.iv_order_status_logo));
    }

    @Test
    public void solutionDialogShowsTheProbableCauseAndSolution() {
        FaultAlarmDetailActivity detail = openNewest(false);
        detail.findViewById(R.id.tv_solution_operate).performClick();
        // The dialog is added asynchronously after the tap, so the test waits until the tag
        // "solution_dialog" finds it.
        waitFor(() -> dialog(detail, "solution_dialog") != null);
        View view = dialog(detail, "solution_dialog").getView();
        JsonObject row = server.findBy("faultAlarms", "id", "f23");
        // The dialog must show the probable cause and solution stored on the server's row for f23.
        assertEquals(row.get("probableCause").getAsString(), text(view, R.id.tv_probable_cause));
        assertEquals(row.get("solution").getAsString(), text(view, R.id.tv_solution));
    }

    @Test
    public void noHandlingOfAFaultMarksItNotHandledInTheDetailAndTheListsWithoutStackingTabs() {
        FaultAlarmDetailActivity detail = openNewest(false);
        detail.findViewById(R.id.tv_no_deal_operate).performClick();
        // Confirming the warn dialog sends the no-handling request. The server row's status
        // becomes 6, and the detail's status text changes once the reply arrives.
        dialog(detail, "warn_dialog").getView().findViewById(R.id.dialog_confirm_btn).performClick();
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_fault_alarm_status).equals("未处理"));
        assertEquals(6, server.findBy("faultAlarms", "id", "f23").get("status").getAsInt());
        // The reload after the status change must replace the section fragment, so exactly one
        // remains.
        int sections = 0;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            sections += f instanceof FaultAlarmSectionFragment ? 1 : 0;
        }
        assertEquals(1, sections);

        // `lists` is the list screen opened by `newest`. Refreshing it reloads the faults.
        // `shownList` is called inside the wait to lay out the refreshed rows before the first
        // row's status image is read.
        RecyclerView faults = shownList(lists, 10);
        ((com.common.module.widget.refresh.XRecyclerView) faults).refresh();
        waitFor(() -> {
            shownList(lists, 10);
            return image(faults.getChildAt(0), R.id.iv_order_status_text) == R.mipmap.order_not_deal_with;
        });
    }

    @Test
    public void favouriteAndUnfavouriteAnAlarm() {
        FaultAlarmDetailActivity detail = openNewest(true);
        View star = detail.findViewById(R.id.iv_right_option);
        star.performClick();
        // The first tap adds a `collects` row for f24 and turns the star on. The row's
        // `businessType` is 3 for this alarm, and the second tap removes it.
        waitFor(() -> collect("f24") != null && image(detail.getWindow().getDecorView(), R.id.iv_right_option) == R.mipmap.collection_select_icon);
        assertEquals(3, collect("f24").get("businessType").getAsInt());
        star.performClick();
        waitFor(() -> image(detail.getWindow().getDecorView(), R.id.iv_right_option) == R.mipmap.collection_icon);
        assertNull(collect("f24"));
    }

    @Test
    public void createOrderOpensCustomerServiceOnceStorageIsGranted() {
        FaultAlarmDetailActivity detail = openNewest(false);
        detail.findViewById(R.id.tv_create_order_operate).performClick();
        // Creating an order opens the web screen with `Constants.CUSTOMER_IM_URL` under "DATA".
        Intent web = opened();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Constants.CUSTOMER_IM_URL, web.getBundleExtra("bundle").getString("DATA"));
    }

    @Test
    public void faultSearchResultsShowTheFaultIcon() {
        MainActivity main = openMain(signIn("admin", "admin123"));
        shadowOf(Looper.getMainLooper()).idle();
        // The search icon belongs to the home fragment, so the fragments are searched for it after
        // idling the looper.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeCompanyDeviceFragment) {
                f.getView().findViewById(R.id.iv_search).performClick();
            }
        }
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, opened()).setup().visible().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("电网电压");
        // The fault type is chosen before the search is sent, and the first result must show the
        // fault icon.
        search.findViewById(R.id.tv_type_fault).performClick();
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView rows = shownList(search, 1);
        assertEquals(R.mipmap.workbench_adapter_fault_type, image(rows.getChildAt(0), R.id.iv_order_status_logo));
    }
}
