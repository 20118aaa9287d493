/*
 * Shows the user's profile summary, live device statistics and a set of entries that open the
 * user's own screens. The profile is read from UserStore when the view is built and again whenever
 * a profile-change event arrives on the event bus. The statistics are requested each time the
 * fragment becomes visible, and the result rebuilds one text row per available figure.
 */
package com.common.module.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.account.User;
import com.common.module.bean.devices.DeviceStatisticsItem;
import com.common.module.bean.devices.MyDeviceRealTimeStatisticsBean;
import com.common.module.constants.EventCode;
import com.common.module.db.UserStore;
import com.common.module.ui.base.BaseEvent;
import com.common.module.ui.base.BaseFragment;
import com.common.module.ui.mine.contact.MyDevicesRealTimeStatisticsContact;
import com.common.module.ui.mine.presenter.MyDevicesRealTimeStatisticsPresenter;
import com.common.module.utils.GlideUtils;
import com.common.module.utils.UiSkipUtil;
import com.common.module.widget.RoundImageView;

/**
 * The "mine" tab: the user's photo, name and role, the statistics of the user's devices, and one
 * entry per screen of the user's own.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener,
        MyDevicesRealTimeStatisticsContact.View {

    private RoundImageView iv_head_image;
    private TextView tv_name, tv_role_name;
    private LinearLayout ll_statistics;
    private MyDevicesRealTimeStatisticsPresenter statisticsPresenter;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        statisticsPresenter = new MyDevicesRealTimeStatisticsPresenter(this);
        iv_head_image = getView(R.id.iv_head_image);
        tv_name = getView(R.id.tv_name);
        tv_role_name = getView(R.id.tv_role_name);
        ll_statistics = getView(R.id.ll_statistics);
        // Every id here gets this fragment as its click handler, so onClick must handle each one;
        // the user header and the person-info entry share a target.
        int[] entries = {R.id.ll_user, R.id.tv_mine_person_info, R.id.tv_mine_change_phone, R.id.tv_mine_collect_devices,
                R.id.tv_mine_collect_faults, R.id.tv_mine_devices_warning, R.id.tv_mine_contracts,
                R.id.tv_mine_feedback, R.id.tv_mine_messages};
        for (int id : entries) {
            getView(id).setOnClickListener(this);
        }
        // Fills the header from stored data right away, with no network call.
        showUser();
    }

    /**
     * Runs on every visibility change, so the statistics are fetched again each time the tab is
     * shown.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            statisticsPresenter.myDevicesRealTimeStatistics();
        }
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    /**
     * The profile screen posts the role, head photo or info event (name, area, sex) after a change.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        // Any other event code is ignored.
        if (event.eventCode == EventCode.MINE_PERSONER_ROLE_CHANAGE || event.eventCode == EventCode.MINE_PERSONER_HEAD_PHOTO
                || event.eventCode == EventCode.MINE_PERSONER_INFO_UPDATE) {
            showUser();
        }
    }

    private void showUser() {
        User user = UserStore.getInstances().getUserValue();
        // With no stored user, the default head image shows and the name is empty.
        GlideUtils.load(iv_head_image, user == null ? null : user.getPhoto(), R.mipmap.ic_default_head);
        tv_name.setText(user == null ? "" : user.getName());
        // The role name is read from the store apart from the user object.
        tv_role_name.setText(UserStore.getInstances().getUserRoleName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_user:
            case R.id.tv_mine_person_info:
                UiSkipUtil.gotoPersonInfo(mContext);
                break;
            case R.id.tv_mine_change_phone:
                UiSkipUtil.gotoBindNewPhone(mContext);
                break;
            case R.id.tv_mine_collect_devices:
                UiSkipUtil.gotoDevicesCollection(mContext);
                break;
            case R.id.tv_mine_collect_faults:
                UiSkipUtil.gotoFaultCollection(mContext);
                break;
            case R.id.tv_mine_devices_warning:
                // A null keyword opens the warning list without a filter.
                UiSkipUtil.gotoDevicesWarning(mContext, null);
                break;
            case R.id.tv_mine_contracts:
                UiSkipUtil.gotoCompanyContract(mContext);
                break;
            case R.id.tv_mine_feedback:
                UiSkipUtil.gotoFeedback(mContext);
                break;
            case R.id.tv_mine_messages:
                UiSkipUtil.gotoMessageList(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    public void myDevicesRealTimeStatisticsView(MyDeviceRealTimeStatisticsBean bean) {
        if (!isFragmentValid() || bean == null) {
            return;
        }
        // Clears the earlier rows first, because this runs on every visible-time fetch and would
        // otherwise add duplicates.
        ll_statistics.removeAllViews();
        // The rows keep this fixed order; a figure the bean does not have is skipped.
        DeviceStatisticsItem[] items = {bean.getDeviceNum(), bean.getConnectDeviceNum(), bean.getDeviceCapacity(),
                bean.getTotalPower(), bean.getCurrYearPower(), bean.getTotalSavingPower(), bean.getTotalRunHour(),
                bean.getDeviceRunYear()};
        for (DeviceStatisticsItem item : items) {
            if (item == null) {
                continue;
            }
            // Inflated against ll_statistics without attaching, so the row gets that parent's
            // layout params before addView.
            TextView text = (TextView) getLayoutInflater().inflate(R.layout.item_mine_statistics, ll_statistics, false);
            // Shows as name, two spaces, the value, one space, the unit; for example a name
            // "Devices", value 12 and unit "pcs" give "Devices  12 pcs".
            text.setText(item.getName() + "  " + item.getValue() + " " + item.getUnit());
            ll_statistics.addView(text);
        }
    }

    /**
     * Errors are ignored, so the rows from the last success stay on screen.
     */
    @Override
    public void errorView(String msg, int code, String extra) {
    }
}
