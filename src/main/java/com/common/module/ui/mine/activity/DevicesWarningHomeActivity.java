package com.common.module.ui.mine.activity;

import android.os.Bundle;
import android.view.View;

import com.common.module.R;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseActivity;
import com.common.module.ui.mine.DevicesWarningListFragment;

/**
 * 设备告警首页
 */
public class DevicesWarningHomeActivity extends BaseActivity {

    /**
     * Only read from the bundle the screen is opened with, so without one it is null and the
     * fragment gets a null keyword.
     */
    private String keyword;

    @Override
    protected void initBundleData(Bundle bundle) {

        super.initBundleData(bundle);
        if (bundle != null) {
            keyword = bundle.getString(KeyConstants.DATA);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setCenterTitle(getString(R.string.devices_warning_search_title));
        setBackArrowVisable(View.VISIBLE);
        // Tagged with the fragment's simple class name so it can be found later by that tag. A
        // recreated screen gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.root_layout, DevicesWarningListFragment.newInstance(keyword),
                    DevicesWarningListFragment.class.getSimpleName()).commitAllowingStateLoss();
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_common_fragment;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
