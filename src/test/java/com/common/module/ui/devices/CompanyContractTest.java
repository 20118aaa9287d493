/*
 * Walks the company and contract screens. Each screen is opened through UiSkipUtil or by a click,
 * the started intent is taken from the application shadow, the target activity is built from it,
 * and the test waits for server data to appear. laidOut forces a fixed-size layout so list rows
 * get view holders that can be clicked. next reads the application's launch queue and then empties
 * it. The paging tests trigger XRecyclerView's load-more by reporting an idle scroll state after
 * layout, and use answerNext to make a single server reply fail or arrive without a list.
 */
package com.common.module.ui.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.widget.refresh.XRecyclerView;

import com.common.module.App;
import com.common.module.R;
import com.common.module.StandInServerTest;
import com.common.module.ui.devices.activity.CompanyDetailActivity;
import com.common.module.ui.devices.activity.CompanyDetailContractActivity;
import com.common.module.ui.devices.activity.CompanyDevicesActivity;
import com.common.module.ui.devices.activity.ContractDetailActivity;
import com.common.module.ui.devices.activity.DeviceDetailOtherActivity;
import com.common.module.ui.devices.activity.SearchActivity;
import com.common.module.ui.main.MainActivity;
import com.common.module.utils.UiSkipUtil;
import com.common.module.widget.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CompanyContractTest extends StandInServerTest {

    static RecyclerView laidOut(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Gives the list an exact, tall size and lays it out. Without a layout pass,
        // findViewHolderForAdapterPosition returns null and there is no row to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    static Intent next() {
        // Clearing after the read drops any other queued launches, so the next call sees only
        // screens started after this point.
        Intent intent = shadowOf(App.getApp()).getNextStartedActivity();
        shadowOf(App.getApp()).clearNextStartedActivities();
        return intent;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails with both class names if the intent targets a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void contractPageListsItsDevicesAndEachOpensThePageOfItsProductType() {
        openMain(signIn("ops", "ops123"));
        Bundle bundle = new Bundle();
        // DATA carries the contract number the page loads.
        bundle.putString("DATA", "HT-2023-001");
        UiSkipUtil.gotoContractDetailPage(App.getApp(), bundle);
        ContractDetailActivity contract = open(ContractDetailActivity.class, next());
        // Waits on both the rows and the header name, so asserting either one does not race the
        // other.
        waitFor(() -> laidOut(contract).getAdapter().getItemCount() == 2 && !text(contract, R.id.tv_contract_name).isEmpty());
        assertEquals("恒能一期光伏项目", text(contract, R.id.tv_contract_name));

        laidOut(contract).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = next();
        // The two rows differ in product type: the first opens the standard detail screen with its
        // device id under bundle/DATA, and the second opens DeviceDetailOtherActivity.
        assertEquals("com.common.module.ui.devices.activity.DevicesDetailActivity", detail.getComponent().getClassName());
        assertEquals("d1", detail.getBundleExtra("bundle").getString("DATA"));

        laidOut(contract).findViewHolderForAdapterPosition(1).itemView.performClick();
        DeviceDetailOtherActivity other = open(DeviceDetailOtherActivity.class, next());
        waitFor(() -> "ZV-50K".equals(text(other, R.id.tv_deviceModel)));
        assertEquals("设备类型：内循环", text(other, R.id.tv_productTypeName));
        assertEquals("合同名称：恒能一期光伏项目", text(other, R.id.tv_contractName));
    }

    static int icon(Activity activity) {
        // Returns the resource id the drawable was created from, so the favourite icon can be
        // compared with R.mipmap ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_right_option)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void companyPageShowsItsContractsAndOpensItsDevicesPagedWithTheFavouriteKept() {
        openMain(signIn("ops", "ops123"));
        Bundle bundle = new Bundle();
        bundle.putString("DATA", "DevicesHomeFragment");
        UiSkipUtil.gotoSearch(App.getApp(), bundle);
        SearchActivity search = open(SearchActivity.class, next());
        ((EditText) search.findViewById(R.id.et_search)).setText("南京");
        search.findViewById(R.id.tv_type_customer).performClick();
        search.findViewById(R.id.tv_search).performClick();
        // The results fragment must exist before laidOut can find its recyclerView.
        waitFor(() -> search.getSupportFragmentManager().findFragmentById(R.id.fl_content) != null
                && laidOut(search).getAdapter().getItemCount() == 1);
        laidOut(search).findViewHolderForAdapterPosition(0).itemView.performClick();
        CompanyDetailActivity company = open(CompanyDetailActivity.class, next());
        waitFor(() -> laidOut(company).getAdapter().getItemCount() == 1 && !text(company, R.id.tv_devices_num).isEmpty());
        assertEquals("南京智联储能有限公司", text(company, R.id.tv_customer_name));
        // The device count is shown with a unit suffix. It says 11, while the first page below
        // shows 10.
        assertEquals("11 台", text(company, R.id.tv_devices_num));
        laidOut(company).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("HT-2024-003", next().getBundleExtra("bundle").getString("DATA"));

        company.findViewById(R.id.ll_company_info).performClick();
        Intent devicesIntent = next();
        CompanyDevicesActivity devices = open(CompanyDevicesActivity.class, devicesIntent);
        XRecyclerView list = devices.findViewById(R.id.recyclerView);
        // The first page holds 10 devices, one fewer than the company's total.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && !text(devices, R.id.tv_customer_name).isEmpty());
        assertEquals(R.mipmap.collection_icon, icon(devices));
        // Laid out before the idle scroll state is reported. That report then loads the eleventh
        // device as a second page.
        laidOut(devices);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getItemCount() == 11);

        // Toggles the favourite. Each new activity built from the same intent must show the state
        // saved on the server.
        devices.findViewById(R.id.iv_right_option).performClick();
        waitFor(() -> icon(devices) == R.mipmap.collection_select_icon);
        CompanyDevicesActivity again = open(CompanyDevicesActivity.class, devicesIntent);
        waitFor(() -> icon(again) == R.mipmap.collection_select_icon);
        again.findViewById(R.id.iv_right_option).performClick();
        waitFor(() -> icon(again) == R.mipmap.collection_icon);
        // A third opening confirms that the removal was kept.
        CompanyDevicesActivity third = open(CompanyDevicesActivity.class, devicesIntent);
        waitFor(() -> !text(third, R.id.tv_customer_name).isEmpty());
        assertEquals(R.mipmap.collection_icon, icon(third));
    }

    @Test
    public void myContractsShowMyCompanyAboveAndOpenTheContractPage() {
        MainActivity main = openMain(signIn("ops", "ops123"));
        ((BottomTabLayout) main.findViewById(R.id.bottom_tab_layout)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_mine_contracts).performClick();
        CompanyDetailContractActivity mine = open(CompanyDetailContractActivity.class, next());
        waitFor(() -> laidOut(mine).getAdapter().getItemCount() == 2 && !text(mine, R.id.tv_customer_name).isEmpty());
        assertEquals("深圳恒能电力设备有限公司", text(mine, R.id.tv_customer_name));
        laidOut(mine).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent contract = next();
        assertEquals(ContractDetailActivity.class.getName(), contract.getComponent().getClassName());
        assertEquals("HT-2024-004", contract.getBundleExtra("bundle").getString("DATA"));
    }

    /** Signs in as ops and opens the devices of the company from its company page, first page shown. */
    private static XRecyclerView companyDevices(String companyId) {
        openMain(signIn("ops", "ops123"));
        Bundle bundle = new Bundle();
        bundle.putString("DATA", companyId);
        UiSkipUtil.gotoCompanyDetail(App.getApp(), bundle);
        CompanyDetailActivity company = open(CompanyDetailActivity.class, next());
        company.findViewById(R.id.ll_company_info).performClick();
        CompanyDevicesActivity devices = open(CompanyDevicesActivity.class, next());
        XRecyclerView list = devices.findViewById(R.id.recyclerView);
        // Waits for the first page of 10 before paging is tested.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        laidOut(devices);
        return list;
    }

    @Test
    public void aFailedLoadMoreCanBeTriedAgain() {
        XRecyclerView list = companyDevices("c3");
        // Only the next call to this path fails, with business error 500. Later calls are answered
        // normally.
        server.answerNext("GET", "device/v1/devices/app/queryDeviceListByCompanyId", r -> {
            throw ApiServer.ApiError.biz(500, "服务繁忙");
        });
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // Laid out again before the retry, so a second idle report can start another load.
        laidOut((Activity) list.getContext());
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The retry brings the eleventh device, which shows the failed page did not stop further
        // loading.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void aRefreshThatBringsNoDeviceListEmptiesTheList() {
        XRecyclerView list = companyDevices("c3");
        // The next page reply comes back without a device list, from the base class's
        // pageWithNoList.
        server.answerNext("GET", "device/v1/devices/app/queryDeviceListByCompanyId", r -> pageWithNoList());
        list.refresh();
        // The refresh leaves zero items rather than keeping the ten already shown.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }
}
