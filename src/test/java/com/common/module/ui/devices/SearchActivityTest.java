/*
 * Drives the search screen under Robolectric against the server held in the inherited server
 * field. Each test signs in, opens the main screen, taps the search icon on the home
 * company-device fragment and builds SearchActivity from the intent that tap started. The search
 * helper types a keyword, picks a type tab and taps search. Device and order searches start a
 * separate activity, while customer and fault searches put a list fragment into the content frame,
 * which results reads after idling the main looper. Expected counts come from the server's own
 * tables, and waitFor polls until asynchronous replies reach the adapters.
 */
package com.common.module.ui.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.App;
import com.common.module.R;
import com.common.module.StandInServerTest;
import com.common.module.ui.devices.activity.SearchActivity;
import com.common.module.ui.devices.activity.SearchOrderActivity;
import com.common.module.ui.devices.activity.SearchZinvertDeviceActivity;
import com.common.module.ui.main.MainActivity;
import com.common.module.ui.workbench.OrderListFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends StandInServerTest {

    /**
     * Only a HomeCompanyDeviceFragment gets the search-icon click. The main looper is idled first
     * so the main screen's fragments are attached and have views. The started intent must carry
     * the home tag under DATA in its bundle, so a change in how the home screen labels its search
     * origin fails here before any search runs.
     */
    private static SearchActivity openSearchFromHome() {
        MainActivity main = openMain(signIn("admin", "admin123"));
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeCompanyDeviceFragment) {
                fragment.getView().findViewById(R.id.iv_search).performClick();
            }
        }
        Intent open = shadowOf(App.getApp()).getNextStartedActivity();
        assertEquals("DevicesHomeFragment", open.getBundleExtra("bundle").getString("DATA"));
        return Robolectric.buildActivity(SearchActivity.class, open).setup().get();
    }

    /**
     * Clears pending started activities first, so the caller's next getNextStartedActivity sees
     * only what this search started, and a null there means the search started nothing. The type
     * id is a tab view that is clicked before the search button, so the keyword is submitted under
     * that type.
     */
    private static void search(SearchActivity search, int type, String keyWord) {
        shadowOf(App.getApp()).clearNextStartedActivities();
        ((EditText) search.findViewById(R.id.et_search)).setText(keyWord);
        search.findViewById(type).performClick();
        search.findViewById(R.id.tv_search).performClick();
    }

    /**
     * Returns null while the content frame holds no fragment or the fragment's view is not yet
     * created, so waitFor conditions can poll it without a NullPointerException. Each call idles
     * the main looper so pending fragment transactions are applied before the frame is read.
     */
    private static RecyclerView results(SearchActivity search) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = search.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        return shown == null || shown.getView() == null ? null : shown.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void searchRefusesAnEmptyKeywordAndOpensEachKindOfResult() {
        SearchActivity search = openSearchFromHome();

        // A keyword of only spaces counts as empty: a toast is shown and no activity is started.
        search(search, R.id.tv_type_device, "  ");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(App.getApp()).getNextStartedActivity());

        search(search, R.id.tv_type_device, "ZV202306");
        Intent open = shadowOf(App.getApp()).getNextStartedActivity();
        assertEquals("ZV202306", open.getBundleExtra("bundle").getString("DATA"));
        SearchZinvertDeviceActivity devices = Robolectric.buildActivity(SearchZinvertDeviceActivity.class, open).setup().get();
        RecyclerView deviceRows = devices.findViewById(R.id.recyclerView);
        // The expected device count is derived from the server's devices table, where each row
        // whose factoryNumber contains the keyword adds one. For example, if two rows match, the
        // list must reach exactly two items.
        int matching = 0;
        for (JsonElement d : server.table("devices")) {
            matching += d.getAsJsonObject().get("factoryNumber").getAsString().contains("ZV202306") ? 1 : 0;
        }
        // Copied into an effectively final local because the lambda below cannot capture matching,
        // which is reassigned in the loop.
        int expected = matching;
        waitFor(() -> deviceRows.getAdapter().getItemCount() == expected);
        deviceRows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("com.common.module.ui.devices.activity.DevicesDetailActivity",
                shadowOf(App.getApp()).getNextStartedActivity().getComponent().getClassName());

        // Customer results appear in a fragment inside the search screen rather than in a new
        // activity. Exactly one company in the server data matches this keyword, and its row shows
        // the area manager and phone joined by a slash.
        search(search, R.id.tv_type_customer, "深圳");
        waitFor(() -> results(search) != null && results(search).getAdapter().getItemCount() == 1);
        RecyclerView customers = results(search);
        TextView manager = customers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_area_manager);
        assertEquals("周经理/13811110001", manager.getText().toString());

        search(search, R.id.tv_type_fault, "电网电压");
        waitFor(() -> results(search) != null && results(search).getAdapter().getItemCount() > 0);

        // An order search starts SearchOrderActivity, which is built from the started intent and
        // waited on until the server reply fills its list.
        search(search, R.id.tv_type_order, "逆变器");
        open = shadowOf(App.getApp()).getNextStartedActivity();
        SearchOrderActivity orders = Robolectric.buildActivity(SearchOrderActivity.class, open).setup().get();
        RecyclerView orderRows = orders.findViewById(R.id.recycler_view);
        waitFor(() -> orderRows.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aCompanyInAnAreaWithoutAManagerIsListedWithoutOne() {
        // Adds a company whose area, 9, the test relies on having no area manager. Its row must
        // then show an empty manager text.
        JsonObject company = new JsonObject();
        company.addProperty("id", "c-none");
        company.addProperty("name", "西宁无主管新能源有限公司");
        company.addProperty("area", 9);
        server.table("companies").add(company);
        SearchActivity search = openSearchFromHome();
        search(search, R.id.tv_type_customer, "西宁");
        waitFor(() -> results(search) != null && results(search).getAdapter().getItemCount() == 1);
        TextView manager = results(search).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_area_manager);
        assertEquals("", manager.getText().toString());
    }

    @Test
    public void aCompanySearchAnsweredWithNoListShowsTheEmptyView() {
        SearchActivity search = openSearchFromHome();
        // Records that the one-shot reply below was actually served, so the wait cannot pass on a
        // view state left over from before the request.
        AtomicBoolean answered = new AtomicBoolean();
        // Overrides only the next GET to the companies path, answering with a page that has no
        // list field.
        server.answerNext("GET", "device/v1/companies", r -> {
            answered.set(true);
            return pageWithNoList();
        });
        search(search, R.id.tv_type_customer, "西宁");
        // Passes only once the reply was served, the result fragment exists and the error-tips
        // view is shown with the no-data text. The toast check after it makes sure the missing
        // list was not reported as a failed request.
        waitFor(() -> answered.get() && results(search) != null && search.findViewById(R.id.tv_error_tips) != null
                && search.findViewById(R.id.tv_error_tips).isShown()
                && "暂无数据".equals(((TextView) search.findViewById(R.id.tv_error_tips)).getText().toString()));
        assertNotEquals("请求失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderSearchShowsOneListAfterTheScreenIsRecreated() {
        SearchActivity search = openSearchFromHome();
        search(search, R.id.tv_type_order, "逆变器");
        ActivityController<SearchOrderActivity> orders = Robolectric.buildActivity(SearchOrderActivity.class,
                shadowOf(App.getApp()).getNextStartedActivity()).setup();
        // recreate destroys and rebuilds the activity. If the screen added a new OrderListFragment
        // on every create without looking for the restored one, two would be counted here.
        orders.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int lists = 0;
        for (Fragment f : orders.get().getSupportFragmentManager().getFragments()) {
            lists += f instanceof OrderListFragment ? 1 : 0;
        }
        assertEquals(1, lists);
    }
}
