/*
 * Builds the main screen's tab pages for a FragmentPagerAdapter. The title array sets the page
 * count and the tab labels. getItem maps each position to a fresh fragment.
 */
package com.common.module.ui.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.common.module.ui.devices.HomeCompanyDeviceFragment;
import com.common.module.ui.find.FindFragment;
import com.common.module.ui.mine.MineFragment;
import com.common.module.ui.workbench.WorkbenchFragment;

/**
 * The main screen's tabs, one page per title: home, workbench, discover (index 2) and mine.
 * Any other position shows an empty page.
 */
public class MainAdapter extends FragmentPagerAdapter {
    private final String[] mTitles;

    public MainAdapter(FragmentManager fm, String[] titles) {
        // This behavior keeps the setUserVisibleHint calls on page changes instead of holding
        // off-screen pages below RESUMED.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        mTitles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return HomeCompanyDeviceFragment.newInstance();
        }
        if (position == 1) {
            // Only the workbench page is handed its tab title.
            return WorkbenchFragment.newInstance(mTitles[position]);
        }
        if (position == 2) {
            return FindFragment.newInstance();
        }
        if (position == 3) {
            return MineFragment.newInstance();
        }
        // Reached only when more than four titles are given.
        return new Fragment();
    }

    @Override
    public int getCount() {
        // The page count comes only from the titles, so an array shorter than four hides the later
        // tabs.
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
