package com.common.module.ui.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.App;
import com.common.module.R;
import com.common.module.StandInServerTest;
import com.common.module.ui.devices.activity.FaultAlarmActivity;
import com.common.module.ui.main.MainActivity;
import com.common.module.utils.UiSkipUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaultAlarmTest extends StandInServerTest {

    /** The next screen the app opens, once it has. */
    private static Intent opened() {
        waitFor(() -> shadowOf(App.getApp()).peekNextStartedActivity() != null);
        return shadowOf(App.getApp()).getNextStartedActivity();
    }

    /** The list of the shown tab, laid out, once it has at least min rows. */
    private static RecyclerView shownList(FaultAlarmActivity screen, int min) {
        RecyclerView[] list = new RecyclerView[1];
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    list[0] = f.getView().findViewById(R.id.recyclerView);
                    list[0].measure(0, 0);
                    list[0].layout(0, 0, 1080, 20000);
                }
            }
            return list[0] != null && list[0].getAdapter().getItemCount() >= min;
        });
        return list[0];
    }

    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsShowFaultsAndAlarmsPagedAndARowOpensItsDetail() {
        MainActivity main = openMain(signIn("admin", "admin123"));
        UiSkipUtil.gotoFaultAlarmActivity(main);
        FaultAlarmActivity screen = Robolectric.buildActivity(FaultAlarmActivity.class, opened()).setup().visible().get();

        RecyclerView faults = shownList(screen, 10);
        assertEquals(10, faults.getAdapter().getItemCount());
        faults.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        shownList(screen, 12);
        assertEquals("f23", rowText(faults, 0, R.id.tv_faultalarm_number));

        screen.findViewById(R.id.tv_alarm).performClick();
        RecyclerView alarms = shownList(screen, 10);
        assertEquals("f24", rowText(alarms, 0, R.id.tv_faultalarm_number));
        alarms.getChildAt(0).performClick();
        Bundle bundle = opened().getBundleExtra("bundle");
        assertEquals("f24", bundle.getString("DATA"));
        assertEquals(102, bundle.getInt("DATA2"));
        assertEquals("d1", bundle.getString("DATA3"));
    }
}
