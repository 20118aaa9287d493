/*
 * Tests in Robolectric the order page opened from a workbench status chip, whose pager tabs each
 * list one status's orders. It also tests the full order list's paging, time-range filter,
 * pull-down reload and retry after a failed page. WorkbenchTest reuses scrollToTheEnd and pullDown
 * on its own list. After each test, closeMain tears down the kept main screens and registers the
 * order routes again, so a route one test refused answers in the next.
 */
package com.common.module.ui.workbench;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.module.App;
import com.common.module.R;
import com.common.module.StandInServerTest;
import com.common.module.ui.dialog.activity.DateTimeSelectDialogActivity;
import com.common.module.ui.workbench.activity.OrderListActivity;
import com.common.module.ui.workbench.activity.OrderPageActivity;

import com.common.module.widget.refresh.XRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.OrderRoutes;

@RunWith(RobolectricTestRunner.class)
public class OrderPageTest extends StandInServerTest {

    @After
    public void closeMain() {
        // A fresh WorkbenchTest reaches the same screens because its opened list is static.
        new WorkbenchTest().closeMain();
        new OrderRoutes().register(server);
    }

    /**
     * Idles the main looper so pending fragment work commits, then looks the page up by the tag
     * form FragmentPagerAdapter uses; a page not yet created gives null and getView throws.
     */
    private static RecyclerView tabList(OrderPageActivity page, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position)
                .getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void aChipOpensItsStatusTabAndEachTabListsAsManyOrdersAsItsChipCounts() {
        WorkbenchFragment tab = WorkbenchTest.openWorkbench("admin", "admin123");
        waitFor(() -> WorkbenchTest.chips(tab) != null && WorkbenchTest.chips(tab).getAdapter().getItemCount() == 6);
        RecyclerView chips = WorkbenchTest.chips(tab);
        AreaReportTest.clickRow(chips, 2);
        chips.findViewHolderForAdapterPosition(2).itemView.performClick();
        OrderPageActivity page = AreaReportTest.next(OrderPageActivity.class);
        // Chip 2 carries status 3, as WorkbenchTest checks, and the page must open on tab 2 for
        // it.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.view_pager)).getCurrentItem());
        RecyclerView running = tabList(page, 2);
        // Rows arrive from the server after the page opens, so the count is awaited rather than
        // asserted.
        waitFor(() -> running.getAdapter().getItemCount() == 2);

        LinearLayout tabs = page.findViewById(R.id.ll_tabs);
        // The label's count, 4, must equal the rows that tab lists below.
        assertEquals("待派单(4)", ((TextView) tabs.getChildAt(0)).getText().toString());
        tabs.getChildAt(0).performClick();
        RecyclerView pending = tabList(page, 0);
        waitFor(() -> pending.getAdapter().getItemCount() == 4);

        // Clearing started activities lets next see only what the right-hand icon starts.
        shadowOf(App.getApp()).clearNextStartedActivities();
        page.findViewById(R.id.iv_right_option).performClick();
        AreaReportTest.next(OrderListActivity.class);
    }

    /** The order list of all orders, signed in as admin; it asks for its first page. */
    private static OrderListActivity openOrderList() {
        WorkbenchTest.open("admin", "admin123");
        return org.robolectric.Robolectric.buildActivity(OrderListActivity.class).setup().get();
    }

    /** Scrolls to the last row as a user would, which asks for the next page. */
    static void scrollToTheEnd(XRecyclerView rows) {
        // Retried until the list cannot scroll further down, because newly added rows may not be
        // laid out on the first try.
        waitFor(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return !rows.canScrollVertically(1);
        });
        // Reports the scroll as settled at the bottom, the state at which the list is expected to
        // ask for its next page.
        rows.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** From page 1, scrolls to the last row until all 12 orders are loaded. */
    private static void pageToTheEnd(XRecyclerView rows) {
        // The 12 orders come as 10 then 2; waiting for 10 first keeps the scroll from starting
        // before page one is in.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        scrollToTheEnd(rows);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
    }

    /** Pulls the list down from its top as a user would. */
    static void pullDown(XRecyclerView rows) {
        waitFor(() -> {
            rows.scrollToPosition(0);
            return !rows.canScrollVertically(-1);
        });
        long t = SystemClock.uptimeMillis();
        // Down at y 20, move to 200, up at 400, x fixed at 100: a 380-pixel drag downward, with
        // events 50 ms apart as t advances inside each call.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 400}}) {
            MotionEvent e = MotionEvent.obtain(t, t += 50, step[0], 100, step[1], 0);
            rows.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void aTimeRangeListsTheOrdersCreatedInItFromPageOneAndResetShowsThemAllPagedAgain() {
        OrderListActivity list = openOrderList();
        XRecyclerView rows = list.findViewById(R.id.recyclerView);
        pageToTheEnd(rows);

        shadowOf(App.getApp()).clearNextStartedActivities();
        list.findViewById(R.id.ll_date_time).performClick();
        DateTimeSelectDialogActivity dialog = AreaReportTest.next(DateTimeSelectDialogActivity.class);
        ((DatePicker) dialog.findViewById(R.id.dp_start)).updateDate(2024, 4, 10);
        ((DatePicker) dialog.findViewById(R.id.dp_end)).updateDate(2024, 4, 12);
        dialog.findViewById(R.id.dialog_confirm_btn).performClick();
        // Confirming reloads from page one with only the 2 orders created in the range, rather
        // than adding them to the 12 shown.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);

        list.findViewById(R.id.tv_reset_time).performClick();
        // Seeing 10 then 12 again shows the reset restarted paging from page one.
        pageToTheEnd(rows);
    }

    @Test
    public void aPullDownAtTheTopLoadsPageOneAgain() {
        OrderListActivity list = openOrderList();
        XRecyclerView rows = list.findViewById(R.id.recyclerView);
        pageToTheEnd(rows);
        pullDown(rows);
        // Back from 12 to 10: the pull-down replaces the rows with page one.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() {
        OrderListActivity list = openOrderList();
        XRecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        OrderListTest.refuse("worklist/v1/workList/getWorkCardList");
        int toasts = ShadowToast.shownToastCount();
        scrollToTheEnd(rows);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // With the route answering again, reaching 12 needs the list to ask for the failed page
        // once more.
        new OrderRoutes().register(server);
        pageToTheEnd(rows);
    }
}
