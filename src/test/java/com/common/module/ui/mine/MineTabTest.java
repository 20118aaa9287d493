package com.common.module.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.module.App;
import com.common.module.R;
import com.common.module.StandInServerTest;
import com.common.module.ui.main.MainActivity;
import com.common.module.widget.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends StandInServerTest {

    /**
     * Logs in, opens the main screen and its fourth tab; returns the tab's view.
     */
    static View openMineTab(String account, String password) {
        MainActivity main = openMain(signIn(account, password));
        ((BottomTabLayout) main.findViewById(R.id.bottom_tab_layout)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no mine tab");
    }

    /**
     * Taps the entry and returns the class name of the screen it opens.
     */
    static String open(View tab, int entry) {
        shadowOf(App.getApp()).clearNextStartedActivities();
        tab.findViewById(entry).performClick();
        return shadowOf(App.getApp()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mineTabShowsTheUserTheirDeviceFiguresAndOpensEachEntry() {
        View tab = openMineTab("ops", "ops123");
        assertEquals("张运维", ((TextView) tab.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("运维人员", ((TextView) tab.findViewById(R.id.tv_role_name)).getText().toString());
        LinearLayout figures = tab.findViewById(R.id.ll_statistics);
        waitFor(() -> figures.getChildCount() == 8);
        assertEquals("设备总数  2 台", ((TextView) figures.getChildAt(0)).getText().toString());
        assertEquals("在线设备  2 台", ((TextView) figures.getChildAt(1)).getText().toString());

        String pkg = "com.common.module.ui.";
        assertEquals(pkg + "mine.activity.PersonInfoActivity", open(tab, R.id.tv_mine_person_info));
        assertEquals(pkg + "mine.activity.BindNewPhoneActivity", open(tab, R.id.tv_mine_change_phone));
        assertEquals(pkg + "mine.activity.DevicesCollectionActivity", open(tab, R.id.tv_mine_collect_devices));
        assertEquals(pkg + "mine.activity.FaultCollectActivity", open(tab, R.id.tv_mine_collect_faults));
        assertEquals(pkg + "mine.activity.DevicesWarningHomeActivity", open(tab, R.id.tv_mine_devices_warning));
        assertEquals(pkg + "devices.activity.CompanyDetailContractActivity", open(tab, R.id.tv_mine_contracts));
        assertEquals(pkg + "mine.activity.FeedbackActivity", open(tab, R.id.tv_mine_feedback));
        assertEquals(pkg + "mine.activity.MessageListActivity", open(tab, R.id.tv_mine_messages));
    }
}
