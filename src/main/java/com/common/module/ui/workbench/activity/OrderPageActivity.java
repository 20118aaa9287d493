/*
 * Builds one tab TextView and one ViewPager page for each OrderStatus from the bundle, and each
 * page is an OrderListFragment for that status. Tab clicks move the pager, and the pager's page
 * listener moves the tab highlight. This keeps both in step whichever one the user touches.
 */
package com.common.module.ui.workbench.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.module.R;
import com.common.module.bean.order.OrderStatus;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.ui.workbench.OrderListFragment;

import java.util.ArrayList;

/**
 * 工单: one tab per status of DATA_2, each listing the orders in that status, opened on the
 * DATA-th (1-based) tab; the toolbar's right icon opens the orders of a creation-time range.
 */
public class OrderPageActivity extends LoadingActivity {
    /**
     * Starts empty, so a missing DATA_2 gives no tabs and no pages instead of a null list.
     */
    private ArrayList<OrderStatus> statuses = new ArrayList<>();
    private int current;
    private LinearLayout ll_tabs;
    private ViewPager viewPager;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_order_page;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initBundleData(@NonNull Bundle bundle) {
        super.initBundleData(bundle);
        if (bundle.getParcelableArrayList(KeyConstants.DATA_2) != null) {
            statuses = bundle.getParcelableArrayList(KeyConstants.DATA_2);
        }
        // DATA is 1-based: DATA 3 gives index 2. A missing DATA reads as 0, which gives -1, and
        // Math.max raises that to 0.
        current = Math.max(bundle.getInt(KeyConstants.DATA) - 1, 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCenterTitle(R.string.order_page_title);
        setBackArrowVisable(View.VISIBLE);
        ImageView byTime = getView(R.id.iv_right_option);
        byTime.setImageResource(R.drawable.order_page_time_icon);
        byTime.setContentDescription(getString(R.string.order_page_by_time));
        byTime.setVisibility(View.VISIBLE);
        // The right icon opens OrderListActivity without passing any bundle from here.
        byTime.setOnClickListener(v -> openActivity(OrderListActivity.class));

        ll_tabs = getView(R.id.ll_tabs);
        viewPager = getView(R.id.view_pager);
        for (int i = 0; i < statuses.size(); i++) {
            final int index = i;
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.order_page_tab_item, ll_tabs, false);
            // The label is the status text followed by its count in parentheses; for example, a
            // count of 3 ends the label with "(3)".
            tab.setText(statuses.get(i).getWorkStatusDesc() + "(" + statuses.get(i).getCount() + ")");
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            ll_tabs.addView(tab);
        }
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older FragmentPagerAdapter mode, in which
        // fragments learn their visibility through setUserVisibleHint.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return OrderListFragment.newInstance(statuses.get(position).getWorkStatus());
            }

            @Override
            public int getCount() {
                return statuses.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        viewPager.setCurrentItem(current, false);
        // selectTab is called directly because the pager reports no page selection when the
        // requested page is already current, as with current 0.
        selectTab(current);
    }

    private void selectTab(int position) {
        // When position is within the tabs, exactly one child is selected and all the others are
        // cleared.
        for (int i = 0; i < ll_tabs.getChildCount(); i++) {
            ll_tabs.getChildAt(i).setSelected(i == position);
        }
    }
}
