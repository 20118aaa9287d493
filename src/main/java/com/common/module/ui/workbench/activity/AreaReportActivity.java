/*
 * Loads the report list through AreaReportListPresenter with all four filters null and shows it in
 * an XRecyclerView without paging. The answer switches the screen between the content view and the
 * empty view. The add button starts AreaReportAddActivity for a result under REQUEST_ADD, and a
 * RESULT_OK from it calls onRefresh again. Tapping a row passes only the report id to the detail
 * screen.
 */
package com.common.module.ui.workbench.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.common.module.R;
import com.common.module.bean.order.AreaReportBean;
import com.common.module.bean.order.AreaReportItem;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.ui.workbench.adapter.AreaReportListAdapter;
import com.common.module.ui.workbench.contact.AreaReportListContact;
import com.common.module.ui.workbench.presenter.AreaReportListPresenter;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;
import com.common.module.widget.refresh.XRecyclerView;

/**
 * 区域上报: the area reports of the user's company, newest first; a row opens its detail, the
 * button below opens the form for a new one, and a report sent from there reloads the list.
 */
public class AreaReportActivity extends LoadingActivity implements AreaReportListContact.View,
        XRecyclerView.LoadingListener, BaseAdapter.OnItemClickListener<AreaReportItem> {
    /**
     * This request code ties the add form's result back to onActivityResult.
     */
    private static final int REQUEST_ADD = 1;
    private XRecyclerView recyclerView;
    private AreaReportListAdapter adapter;
    private AreaReportListPresenter areaReportListPresenter;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_area_report;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected boolean isShowCommonErrorView() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCenterTitle(R.string.area_report_title);
        setBackArrowVisable(View.VISIBLE);
        areaReportListPresenter = new AreaReportListPresenter(this);
        recyclerView = getView(R.id.recyclerView);
        adapter = new AreaReportListAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        // Load more is off, so onLoadMore stays empty and the whole list arrives from one query.
        recyclerView.setLoadingMoreEnabled(false);
        getView(R.id.tv_add_report).setOnClickListener(v -> openActivityForResult(AreaReportAddActivity.class, REQUEST_ADD, null));
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        areaReportListPresenter.queryReportWorks(null, null, null, null);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK) {
            // onRefresh is called directly, so the new report is fetched by the same query that a
            // pull uses.
            onRefresh();
        }
    }

    @Override
    public void onItemClick(View view, AreaReportItem data, int position) {
        Bundle bundle = new Bundle();
        // Only the report id is put under DATA, not the whole item.
        bundle.putString(KeyConstants.DATA, data.getId());
        openActivity(AreaReportDetailActivity.class, bundle);
    }

    @Override
    public void queryReportWorksView(AreaReportBean bean) {
        // refreshComplete comes first so the pull indicator stops whichever view is shown next.
        recyclerView.refreshComplete();
        // A null bean clears the adapter with a null list, and a null or empty data list shows the
        // empty view.
        adapter.setDataList(bean == null ? null : bean.getData());
        if (bean == null || ListUtils.isEmpty(bean.getData())) {
            showNoContentView();
        } else {
            showContentView();
        }
    }

    @Override
    public void errorView(String msg, int code, String url) {
        recyclerView.refreshComplete();
        // Errors stop the refresh and toast a non-empty message, but leave the current list and
        // view state as they were.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }
    }
}
