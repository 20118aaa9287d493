package com.common.module.ui.devices.activity;

import android.os.Bundle;
import android.view.View;

import com.common.module.R;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseActivity;
import com.common.module.ui.workbench.OrderListFragment;

public class SearchOrderActivity extends BaseActivity {

    private String keyword;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_common_fragment;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        super.initBundleData(bundle);
        if (null != bundle) {
            keyword = bundle.getString(KeyConstants.DATA);
        }
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCenterTitle(getString(R.string.order_search_title));
        setBackArrowVisable(View.VISIBLE);
        // keyword may be null when no bundle was passed. The fragment is tagged with its simple
        // class name so it can be found by tag; one restored after a recreation is replaced.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.root_layout, OrderListFragment.newInstance(keyword), OrderListFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }
}
