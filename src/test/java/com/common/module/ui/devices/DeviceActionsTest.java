/*
 * Exercises the actions reachable from the device detail screen, which
 * DevicesDetailActivityTest.open builds for a given user, password and device id. follow clears
 * the source activity's launch queue, clicks, and builds the screen that the click started,
 * failing if it is the wrong class. row waits for a list entry and lays the list out so the
 * entry's view can be returned. Where possible, expected values come from the server's tables, so
 * the orders test counts d2's orders instead of fixing a number.
 */
package com.common.module.ui.devices;

import static com.common.module.ui.devices.DevicesDetailActivityTest.open;
import static com.common.module.ui.devices.DevicesDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;
import com.common.module.StandInServerTest;
import com.common.module.ui.devices.activity.DeviceResetLocationActivity;
import com.common.module.ui.devices.activity.DevicesBaseInfoActivity;
import com.common.module.ui.devices.activity.DevicesDetailActivity;
import com.common.module.ui.devices.activity.DevicesLinkOrderActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceActionsTest extends StandInServerTest {

    /** Clicks the view and builds the screen it opened. */
    private static <T extends Activity> T follow(Activity from, View clicked, Class<T> screen) {
        // Cleared so a launch left over from earlier steps is not mistaken for this click's.
        shadowOf(from).clearNextStartedActivities();
        clicked.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static View row(Activity a, int i) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Needs at least i + 1 items before position i can be asked for.
        waitFor(() -> list.getAdapter().getItemCount() > i);
        // Measured with unspecified specs and laid out at 1000 by 4000. findViewByPosition returns
        // null for any row that does not fit into that height.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    @Test
    public void baseInfoRowsOfTheDevice() {
        DevicesDetailActivity a = open("ops", "ops123", "d2");
        waitFor(() -> !text(a, R.id.tv_deviceModel).isEmpty());
        DevicesBaseInfoActivity info = follow(a, a.findViewById(R.id.rl_devices_info), DevicesBaseInfoActivity.class);
        // Labels carry their unit after " / ", as row 5 shows.
        assertEquals("设备型号", text(row(info, 0), R.id.tv_name_unit));
        assertEquals("ZV-50K", text(row(info, 0), R.id.tv_vlaue));
        assertEquals("额定功率 / kW", text(row(info, 5), R.id.tv_name_unit));
        assertEquals("否", text(row(info, 6), R.id.tv_vlaue));
    }

    @Test
    public void theMorePopupOpensLinkedOrdersWhoseRowsOpenTheOrder() {
        DevicesDetailActivity a = open("ops", "ops123", "d2");
        a.findViewById(R.id.tv_more_operate).performClick();
        // The popup is read from the application shadow as the most recently shown popup window.
        PopupWindow popup = shadowOf(com.common.module.App.getApp()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        DevicesLinkOrderActivity orders = follow(a, popup.getContentView().findViewById(R.id.tv_link_work_entry), DevicesLinkOrderActivity.class);
        // Choosing the linked-orders entry closes the popup.
        assertTrue(!popup.isShowing());

        int linked = 0;
        // Counts the orders whose deviceId is d2, which gives the number of rows the list must
        // hold.
        for (JsonElement e : server.table("orders")) {
            if ("d2".equals(e.getAsJsonObject().get("deviceId").getAsString())) linked++;
        }
        View first = row(orders, 0);
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        assertEquals(linked, list.getAdapter().getItemCount());
        shadowOf(orders).clearNextStartedActivities();
        first.performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertTrue(detail.getComponent().getClassName().endsWith("OrderDetailActivity"));
        // The order id passed under DATA must map back, through the orders table, to an order of
        // d2.
        assertEquals("d2", server.findBy("orders", "workId", detail.getBundleExtra("bundle").getString("DATA")).get("deviceId").getAsString());
    }

    @Test
    public void linkedOrdersOfAReplyWithNoListShowTheEmptyView() {
        DevicesDetailActivity a = open("ops", "ops123", "d1");
        // Set before the popup is opened, so it answers the linked-orders load that follows.
        server.answerNext("GET", "worklist/v1/workList/getWorkList", r -> pageWithNoList());
        a.findViewById(R.id.tv_more_operate).performClick();
        PopupWindow popup = shadowOf(com.common.module.App.getApp()).getLatestPopupWindow();
        DevicesLinkOrderActivity orders = follow(a, popup.getContentView().findViewById(R.id.tv_link_work_entry), DevicesLinkOrderActivity.class);
        // isShown is true only when the view and all its ancestors are visible.
        waitFor(() -> orders.findViewById(R.id.tv_error_tips).isShown());
        assertEquals("暂无数据", text(orders, R.id.tv_error_tips));
    }

    @Test
    public void resetLocationSavesAValidLocationOnly() {
        DevicesDetailActivity a = open("ops", "ops123", "d1");
        DeviceResetLocationActivity loc = follow(a, a.findViewById(R.id.iv_right_option_location), DeviceResetLocationActivity.class);
        EditText lng = loc.findViewById(R.id.et_longitude), lat = loc.findViewById(R.id.et_latitude);
        // Waits until the saved longitude has loaded into the field.
        waitFor(() -> "113.9430".equals(lng.getText().toString()));

        // 95 lies outside the latitude range of -90 to 90, so saving must show the format toast.
        lat.setText("95");
        loc.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "经纬度格式不正确".equals(ShadowToast.getTextOfLatestToast()));

        lat.setText("22.6");
        ((EditText) loc.findViewById(R.id.et_address)).setText("新地址");
        loc.findViewById(R.id.tv_save).performClick();
        waitFor(loc::isFinishing);
        // The device row on the server holds the new latitude and address after the save.
        assertEquals("22.6", server.findBy("devices", "id", "d1").get("latitude").getAsString());
        assertEquals("新地址", server.findBy("devices", "id", "d1").get("address").getAsString());
    }
}
