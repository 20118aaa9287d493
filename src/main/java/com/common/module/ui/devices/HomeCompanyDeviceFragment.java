/*
 * Drives a company home screen that shows the company's name and logo, four yearly and monthly
 * energy and run-time figures, a scrolling line of fault and alarm records, and a paged device
 * list that can be filtered. Four presenters are created with this fragment as their view, and
 * each result comes back through a matching *View callback that fills part of the layout. Pull
 * refresh reloads the header figures, the marquee and page 1 of the list, while load-more asks
 * only for the page held in mPage. The three filter option lists come from type callbacks and go
 * to a bottom dialog. The filter-change event returns the chosen filters together with the lists
 * and restarts the list from page 1.
 */
package com.common.module.ui.devices;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;
import com.common.module.bean.Province;
import com.common.module.bean.TypeItem;
import com.common.module.bean.company.CompanyDeviceResultBean;
import com.common.module.bean.company.CompanyDeviceStatisticsBean;
import com.common.module.bean.devices.CompanyDeviceListBean;
import com.common.module.bean.devices.DeviceStatisticsItem;
import com.common.module.bean.devices.Devices;
import com.common.module.bean.devices.DevicesTypeBean;
import com.common.module.bean.faultalarm.FaultAlarmItem;
import com.common.module.constants.Constants;
import com.common.module.constants.EventCode;
import com.common.module.constants.KeyConstants;
import com.common.module.net.Api;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.ui.base.BaseEvent;
import com.common.module.ui.base.BaseFragment;
import com.common.module.ui.devices.adapter.ZinvertDevicesListAdapter;
import com.common.module.ui.devices.contact.DeviceTypesContact;
import com.common.module.ui.devices.contact.HomeCompanyDeviceContact;
import com.common.module.ui.devices.contact.HomeCompanyRealTimeStatisticsContact;
import com.common.module.ui.devices.contact.HomeFaultAlarmWarningsContact;
import com.common.module.ui.devices.presenter.DeviceTypesPresenter;
import com.common.module.ui.devices.presenter.HomeCompanyDevicePresenter;
import com.common.module.ui.devices.presenter.HomeCompanyRealTimeStatisticsPresenter;
import com.common.module.ui.devices.presenter.HomeFaultAlarmWarningsPresenter;
import com.common.module.ui.dialog.activity.DeviceFilterBottomDialogActivity;
import com.common.module.utils.DateUtils;
import com.common.module.utils.GlideUtils;
import com.common.module.utils.ListUtils;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;
import com.common.module.widget.FullyLinearLayoutManager;
import com.common.module.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the list's item-click and loading listener and as the view for all four presenter
 * contracts.
 */
