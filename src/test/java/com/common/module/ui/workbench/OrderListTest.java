/*
 * Tests the order list shown by SearchOrderActivity: paging, keyword filtering, the operation
 * buttons that depend on role and status, the server's status check, and failure handling. search
 * signs in and opens the screen with a keyword, and row lays the list out and returns a bound row.
 * refuse swaps a GET route for one that throws a business error and counts calls. answerAgain
 * registers OrderRoutes again after each test, so refused or one-off routes do not reach later
 * tests.
 */
package com.common.module.ui.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.App;
import com.common.module.R;
import com.common.module.StandInServerTest;
import com.common.module.ui.devices.activity.SearchOrderActivity;
import com.common.module.ui.workbench.contact.OrderOperationContact;
import com.common.module.ui.workbench.presenter.OrderOperationPresenter;
import com.common.module.widget.refresh.XRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.ApiServer;
import stubserver.OrderRoutes;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends StandInServerTest {

    @After
    public void answerAgain() {
        new OrderRoutes().register(server);
    }

    /** The search result screen for keyword, signed in as account; returns its list once loaded. */
    static XRecyclerView search(String account, String password, String keyword) {
        signIn(account, password);
        Bundle bundle = new Bundle();
        bundle.putString("DATA", keyword);
        SearchOrderActivity activity = Robolectric.buildActivity(SearchOrderActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        XRecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for at least one row, so a keyword that matches nothing makes this wait run out.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The row at position, laid out. */
    static View row(RecyclerView list, int position) {
        // Measure and layout are redone on every poll, because rows can arrive between polls. The
        // 20000-pixel height leaves room for many rows; a row beyond it never gets a view holder.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Makes the stand-in refuse GET path, counting the refusals, until its area's routes register again. */
    static AtomicInteger refuse(String path) {
        AtomicInteger asked = new AtomicInteger();
        // Every matching request first increments the counter, then fails with business code 500.
        // The returned counter lets a caller see how often the route was called.
        server.route("GET", path, true, r -> {
            asked.incrementAndGet();
            throw ApiServer.ApiError.biz(500, "服务繁忙");
        });
        return asked;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void allOrdersComePagedNewestFirstAKeyFiltersThemAndARowOpensItsDetail() {
        // An empty keyword lists all orders: the first page has 10 rows, with GD20240606004 on top
        // as the newest.
        XRecyclerView list = search("admin", "admin123", "");
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("GD20240606004", text(row(list, 0), R.id.tv_order_number));
        // Scrolling to the last row and reporting the idle state asks for the next page, which
        // adds two rows, for 12 in all.
        list.scrollToPosition(9);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // Three orders match the keyword; the first is w2, waiting for execution, and its tap must
        // open w2's detail.
        XRecyclerView found = search("admin", "admin123", "杭州光伏");
        assertEquals(3, found.getAdapter().getItemCount());
        View first = row(found, 0);
        assertEquals("杭州光伏新能源科技有限公司", text(first, R.id.tv_company_name));
        assertEquals("待执行", text(first, R.id.tv_order_status));
        shadowOf(App.getApp()).clearNextStartedActivities();
        first.performClick();
        Intent detail = shadowOf(App.getApp()).getNextStartedActivity();
        assertTrue(detail.getComponent().getClassName().endsWith("OrderDetailActivity"));
        assertEquals("w2", detail.getBundleExtra("bundle").getString("DATA"));
    }

    @Test
    public void theRoleAndTheStatusDecideWhichOperationsRun() {
        XRecyclerView list = search("ops", "ops123", "GD2024052");
        // Operation buttons appear after the rows, so this waits for row 1's button before reading
        // labels.
        waitFor(() -> row(list, 1).findViewById(R.id.tv_operate).getVisibility() == View.VISIBLE);
        assertEquals("执行", text(row(list, 1), R.id.tv_operate));
        assertEquals("回退", text(row(list, 1), R.id.tv_order_complete));
        // For the ops account, a row waiting for dispatch shows no operation button.
        assertEquals("待派单", text(row(list, 2), R.id.tv_order_status));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_operate).getVisibility());

        signIn("admin", "admin123");
        String[] refused = new String[1];
        // The presenter is driven without a screen: a dynamic proxy implements its View, and each
        // call records the method name and first argument, then returns null.
        new OrderOperationPresenter((OrderOperationContact.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {OrderOperationContact.View.class}, (proxy, method, args) -> {
                    refused[0] = method.getName() + ": " + args[0];
                    return null;
                })).examineOrder("w11", 1, "");
        waitFor(() -> refused[0] != null);
        assertEquals("errorView: 工单当前状态（待派单）不能进行该操作", refused[0]);
        // The refused request leaves w11's status at 1.
        assertEquals(1, server.findBy("orders", "workId", "w11").get("status").getAsInt());
    }

    @Test
    public void aFailedFirstPageOffersAReloadAndAFailedNextPageIsAskedForAgain() {
        // A refused first page shows the reload button; once routes are registered again,
        // reloading loads 10 rows.
        refuse("worklist/v1/workList/getWorkCardList");
        signIn("admin", "admin123");
        SearchOrderActivity activity = Robolectric.buildActivity(SearchOrderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getSupportFragmentManager().findFragmentByTag("OrderListFragment").getView();
        View reload = page.findViewById(R.id.tv_reload);
        waitFor(reload::isShown);
        new OrderRoutes().register(server);
        reload.performClick();
        XRecyclerView list = page.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        refuse("worklist/v1/workList/getWorkCardList");
        // Taking the toast count first lets the wait below tell a new failure toast from earlier
        // ones.
        int toasts = ShadowToast.shownToastCount();
        // The next page fails with a toast. Once routes are back, another idle scroll state asks
        // for the same page again, giving 12 rows, not a skipped page.
        OrderPageTest.scrollToTheEnd(list);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        new OrderRoutes().register(server);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aReplyWithNoOrderListShowsTheEmptyView() {
        signIn("admin", "admin123");
        // answerNext replaces only the next reply to this path, here with a page that has no order
        // list.
        server.answerNext("GET", "worklist/v1/workList/getWorkCardList", r -> pageWithNoList());
        // An exception left to the main thread's handler would close the app on a device.
        Throwable[] crash = new Throwable[1];
        // Under Robolectric the main looper runs on the test thread, so this handler catches what
        // the UI code leaves uncaught.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            SearchOrderActivity activity = Robolectric.buildActivity(SearchOrderActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View tips = activity.getSupportFragmentManager().findFragmentByTag("OrderListFragment").getView().findViewById(R.id.tv_error_tips);
            waitFor(() -> tips != null && tips.isShown());
            assertEquals("暂无数据", ((TextView) tips).getText().toString());
        } finally {
            // Cleared in finally, so later tests run without the handler.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertEquals(null, crash[0]);
    }
}
