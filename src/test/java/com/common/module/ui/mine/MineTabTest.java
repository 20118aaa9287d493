/*
 * Signs in as the ops account, opens the mine tab through MineTest.openMineTab, and checks the
 * name and role labels. It then checks the first two statistics labels against counts it computes
 * itself from the server's devices table. Last, it taps each menu entry and checks which activity
 * class the started intent names. screen() wraps MineTest.open, which clears earlier started
 * activities first, so each check reads only its own tap.
 */
package com.common.module.ui.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.module.R;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends MineTest {

    /**
     * Gives the class name of the component that the tap's intent targets. If the tap starts
     * nothing, the intent is null and the test fails with a NullPointerException.
     */
    private static String screen(View tab, int entry) {
        return open(tab, entry).getComponent().getClassName();
    }

    @Test
    public void mineTabShowsTheUserTheirDeviceFiguresAndOpensEachEntry() {
        View tab = openMineTab("ops", "ops123");
        assertEquals("张运维", ((TextView) tab.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("运维人员", ((TextView) tab.findViewById(R.id.tv_role_name)).getText().toString());
        LinearLayout figures = tab.findViewById(R.id.ll_statistics);
        // The statistics row must reach eight children before its labels are read; only children 0
        // and 1 are checked.
        waitFor(() -> figures.getChildCount() == 8);
        int devices = 0, online = 0;
        // Expected figures count only devices whose companyId is "c1": each adds one to devices
        // and its online value to online. For example, three c1 devices with online 1, 0 and 1
        // give 3 and 2.
        for (JsonElement d : server.table("devices")) {
            if ("c1".equals(d.getAsJsonObject().get("companyId").getAsString())) {
                devices++;
                online += d.getAsJsonObject().get("online").getAsInt();
            }
        }
        // The label is the caption, two spaces, the count, a space and the unit, so the spacing
        // must match exactly.
        assertEquals("设备总数  " + devices + " 台", ((TextView) figures.getChildAt(0)).getText().toString());
        assertEquals("在线设备  " + online + " 台", ((TextView) figures.getChildAt(1)).getText().toString());

        String pkg = "com.common.module.ui.";
        assertEquals(pkg + "mine.activity.PersonInfoActivity", screen(tab, R.id.tv_mine_person_info));
        assertEquals(pkg + "mine.activity.BindNewPhoneActivity", screen(tab, R.id.tv_mine_change_phone));
        assertEquals(pkg + "mine.activity.DevicesCollectionActivity", screen(tab, R.id.tv_mine_collect_devices));
        assertEquals(pkg + "mine.activity.FaultCollectActivity", screen(tab, R.id.tv_mine_collect_faults));
        assertEquals(pkg + "mine.activity.DevicesWarningHomeActivity", screen(tab, R.id.tv_mine_devices_warning));
        assertEquals(pkg + "devices.activity.CompanyDetailContractActivity", screen(tab, R.id.tv_mine_contracts));
        assertEquals(pkg + "mine.activity.FeedbackActivity", screen(tab, R.id.tv_mine_feedback));
        assertEquals(pkg + "mine.activity.MessageListActivity", screen(tab, R.id.tv_mine_messages));
    }
}
