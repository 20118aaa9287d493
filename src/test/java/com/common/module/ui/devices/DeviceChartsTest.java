/*
 * Checks the evaluation and history screens opened from the detail screen of devices d1 and d2. It
 * reads the first data set of the MPAndroidChart LineChart and the first row of the evaluation
 * list. Tests change the server's tables directly between openings, adding an open fault or a
 * reading, and expect the next load to show the change. Each chart point carries a DevicePowerItem
 * whose name is the reading's time in milliseconds as text, and readingOf uses that name to find
 * the matching reading row.
 */
package com.common.module.ui.devices;

import static com.common.module.ui.devices.DevicesDetailActivityTest.open;
import static com.common.module.ui.devices.DevicesDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;
import com.common.module.StandInServerTest;
import com.common.module.ui.devices.activity.DeviceHistoryDataActivity;
import com.common.module.ui.devices.activity.DevicesDetailActivity;
import com.common.module.ui.devices.activity.DevicesEvalutionActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.common.module.bean.devices.DevicePowerItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DeviceChartsTest extends StandInServerTest {

    private static Intent click(DevicesDetailActivity a, int id) {
        // The click waits for the device model, so it lands on a screen that already has its
        // device data.
        waitFor(() -> !text(a, R.id.tv_deviceModel).isEmpty());
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static int points(View screen) {
        LineChart chart = screen.findViewById(R.id.device_list_chart);
        // Returns 0 while the chart has no data. Otherwise it returns the entry count of the first
        // data set.
        return chart.getData() == null ? 0 : chart.getData().getDataSetByIndex(0).getValues().size();
    }

    private static String score(Intent intent) {
        // Each call builds a fresh activity from the same intent, so a second call loads the score
        // again after the fault is added.
        DevicesEvalutionActivity e = Robolectric.buildActivity(DevicesEvalutionActivity.class, intent).setup().get();
        RecyclerView list = e.findViewById(R.id.recyclerView);
        // Waits for both the score rows and the trend chart before reading either.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && points(e.getWindow().getDecorView()) > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // The first row must be the score row, or the value returned would be some other figure.
        assertEquals("评分 / 分", text(list.getLayoutManager().findViewByPosition(0), R.id.tv_name_unit));
        return text(list.getLayoutManager().findViewByPosition(0), R.id.tv_vlaue);
    }

    @Test
    public void evaluationShowsTheTrendAndAScoreThatAnOpenFaultLowers() {
        Intent evaluation = click(open("ops", "ops123", "d2"), R.id.tv_devices_evaluation_operate);
        int before = Integer.parseInt(score(evaluation));
        JsonObject fault = new JsonObject();
        fault.addProperty("id", "f-open");
        fault.addProperty("deviceId", "d2");
        fault.addProperty("type", 101);
        // A fault of type 101 with status 2 is added for d2. The score is expected to drop by
        // exactly 10, so 90 before would give 80.
        fault.addProperty("status", 2);
        server.table("faultAlarms").add(fault);
        assertEquals(before - 10, Integer.parseInt(score(evaluation)));
    }

    private static Entry first(View screen) {
        return ((LineChart) screen.findViewById(R.id.device_list_chart)).getData().getDataSetByIndex(0).getValues().get(0);
    }

    /** The d2 reading at the time of the chart's first point. */
    private static JsonObject readingOf(Entry point) {
        // The point's name is the reading time as text, compared by exact string equality with
        // each row's time.
        String time = ((DevicePowerItem) point.getData()).getName();
        for (JsonElement e : server.table("readings")) {
            JsonObject r = e.getAsJsonObject();
            if ("d2".equals(r.get("deviceId").getAsString()) && time.equals(r.get("time").getAsString())) {
                return r;
            }
        }
        // Fails with the time when no d2 reading matches the point.
        throw new AssertionError("no reading at " + time);
    }

    @Test
    public void historyShowsTheChosenKindDayByDay() {
        DeviceHistoryDataActivity h = Robolectric.buildActivity(DeviceHistoryDataActivity.class,
                click(open("ops", "ops123", "d2"), R.id.tv_history_operate)).setup().get();
        assertEquals("ZV-50K", text(h, R.id.tv_title));
        View screen = h.getWindow().getDecorView();
        waitFor(() -> points(screen) > 0);      // today holds the latest reading
        int todays = points(screen);
        // The time of the earliest point shown for today.
        long todayFirst = Long.parseLong(((DevicePowerItem) first(screen).getData()).getName());
        h.findViewById(R.id.tv_prev_day).performClick();
        // Yesterday has loaded once the chart is empty or its first point is earlier than today's
        // first point.
        waitFor(() -> points(screen) == 0 || Long.parseLong(((DevicePowerItem) first(screen).getData()).getName()) < todayFirst);
        int yesterdays = points(screen);
        // The d2 readings are split between today and yesterday, eight in all.
        assertEquals(8, todays + yesterdays);

        // If yesterday has no points, the test steps forward a day, so the type switch is checked
        // on today's points.
        if (yesterdays == 0) {
            h.findViewById(R.id.tv_next_day).performClick();
            waitFor(() -> points(screen) == todays);
        }
        ((LinearLayout) h.findViewById(R.id.ll_types)).getChildAt(4).performClick();
        // Follows the click on the fifth type. Each point's y must then equal the temperature of
        // the reading at the same time.
        waitFor(() -> points(screen) > 0 && readingOf(first(screen)).get("temperature").getAsFloat() == first(screen).getY());
    }

    @Test
    public void historyPlacesAPointAtItsOwnTime() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // The copy is deep, so changing its device and time leaves row 0 untouched.
        JsonObject reading = server.table("readings").get(0).getAsJsonObject().deepCopy();
        reading.addProperty("deviceId", "d1");
        // Places the reading one millisecond after today's local midnight.
        reading.addProperty("time", midnight.getTimeInMillis() + 1);
        server.table("readings").add(reading);
        DeviceHistoryDataActivity h = Robolectric.buildActivity(DeviceHistoryDataActivity.class,
                click(open("ops", "ops123", "d1"), R.id.tv_history_operate)).setup().get();
        View screen = h.getWindow().getDecorView();
        waitFor(() -> points(screen) > 0);
        assertEquals(String.valueOf(midnight.getTimeInMillis() + 1), ((DevicePowerItem) first(screen).getData()).getName());
        // An x of 1 matches the point's one-millisecond offset from midnight, not its index of 0.
        assertEquals(1f, first(screen).getX(), 0f);
    }
}
