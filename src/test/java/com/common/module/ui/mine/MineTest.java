package com.common.module.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.common.module.App;
import com.common.module.R;
import com.common.module.StandInServerTest;
import com.common.module.ui.main.MainActivity;
import com.common.module.widget.BottomTabLayout;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens the mine tab as a user would, and closes the main screen after the test, so that its
 * pages stop taking events in the tests that follow.
 */
abstract class MineTest extends StandInServerTest {

    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /**
     * Logs in, opens the main screen and its fourth tab; returns the tab's view.
     */
    View openMineTab(String account, String password) {
        android.content.Intent intent = signIn(account, password);
        grantMainPermissions();
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ((BottomTabLayout) main.get().findViewById(R.id.bottom_tab_layout)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no mine tab");
    }

    /**
     * Taps the entry and returns the screen it opens.
     */
    static android.content.Intent open(View tab, int entry) {
        shadowOf(App.getApp()).clearNextStartedActivities();
        tab.findViewById(entry).performClick();
        return shadowOf(App.getApp()).getNextStartedActivity();
    }
}
