/*
 * Shows the user's favourite faults or favourite alarms, one tab at a time, in a single list with
 * no paging. Choosing a tab stores the type, tells the adapter, recolors the tabs, empties the
 * list and starts a refresh. The refresh requests that type's list, and the response replaces the
 * rows. A tapped row opens the fault or alarm detail with a code for its kind.
 */
package com.common.module.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.module.R;
import com.common.module.bean.faultalarm.FaultCollectItem;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.base.BaseActivity;
import com.common.module.ui.mine.adapter.FaultCollectListAdapter;
import com.common.module.ui.mine.contact.FaultCollectContact;
import com.common.module.ui.mine.presenter.FaultCollectPresenter;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;
import com.common.module.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The faults or the alarms the user keeps as favourites; a row opens its detail.
 */
public class FaultCollectActivity extends BaseActivity implements View.OnClickListener,
        XRecyclerView.LoadingListener, BaseAdapter.OnItemClickListener<FaultCollectItem>, FaultCollectContact.View {

    private TextView tv_fault_tab, tv_alarm_tab;
    private XRecyclerView recyclerView;
    private FaultCollectListAdapter adapter;
    private FaultCollectPresenter presenter;
    /**
     * 1 faults, 2 alarms.
     */
    private int type = 1;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_fault_collect;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        presenter = new FaultCollectPresenter(this);
        setCenterTitle(R.string.mine_fault_collection_title);
        setBackArrowVisable(View.VISIBLE);
        tv_fault_tab = getView(R.id.tv_fault_tab);
        tv_alarm_tab = getView(R.id.tv_alarm_tab);
        tv_fault_tab.setOnClickListener(this);
        tv_alarm_tab.setOnClickListener(this);
        recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FaultCollectListAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        // Paging is off because each request returns the whole list, which is why onLoadMore is
        // empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);
        // The faults tab is opened first.
        selectTab(1);
    }

    /**
     * The type must be stored before the refresh, because onRefresh reads this field to pick which
     * list to request.
     */
    private void selectTab(int type) {
        this.type = type;
        adapter.setFaultOrAlarmType(type);
        tv_fault_tab.setTextColor(getResources().getColor(type == 1 ? R.color.color_00FFB0 : R.color.color_9BA1B5));
        tv_alarm_tab.setTextColor(getResources().getColor(type == 2 ? R.color.color_00FFB0 : R.color.color_9BA1B5));
        // Clears the rows of the tab just left so they do not show while the new list loads.
        adapter.setDataList(new ArrayList<FaultCollectItem>());
        recyclerView.refresh();
    }

    @Override
    public void onClick(View v) {
        // Only the alarm tab selects alarms; every other click selects faults.
        selectTab(v.getId() == R.id.tv_alarm_tab ? 2 : 1);
    }

    @Override
    public void onRefresh() {
        presenter.faultCollectList(type);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onItemClick(View v, FaultCollectItem item, int position) {
        Bundle bundle = new Bundle();
        bundle.putString(KeyConstants.DATA, item.getFaultAlarmId());
        // The detail screen gets 101 for a fault favourite and 102 for an alarm favourite.
        bundle.putInt(KeyConstants.DATA_2, type == 1 ? 101 : 102);
        UiSkipUtil.gotoFaultAlarmDetail(mContext, bundle);
    }

    @Override
    public void faultCollectListView(List<FaultCollectItem> items) {
        recyclerView.refreshComplete();
        // A null result shows an empty list instead of keeping the old rows.
        adapter.setDataList(items == null ? new ArrayList<FaultCollectItem>() : items);
    }

    @Override
    public void errorView(String msg, int code, String extra) {
        recyclerView.refreshComplete();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }
    }
}
