/*
 * Builds each mine-tab screen from the intent its entry starts, using open and openMineTab from
 * MineTest, and checks the lists against server data. build creates and sets up an activity, and
 * list finds its refresh list. rows waits for items and copies them out of the adapter.
 * tapFirstRow lays the list out so a first row holder exists, then returns the intent its click
 * starts. Favourites are first created through the device and fault detail screens. One-shot
 * answerNext replies force the failure and missing-list cases.
 */
package com.common.module.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.App;
import com.common.module.R;
import com.common.module.bean.devices.Devices;
import com.common.module.bean.faultalarm.FaultCollectItem;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.devices.activity.DevicesDetailActivity;
import com.common.module.ui.devices.activity.FaultAlarmDetailActivity;
import com.common.module.ui.mine.activity.DevicesCollectionActivity;
import com.common.module.ui.mine.activity.DevicesWarningHomeActivity;
import com.common.module.ui.mine.activity.FaultCollectActivity;
import com.common.module.ui.mine.activity.FeedbackActivity;
import com.common.module.widget.refresh.XRecyclerView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

/**
 * Device warnings, favourite devices and faults, and feedback, each opened from the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest extends MineTest {

    /**
     * setup runs create, start and resume, so views exist and first loads have been triggered
     * before the activity is returned.
     */
    private static <T extends Activity> T build(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static XRecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    /**
     * The list's rows once it has at least one; the adapter is a BaseAdapter.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(XRecyclerView list) {
        // Returns only after at least one item has arrived, so it cannot be used to check for an
        // empty list.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Unchecked cast where T is whatever the caller assigns to. A wrong row type shows up as a
        // ClassCastException where the rows are used, not here.
        BaseAdapter<T> adapter = (BaseAdapter<T>) list.getAdapter();
        List<T> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        return rows;
    }

    /**
     * Taps the list's first row and returns the screen it opens.
     */
    private static Intent tapFirstRow(XRecyclerView list) {
        // Without a measure and layout pass no view holders exist, and
        // findViewHolderForAdapterPosition returns null. A 1080 by 4000 pixel box gives the first
        // row room to be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Cleared first so the returned intent is the one this click started.
        shadowOf(App.getApp()).clearNextStartedActivities();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(App.getApp()).getNextStartedActivity();
    }

    @Test
    public void warningsListTheDevicesWithAbnormalReadingsAndARowOpensItsDetail() {
        View tab = openMineTab("ops", "ops123");
        DevicesWarningHomeActivity home = build(DevicesWarningHomeActivity.class, open(tab, R.id.tv_mine_devices_warning));
        List<Devices> rows = rows(list(home));
        List<String> ids = new ArrayList<>();
        rows.forEach(d -> ids.add(d.getDeviceId()));
        // The test expects d2 listed and d1 left out, based on their readings in the server data.
        assertTrue(ids.contains("d2"));
        assertTrue(!ids.contains("d1"));

        Intent detail = tapFirstRow(list(home));
        assertEquals(DevicesDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped row's device id must travel under DATA in the bundle.
        assertEquals(rows.get(0).getDeviceId(), detail.getBundleExtra("bundle").getString("DATA"));
    }

    @Test
    public void warningsKeepOneListWhenTheScreenIsRecreated() {
        View tab = openMineTab("ops", "ops123");
        ActivityController<DevicesWarningHomeActivity> home =
                Robolectric.buildActivity(DevicesWarningHomeActivity.class, open(tab, R.id.tv_mine_devices_warning)).setup();
        // After recreate exactly one DevicesWarningListFragment must remain, and the rows wait
        // shows the surviving fragment still loads data.
        home.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        long lists = home.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DevicesWarningListFragment).count();
        assertEquals(1, lists);
        assertTrue(rows(list(home.get())).size() > 0);
    }

    @Test
    public void favouritesListTheDevicesAndFaultsFavouritedOnTheirDetail() {
        View tab = openMineTab("ops", "ops123");
        Bundle bundle = new Bundle();
        bundle.putString("DATA", "d2");
        DevicesDetailActivity detail = build(DevicesDetailActivity.class,
                new Intent(App.getApp(), DevicesDetailActivity.class).putExtra("bundle", bundle));
        // Waits for the detail to show its model text before favouriting, so the click acts on a
        // loaded device.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_deviceModel)).getText().length() > 0);
        detail.findViewById(R.id.ll_device_collection).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        DevicesCollectionActivity devices = build(DevicesCollectionActivity.class, open(tab, R.id.tv_mine_collect_devices));
        List<Devices> deviceRows = rows(list(devices));
        assertEquals(1, deviceRows.size());
        assertEquals("d2", deviceRows.get(0).getDeviceId());
        // With d2 as the only favourite, the total reads one device and the fault count one.
        assertEquals("收藏总数 / 1台", ((TextView) devices.findViewById(R.id.tv_device_total)).getText().toString());
        assertEquals("故障 1", ((TextView) devices.findViewById(R.id.tv_fault_device)).getText().toString());
        // Counted as the home tab counts: d2 is in fault, not in alarm, though an alarm of it is open.
        assertEquals("告警 0", ((TextView) devices.findViewById(R.id.tv_alarm_device)).getText().toString());
        assertEquals("d2", tapFirstRow(list(devices)).getBundleExtra("bundle").getString("DATA"));

        Bundle fault = new Bundle();
        fault.putString("DATA", "f1");
        // DATA2 holds 101, which the fault favourites row must pass back unchanged when tapped.
        fault.putInt("DATA2", 101);
        FaultAlarmDetailActivity faultDetail = build(FaultAlarmDetailActivity.class,
                new Intent(App.getApp(), FaultAlarmDetailActivity.class).putExtra("bundle", fault));
        waitFor(() -> "f1".equals(((TextView) faultDetail.findViewById(R.id.tv_fault_alarm_number)).getText().toString()));
        // Reset so the wait below does not match the device-favourite toast shown earlier.
        ShadowToast.reset();
        faultDetail.findViewById(R.id.iv_right_option).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        FaultCollectActivity faults = build(FaultCollectActivity.class, open(tab, R.id.tv_mine_collect_faults));
        List<FaultCollectItem> faultRows = rows(list(faults));
        assertEquals(1, faultRows.size());
        assertEquals("f1", faultRows.get(0).getFaultAlarmId());
        Intent opened = tapFirstRow(list(faults));
        assertEquals("f1", opened.getBundleExtra("bundle").getString("DATA"));
        assertEquals(101, opened.getBundleExtra("bundle").getInt("DATA2"));
    }

    @Test
    public void favouritesCanBePulledAgainAfterAFailedLoad() {
        View tab = openMineTab("customer", "cust123");
        // Only the next request to the collected-devices path throws a business error with code
        // 500, and its message must appear as a toast. Later requests get normal replies.
        server.answerNext("GET", "device/v1/self/collected-devices", r -> {
            throw ApiServer.ApiError.biz(500, "服务繁忙");
        });
        DevicesCollectionActivity devices = build(DevicesCollectionActivity.class, open(tab, R.id.tv_mine_collect_devices));
        waitFor(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));

        // A synthetic pull-down with a down event at y 20 and an up event at y 400 on the same x.
        // Each obtain uses the current t as down time and advances t by 50 ms for its event time,
        // so the up comes after the down.
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_UP, 400}}) {
            list(devices).dispatchTouchEvent(MotionEvent.obtain(t, t += 50, step[0], 100, step[1], 0));
        }
        // A filled total shows that the pull reached the server again and got a normal reply.
        waitFor(() -> ((TextView) devices.findViewById(R.id.tv_device_total)).getText().length() > 0);
    }

    @Test
    public void favouritesOfAReplyWithNoListShowTheCountsAndNoRows() {
        View tab = openMineTab("customer", "cust123");
        // Answers with a zero total and a page that has no list field, so a missing list must be
        // treated as empty.
        server.answerNext("GET", "device/v1/self/collected-devices", r -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("totalDeviceNum", 0);
            reply.add("pageResult", pageWithNoList());
            return reply;
        });
        DevicesCollectionActivity devices = build(DevicesCollectionActivity.class, open(tab, R.id.tv_mine_collect_devices));
        waitFor(() -> ((TextView) devices.findViewById(R.id.tv_device_total)).getText().length() > 0);
        // The missing list must not be reported as a failed request, and the adapter stays at zero
        // items.
        assertNotEquals("请求失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(devices).getAdapter().getItemCount());
    }

    @Test
    public void feedbackIsSentWithTextAndAPhoto() throws Exception {
        View tab = openMineTab("customer", "cust123");
        FeedbackActivity feedback = build(FeedbackActivity.class, open(tab, R.id.tv_mine_feedback));
        RecyclerView pics = feedback.findViewById(R.id.rv_pic);
        // Laid out so the first holder exists. Clicking its image starts the picker.
        pics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pics.layout(0, 0, 1080, 400);
        pics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pic_iv).performClick();
        // The picker is started for a result. The test answers it with a file URI to a four-byte
        // temp file.
        Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("feedback", ".png");
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Two items after one pick, while only one photo is stored below, so the list holds one
        // more cell than there are photos.
        assertEquals(2, pics.getAdapter().getItemCount());

        feedback.findViewById(R.id.tv_commit).performClick();
        // With empty content, commit is refused with the empty-content notice string.
        assertEquals(feedback.getString(R.string.mine_feedback_empty_notice), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.ed_content)).setText("告警推送太频繁");
        shadowOf(Looper.getMainLooper()).idle();
        // Commit is tapped only once no loading dialog is open.
        waitFor(() -> feedback.getSupportFragmentManager().findFragmentByTag("loading_dialog") == null);
        feedback.findViewById(R.id.tv_commit).performClick();
        // The screen finishes after a successful send. The stored feedback must then hold the
        // text, the customer's user id u3 and exactly one photo.
        waitFor(feedback::isFinishing);
        JsonObject stored = server.table("feedbacks").get(0).getAsJsonObject();
        assertEquals("告警推送太频繁", stored.get("content").getAsString());
        assertEquals("u3", stored.get("userId").getAsString());
        assertEquals(1, stored.getAsJsonArray("photos").size());
    }
}