public class HomeCompanyDeviceFragment extends BaseFragment
        implements View.OnClickListener, BaseAdapter.OnItemClickListener<Devices>,
        XRecyclerView.LoadingListener, HomeCompanyDeviceContact.View, DeviceTypesContact.View, HomeCompanyRealTimeStatisticsContact.View, HomeFaultAlarmWarningsContact.View {

    private ImageView iv_search;

    private ImageView iv_filter_condition;

    private ImageView iv_company_logo;

    private TextView tv_company_name;

    private TextView tv_year_save_electricity;

    private TextView tv_year_save_electricity_unit;

    private TextView tv_year_save_electricity_name;

    private TextView tv_year_use_electricity;

    private TextView tv_year_use_electricity_unit;

    private TextView tv_year_use_electricity_name;

    private TextView tv_month_runing_time;

    private TextView tv_month_runing_time_unit;

    private TextView tv_month_runing_time_name;

    private TextView tv_year_runing_time;

    private TextView tv_year_runing_time_unit;

    private TextView tv_year_runing_time_name;

    private RelativeLayout rl_fault_alarm;
    private TextView tv_fault_alarm_marquee;

    /**
     * The four counters under the header are refilled from every device list response, including
     * one with no page result.
     */
    private TextView tv_device_total; // 设备总计

    private TextView tv_offline_device; // 离线台数

    private TextView tv_fault_device; // 故障报数

    private TextView tv_alarm_device; // 告警报数

    private XRecyclerView recyclerView;
    /**
     * The adapter is given mList itself on each response, so the list the screen shows is the one
     * cleared and appended here.
     */
    private ZinvertDevicesListAdapter zinvertDevicesListAdapter;
    private List<Devices> mList;

    private HomeCompanyDevicePresenter homeCompanyDevicePresenter;
    /**
     * Holds the next page to ask for; it is set to 1 before any restart and advanced after a page
     * arrives if more pages remain.
     */
    private Integer mPage = 1;
    private DeviceTypesPresenter deviceTypesPresenter;
    private HomeCompanyRealTimeStatisticsPresenter realTimeStatisticsPresenter;
    private HomeFaultAlarmWarningsPresenter faultAlarmWarningsPresenter;
    /**
     * The three chosen filters stay null until the first filter-change event, and requestData then
     * sends null for each code.
     */
    private TypeItem runStatusType;
    private TypeItem faultStatusType;
    private TypeItem onlineStatusType;

    /**
     * Start empty, are filled by the type callbacks with an "all" entry first, and may later be
     * replaced by the lists the filter event returns.
     */
    private ArrayList<TypeItem> runStatusTypes;
    private ArrayList<TypeItem> faultStatusTypes;
    private ArrayList<TypeItem> onlineStatusTypes;

    private String companyId;

    /**
     * Arguments are an empty bundle, and initBundleData only defers to the base class.
     */
    public static HomeCompanyDeviceFragment newInstance() {
        HomeCompanyDeviceFragment fragment = new HomeCompanyDeviceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        super.initBundleData(bundle);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_company_device_home;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Each presenter gets this fragment as its view, so its results arrive in the callbacks
        // further down.
        homeCompanyDevicePresenter = new HomeCompanyDevicePresenter(this);
        deviceTypesPresenter = new DeviceTypesPresenter(this);
        realTimeStatisticsPresenter = new HomeCompanyRealTimeStatisticsPresenter(this);
        faultAlarmWarningsPresenter = new HomeFaultAlarmWarningsPresenter(this);

        // The option lists must exist before requestTypesData, because its callbacks clear and
        // fill these same lists.
        runStatusTypes = new ArrayList<>();
        faultStatusTypes = new ArrayList<>();
        onlineStatusTypes = new ArrayList<>();

        requestTypesData();

        iv_search = getView(R.id.iv_search);
        iv_search.setOnClickListener(this);

        iv_filter_condition = getView(R.id.iv_filter_condition);
        iv_filter_condition.setOnClickListener(this);

        iv_company_logo = getView(R.id.iv_company_logo);
        tv_company_name = getView(R.id.tv_company_name);

        tv_year_save_electricity = getView(R.id.tv_year_save_electricity);
        tv_year_save_electricity_unit = getView(R.id.tv_year_save_electricity_unit);
        tv_year_save_electricity_name = getView(R.id.tv_year_save_electricity_name);

        tv_year_use_electricity = getView(R.id.tv_year_use_electricity);
        tv_year_use_electricity_unit = getView(R.id.tv_year_use_electricity_unit);
        tv_year_use_electricity_name = getView(R.id.tv_year_use_electricity_name);

        tv_month_runing_time = getView(R.id.tv_month_runing_time);
        tv_month_runing_time_unit = getView(R.id.tv_month_runing_time_unit);
        tv_month_runing_time_name = getView(R.id.tv_month_runing_time_name);

        tv_year_runing_time = getView(R.id.tv_year_runing_time);
        tv_year_runing_time_unit = getView(R.id.tv_year_runing_time_unit);
        tv_year_runing_time_name = getView(R.id.tv_year_runing_time_name);

        rl_fault_alarm = getView(R.id.rl_fault_alarm);
        rl_fault_alarm.setOnClickListener(this);

        tv_fault_alarm_marquee = getView(R.id.tv_fault_alarm_marquee);

        tv_device_total = getView(R.id.tv_device_total);

        tv_offline_device = getView(R.id.tv_offline_device);
        tv_fault_device = getView(R.id.tv_fault_device);
        tv_alarm_device = getView(R.id.tv_alarm_device);

        recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter's click listener is this fragment, which opens the device detail for the
        // tapped item.
        zinvertDevicesListAdapter = new ZinvertDevicesListAdapter(mContext);
        recyclerView.setAdapter(zinvertDevicesListAdapter);
        zinvertDevicesListAdapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        // mList is created last, and onFragmentVisibleChange uses it to decide whether the first
        // load is still needed.
        mList = new ArrayList<>();
    }

    private void requestTypesData() {
        deviceTypesPresenter.runStatusTypes();
        deviceTypesPresenter.faultStatusTypes();
        deviceTypesPresenter.onlineStatusTypes();
    }


    //刷新页面
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);

        // The list is refreshed only while it is empty, so returning to a screen that already
        // shows devices does not reload it.
        if (isVisible && ListUtils.isEmpty(mList)) {
            recyclerView.refresh();
        }
    }

    @Override
    public void onItemClick(View view, Devices item, int position) {
        Bundle bundle = new Bundle();
        // Only the device id is passed on, under the DATA key.
        bundle.putString(KeyConstants.DATA, item.getDeviceId());
        UiSkipUtil.gotoDevicesDetail(mContext, bundle);
    }

    private void requestData() {
        // Each filter code is sent only when a filter has been chosen; mPage and the shared page
        // size pick the page.
        homeCompanyDevicePresenter.queryDeviceListByCompanyId(
                runStatusType == null ? null : runStatusType.getCode(),
                faultStatusType == null ? null : faultStatusType.getCode(),
                onlineStatusType == null ? null : onlineStatusType.getCode(),
                mPage, Constants.PAGE_SIZE, null);
    }

    @Override
    public void onRefresh() {
        // Unlike onLoadMore, a refresh also reloads the header statistics and the fault and alarm
        // marquee.
        realTimeStatisticsPresenter.queryCompanyRealTimeStatistics();
        faultAlarmWarningsPresenter.getFaultOrAlarmWarnings();

        // Reset before requesting so a refresh always starts at page 1, whatever page load-more
        // had reached.
        mPage = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // No reset here: mPage was already advanced by queryDeviceListByCompanyIdView when it saw
        // more pages left.
        requestData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_search) {
            Bundle bundle = new Bundle();
            // The search screen receives a fixed source tag under DATA and the value 1 under
            // DATA_2.
            bundle.putString(KeyConstants.DATA, "DevicesHomeFragment");
            bundle.putInt(KeyConstants.DATA_2, 1);
            UiSkipUtil.gotoSearch(mContext, bundle);
        } else if (id == R.id.iv_filter_condition) {
            // The three option lists go to the dialog, and the filter-change event later hands them back.
            DeviceFilterBottomDialogActivity.start(mContext,
                    runStatusTypes, faultStatusTypes, onlineStatusTypes, 1);
            // Gives the filter dialog a slide-in from the bottom in place of the default enter
            // animation.
            getActivity().overridePendingTransition(R.anim.popup_in_anim_bottom, 0);
        } else if (id == R.id.rl_fault_alarm) {
            UiSkipUtil.gotoFaultAlarmActivity(mContext);
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        // Reloads the list from page 1 after the base class's reload handling.
        recyclerView.refresh();
        mPage = 1;
        requestData();
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);

        if (EventCode.DEVICE_LIST_FILTER_CHANGE == event.eventCode) {

            // This event carries six entries in fixed order: the three chosen filters at 0 to 2,
            // then the three option lists at 3 to 5. They replace the lists built in the type
            // callbacks, so the dialog reopens with its last state.
            runStatusType = (TypeItem) event.dataArray[0];
            faultStatusType = (TypeItem) event.dataArray[1];
            onlineStatusType = (TypeItem) event.dataArray[2];

            runStatusTypes = (ArrayList<TypeItem>) event.dataArray[3];
            faultStatusTypes = (ArrayList<TypeItem>) event.dataArray[4];
            onlineStatusTypes = (ArrayList<TypeItem>) event.dataArray[5];

            // The loading dialog opened here is closed by dismissDialog in the list callback or in
            // errorView.
            if (isFragmentValid()) {
                showWaitLoadingDialog("");
                mPage = 1;
                recyclerView.refresh();
            }

        } else if (EventCode.LOGIN_SUCCESS == event.eventCode
                || EventCode.DEVICE_LIST_TOP_CHANGE == event.eventCode) {
            // After a login or this event, the list is refreshed from page 1 with the filters
            // already chosen.
            if (isFragmentValid()) {
                mPage = 1;
                recyclerView.refresh();
            }
        } else if (EventCode.DEVICE_LIST_TOP_CHANGE == event.eventCode) {
            if (isFragmentValid()) {
                mPage = 1;
                requestData();
            }
        }
    }

    // 企业综合数据
    @Override
    public void queryCompanyRealTimeStatisticsView(CompanyDeviceStatisticsBean companyDeviceStatisticsBean) {
        // Results that arrive after the fragment is no longer valid are dropped before any view is
        // touched.
        if (!isFragmentValid()) return;

        if (companyDeviceStatisticsBean != null) {
            // With a logo the image is loaded and the name shown as is; without one the image is
            // left unchanged and the name gets a greeting prefix.
            if (!TextUtils.isEmpty(companyDeviceStatisticsBean.getLogoUrl())) {
                GlideUtils.load(iv_company_logo, companyDeviceStatisticsBean.getLogoUrl(), R.mipmap.ic_default_head);
                tv_company_name.setText(companyDeviceStatisticsBean.getName());
            } else {
                tv_company_name.setText("Hello," + companyDeviceStatisticsBean.getName());
            }

            // Any of the four items may be null, and then its value, unit and label views keep
            // their previous text.
            DeviceStatisticsItem month_RunHour = companyDeviceStatisticsBean.getCurrMonthRunHour();
            DeviceStatisticsItem year_Power = companyDeviceStatisticsBean.getCurrYearPower();
            DeviceStatisticsItem year_RunHour = companyDeviceStatisticsBean.getCurrYearRunHour();
            DeviceStatisticsItem year_SavingPower = companyDeviceStatisticsBean.getCurrYearSavingPower();

            if (year_SavingPower != null) {
                // An empty value shows "--" and an empty unit shows nothing, but an empty name
                // leaves the label from the layout.
                tv_year_save_electricity.setText(TextUtils.isEmpty(year_SavingPower.getValue()) ? "--" : year_SavingPower.getValue());
                tv_year_save_electricity_unit.setText(TextUtils.isEmpty(year_SavingPower.getUnit()) ? "" : year_SavingPower.getUnit());
                if (!TextUtils.isEmpty(year_SavingPower.getName()))
                    tv_year_save_electricity_name.setText(year_SavingPower.getName());
            }

            if (year_Power != null) {
                tv_year_use_electricity.setText(TextUtils.isEmpty(year_Power.getValue()) ? "--" : year_Power.getValue());
                tv_year_use_electricity_unit.setText(TextUtils.isEmpty(year_Power.getUnit()) ? "" : year_Power.getUnit());
                if (!TextUtils.isEmpty(year_Power.getName()))
                    tv_year_use_electricity_name.setText(year_Power.getName());
            }

            if (month_RunHour != null) {
                tv_month_runing_time.setText(TextUtils.isEmpty(month_RunHour.getValue()) ? "--" : month_RunHour.getValue());
                tv_month_runing_time_unit.setText(TextUtils.isEmpty(month_RunHour.getUnit()) ? "" : month_RunHour.getUnit());
                if (!TextUtils.isEmpty(month_RunHour.getName()))
                    tv_month_runing_time_name.setText(month_RunHour.getName());
            }

            if (year_RunHour != null) {
                tv_year_runing_time.setText(TextUtils.isEmpty(year_RunHour.getValue()) ? "--" : year_RunHour.getValue());
                tv_year_runing_time_unit.setText(TextUtils.isEmpty(year_RunHour.getUnit()) ? "" : year_RunHour.getUnit());
                if (!TextUtils.isEmpty(year_RunHour.getName()))
                    tv_year_runing_time_name.setText(year_RunHour.getName());
            }

        }
    }

    // 获取企业设备列表
    @Override
    public void queryDeviceListByCompanyIdView(CompanyDeviceResultBean companyDeviceResultBean) {
        // Dismissed before the checks below, so a dialog from the filter event still closes when
        // the fragment is gone or the result is null.
        dismissDialog();

        if (!isFragmentValid()) return;

        if (companyDeviceResultBean == null) return;

        // The counters are updated first, so they change even when the response holds no page.
        tv_device_total.setText("设备总数 / " + companyDeviceResultBean.getTotalDeviceNum() + "台");
        tv_offline_device.setText("离线 " + companyDeviceResultBean.getOfflineDeviceNum());
        tv_fault_device.setText("故障 " + companyDeviceResultBean.getFaultDeviceNum());
        tv_alarm_device.setText("告警 " + companyDeviceResultBean.getAlarmDeviceNum());

        // With no page result both loading states end and load-more is turned off, leaving the
        // current items on screen.
        if (companyDeviceResultBean.getPageResult() == null) {  //返回空
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
            return;
        }

        CompanyDeviceListBean companyDeviceListBean = companyDeviceResultBean.getPageResult();
        // mPage is taken from the server's page number, not from the page that was asked for.
        mPage = companyDeviceListBean.getPageNo();//当前页数
        int count = companyDeviceListBean.getTotalCount();
        // Page 1 ends the pull refresh and clears the old items; any later page ends load-more and
        // appends.
        if (mPage == 1) {
            recyclerView.refreshComplete();
            mList.clear();
        } else {
            recyclerView.loadMoreComplete();
        }

        if (companyDeviceListBean.getData() != null) {
            mList.addAll(companyDeviceListBean.getData());
        }
        // The full list is handed over after each page, not just the new items.
        zinvertDevicesListAdapter.setDataList(mList);

        // Example: count 25 gives pageC 3, so pages 1 and 2 advance mPage and page 3 turns loading
        // off; count 20 gives 2. The divisor must match the page size of 10 in requestData.
        int pageC = (count + 9) / 10;
        if (mPage < pageC) {
            mPage += 1;
        } else {
            recyclerView.setNoMore(true);
        }
    }

    // 故障报警滚动条
    @Override
    public void getFaultOrAlarmWarningsView(List<FaultAlarmItem> faultAlarmItems) {
        // Results that arrive after the fragment is no longer valid are ignored.
        if (!isFragmentValid()) return;

        if (!ListUtils.isEmpty(faultAlarmItems)) {
            // Each record adds device number, formatted time and fault or alarm type with three
            // spaces after it, so two records give one line of two parts that scrolls as one text.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < faultAlarmItems.size(); i++) {
                FaultAlarmItem alarmItem = faultAlarmItems.get(i);
                sb.append("设备" + alarmItem.getDeviceFactoryNumber());
                sb.append("在" + DateUtils.formatDateByYYMMDDHHmm(alarmItem.getFaultAlarmTime()));
                sb.append("发生" + alarmItem.getFaultAlarmType());
                sb.append("   ");
            }

            String scrollmsg = sb.toString();
            // The text scrolls only when the view is selected, single-line, horizontally scrolling
            // and set to MARQUEE truncation; the repeat limit keeps it looping.
            tv_fault_alarm_marquee.setSelected(true);
            tv_fault_alarm_marquee.setMarqueeRepeatLimit(Integer.MAX_VALUE);//Integer.MAX_VALUE代表无限循环
            tv_fault_alarm_marquee.setFocusable(true);
            tv_fault_alarm_marquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tv_fault_alarm_marquee.setSingleLine();
            tv_fault_alarm_marquee.setFocusableInTouchMode(true);
            tv_fault_alarm_marquee.setHorizontallyScrolling(true);
            tv_fault_alarm_marquee.setText(scrollmsg);

        } else {
            // A null or empty record list replaces any old marquee text with a no-records message.
            tv_fault_alarm_marquee.setText("暂无故障/报警记录");
        }
    }

    @Override
    public void provincesView(ArrayList<Province> provinces) {
    }

    @Override
    public void runStatusTypesView(ArrayList<TypeItem> items) {
        // Closes any loading dialog before the list is rebuilt.
        dismissDialog();

        // A null or empty result keeps the previous list, so the dialog never loses its options to
        // an empty response.
        if (!ListUtils.isEmpty(items)) {
            runStatusTypes.clear();
            // The "all" entry with code "-1" is always first, ahead of the server's items.
            runStatusTypes.add(new TypeItem("-1", "全部", true));
            runStatusTypes.addAll(items);
        }
    }

    @Override
    public void faultStatusTypesView(ArrayList<TypeItem> items) {
        // Same rebuild as the run status list: clear, add the "all" entry, then append the
        // server's items.
        dismissDialog();

        if (!ListUtils.isEmpty(items)) {
            faultStatusTypes.clear();
            faultStatusTypes.add(new TypeItem("-1", "全部", true));
            faultStatusTypes.addAll(items);
        }
    }

    @Override
    public void onlineStatusTypesView(ArrayList<TypeItem> items) {
        // Same rebuild again, for the online status options the dialog shows.
        dismissDialog();

        if (!ListUtils.isEmpty(items)) {
            onlineStatusTypes.clear();
            onlineStatusTypes.add(new TypeItem("-1", "全部", true));
            onlineStatusTypes.addAll(items);
        }
    }

    @Override
    public void queryDeviceTypesView(List<DevicesTypeBean> devicesTypeBeans) {
    }

    @Override
    public void errorView(String message, int code, String apiPath) {
        // Any failure closes the loading dialog, whichever request it came from.
        dismissDialog();
        // A failed device list page ends the pull refresh or load-more, so it can be asked again.
        if (Api.API_MY_COMPANY_DEVICE.equals(apiPath)) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        // The server's message is shown as a toast only when it is not empty.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(mContext, message);
        }
    }

    @Override
    protected boolean isShowCommonErrorView() {
        // Returns false to the base class, so failures here show only as the toasts from
        // errorView.
        return false;
    }

    @Override
    protected boolean isBindEventBus() {
        // Returns true to the base class, which onMessageEvent needs in order to receive filter
        // and login events.
        return true;
    }


    @Override
    public void lifeStatusTypesView(ArrayList<TypeItem> indoorLifeType) {

    }
}
