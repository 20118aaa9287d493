/*
 * Shows a bottom dialog where the user picks one option or none in each of three filter groups
 * (run, fault and online status) and sends the choice out as an event. start packs three option
 * lists and an int into a Bundle; initBundleData reads them back and records the flagged item of
 * each list. initView then builds one four-column grid per list, and initItemListener wires
 * single-choice toggling. The lists and the three chosen-item fields are shared state: item clicks
 * and the reset button change both, and confirm posts them together before closing.
 */
package com.common.module.ui.dialog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;
import com.common.module.bean.TypeItem;
import com.common.module.constants.EventCode;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseEvent;
import com.common.module.ui.dialog.BaseDialogActivity;
import com.common.module.ui.dialog.adapter.DeviceFilterTypeAdapter;
import com.common.module.utils.ListUtils;

import java.util.ArrayList;

/**
 * @ClassName DeviceFilterBottomDialogActivity
 * @Description 设备列表筛选界面
 */
public class DeviceFilterBottomDialogActivity extends BaseDialogActivity implements View.OnClickListener {

    private LinearLayout ll_close;
    private TextView tv_run_status;
    private TextView tv_faultStatus_status;
    private TextView tv_onlineStatus_status;
    private RecyclerView recyclerView_runStatusTypes;
    private DeviceFilterTypeAdapter runStatusTypesAdapter;
    private RecyclerView recyclerView_faultStatusTypes;
    private DeviceFilterTypeAdapter faultStatusTypesAdapter;
    private RecyclerView recyclerView_onlineStatusTypes;
    private DeviceFilterTypeAdapter onlineStatusTypesAdapter;
    private TextView dialog_confirm_btn;
    private TextView dialog_cancel_btn;
    private TypeItem runStatusType;//选中运行状态数据
    private TypeItem faultStatusType;//选中告警状态数据
    private TypeItem onlineStatusType;//选中在线状态数据
    /**
     * Option lists read in initBundleData; their select flags are changed in place by item clicks
     * and by reset, and the same lists are handed to the adapters and posted on confirm.
     */
    private ArrayList<TypeItem> runStatusTypes;
    private ArrayList<TypeItem> faultStatusTypes;
    private ArrayList<TypeItem> onlineStatusTypes;
    /**
     * Set from DATA_7 in initBundleData; Bundle.getInt yields 0 when that key is absent.
     */
    int DEVICE_TYPE = 0;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_bottom_dialog_device_list_filter;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    /**
     * Keys DATA, DATA_2, DATA_3 and DATA_7 must match those read in initBundleData.
     */
    public static void start(Context context, ArrayList<TypeItem> runStatusTypeList, ArrayList<TypeItem> faultStatusTypeList, ArrayList<TypeItem> onlineStatusTypeList, int DEVICE_TYPE) {
        Intent intent = new Intent(context, DeviceFilterBottomDialogActivity.class);
        // Android requires this flag when startActivity is called from a Context that is not an
        // Activity, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KeyConstants.DATA, runStatusTypeList);
        bundle.putParcelableArrayList(KeyConstants.DATA_2, faultStatusTypeList);
        bundle.putParcelableArrayList(KeyConstants.DATA_3, onlineStatusTypeList);
        bundle.putInt(KeyConstants.DATA_7, DEVICE_TYPE);
        intent.putExtra(KeyConstants.BUNDLE, bundle);
        context.startActivity(intent);
    }


    @Override
    protected void initBundleData(Bundle bundle) {
        // With no bundle, the lists and chosen items stay null; the isEmpty checks in initView
        // then leave all three grids unfilled.
        if (bundle != null) {
            runStatusTypes = bundle.getParcelableArrayList(KeyConstants.DATA);
            faultStatusTypes = bundle.getParcelableArrayList(KeyConstants.DATA_2);
            onlineStatusTypes = bundle.getParcelableArrayList(KeyConstants.DATA_3);
            DEVICE_TYPE = bundle.getInt(KeyConstants.DATA_7);
            // There is no break, so if several items arrive flagged the last one wins: flags
            // false, true, true pick index 2. With none flagged the field stays null.
            for (int i = 0; i < runStatusTypes.size(); i++) {
                if (runStatusTypes.get(i).isSelect()) {
                    runStatusType = runStatusTypes.get(i);
                }
            }
            for (int i = 0; i < faultStatusTypes.size(); i++) {
                if (faultStatusTypes.get(i).isSelect()) {
                    faultStatusType = faultStatusTypes.get(i);
                }
            }
            for (int i = 0; i < onlineStatusTypes.size(); i++) {
                if (onlineStatusTypes.get(i).isSelect()) {
                    onlineStatusType = onlineStatusTypes.get(i);
                }
            }
        }
    }

    @Override
    public void onMessageEvent(BaseEvent baseEvent) {
        // Adds nothing; events are handled by the base class only.
        super.onMessageEvent(baseEvent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ll_close = findViewById(R.id.ll_close);
        ll_close.setOnClickListener(this);
        tv_run_status = findViewById(R.id.tv_run_status);
        tv_faultStatus_status = findViewById(R.id.tv_faultStatus_status);
        tv_onlineStatus_status = findViewById(R.id.tv_onlineStatus_status);
        recyclerView_runStatusTypes = findViewById(R.id.recyclerView_runStatusTypes);
        runStatusTypesAdapter = new DeviceFilterTypeAdapter(mContext, 1);
        // Four columns per row, so for example six options lay out as two rows of four and two.
        recyclerView_runStatusTypes.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Stops this grid from taking part in nested scrolling, so its content is not scrolled on
        // its own.
        recyclerView_runStatusTypes.setNestedScrollingEnabled(false);
        recyclerView_runStatusTypes.setAdapter(runStatusTypesAdapter);
        // A null or empty list is never handed to the adapter here, so that grid stays blank.
        if (!ListUtils.isEmpty(runStatusTypes)) {
            runStatusTypesAdapter.setTypeItems(runStatusTypes);
        }
        recyclerView_faultStatusTypes = findViewById(R.id.recyclerView_faultStatusTypes);
        faultStatusTypesAdapter = new DeviceFilterTypeAdapter(mContext, 2);
        recyclerView_faultStatusTypes.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView_faultStatusTypes.setNestedScrollingEnabled(false);
        recyclerView_faultStatusTypes.setAdapter(faultStatusTypesAdapter);
        if (!ListUtils.isEmpty(faultStatusTypes)) {
            faultStatusTypesAdapter.setTypeItems(faultStatusTypes);
        }
        recyclerView_onlineStatusTypes = findViewById(R.id.recyclerView_onlineStatusTypes);
        onlineStatusTypesAdapter = new DeviceFilterTypeAdapter(mContext, 2);
        recyclerView_onlineStatusTypes.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView_onlineStatusTypes.setNestedScrollingEnabled(false);
        recyclerView_onlineStatusTypes.setAdapter(onlineStatusTypesAdapter);
        if (!ListUtils.isEmpty(onlineStatusTypes)) {
            onlineStatusTypesAdapter.setTypeItems(onlineStatusTypes);
        }
        dialog_confirm_btn = findViewById(R.id.dialog_confirm_btn);
        dialog_cancel_btn = findViewById(R.id.dialog_cancel_btn);
        dialog_confirm_btn.setOnClickListener(this);
        dialog_cancel_btn.setOnClickListener(this);
        // Needs the three adapters created above; calling it earlier would hit null adapters.
        initItemListener();
    }


    private void initItemListener() {
        runStatusTypesAdapter.setOnItemClickListener(new DeviceFilterTypeAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position, TypeItem typeItem, int source) {
                // The new state is read before the loop clears every flag, since clearing first
                // would always give true. Tapping the already chosen item gives false, so the
                // group ends with nothing chosen; tapping another item gives true.
                boolean isSelect = !typeItem.isSelect();
                for (int i = 0; i < runStatusTypes.size(); i++) {
                    runStatusTypes.get(i).setSelect(false);
                }
                // Only the tapped position gets the new flag, which keeps at most one item flagged
                // in this list.
                runStatusTypes.get(position).setSelect(isSelect);
                runStatusTypesAdapter.setTypeItems(runStatusTypes);
                // Keeps the field in step with the flags: it holds the tapped item when selected
                // and null after a deselect.
                if (isSelect) {
                    runStatusType = typeItem;
                } else {
                    runStatusType = null;
                }
            }
        });
        faultStatusTypesAdapter.setOnItemClickListener(new DeviceFilterTypeAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position, TypeItem typeItem, int source) {
                // Same toggle rule as the run group, applied to the fault options and
                // faultStatusType.
                boolean isSelect = !typeItem.isSelect();
                for (int i = 0; i < faultStatusTypes.size(); i++) {
                    faultStatusTypes.get(i).setSelect(false);
                }
                faultStatusTypes.get(position).setSelect(isSelect);
                faultStatusTypesAdapter.setTypeItems(faultStatusTypes);
                if (isSelect) {
                    faultStatusType = typeItem;
                } else {
                    faultStatusType = null;
                }
            }
        });
        onlineStatusTypesAdapter.setOnItemClickListener(new DeviceFilterTypeAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position, TypeItem typeItem, int source) {
                // Same toggle rule again, for the online options and onlineStatusType.
                boolean isSelect = !typeItem.isSelect();
                for (int i = 0; i < onlineStatusTypes.size(); i++) {
                    onlineStatusTypes.get(i).setSelect(false);
                }
                onlineStatusTypes.get(position).setSelect(isSelect);
                onlineStatusTypesAdapter.setTypeItems(onlineStatusTypes);
                if (isSelect) {
                    onlineStatusType = typeItem;
                } else {
                    onlineStatusType = null;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_close:
                // Closes without posting an event, so choices made in this dialog are not sent
                // out.
                finish();
                break;
            case R.id.dialog_confirm_btn: {
                // The receiver of DEVICE_LIST_FILTER_CHANGE gets the three chosen items, each
                // possibly null, and the full lists with their current flags.
                postEvent(EventCode.DEVICE_LIST_FILTER_CHANGE, runStatusType, faultStatusType, onlineStatusType, runStatusTypes, faultStatusTypes, onlineStatusTypes);
                // Closes only after the event is posted, so the receiver gets the values set at
                // that moment.
                finish();
            }
            break;
            case R.id.dialog_cancel_btn:
                // 重置：清空选中项，各列表恢复为选中第一项
                runStatusType = null;
                faultStatusType = null;
                onlineStatusType = null;
                // Guarded because get(0) on an empty list would throw. After reset the first item
                // is flagged while the chosen field is null, so confirming right away posts null
                // items with lists whose first entries are flagged.
                if (!ListUtils.isEmpty(runStatusTypes)) {
                    for (int i = 0; i < runStatusTypes.size(); i++) {
                        runStatusTypes.get(i).setSelect(false);
                    }
                    runStatusTypes.get(0).setSelect(true);
                }
                if (!ListUtils.isEmpty(faultStatusTypes)) {
                    for (int i = 0; i < faultStatusTypes.size(); i++) {
                        faultStatusTypes.get(i).setSelect(false);
                    }
                    faultStatusTypes.get(0).setSelect(true);
                }
                if (!ListUtils.isEmpty(onlineStatusTypes)) {
                    for (int i = 0; i < onlineStatusTypes.size(); i++) {
                        onlineStatusTypes.get(i).setSelect(false);
                    }
                    onlineStatusTypes.get(0).setSelect(true);
                }
                // All three adapters get their lists again so the grids show the reset flags.
                runStatusTypesAdapter.setTypeItems(runStatusTypes);
                faultStatusTypesAdapter.setTypeItems(faultStatusTypes);
                onlineStatusTypesAdapter.setTypeItems(onlineStatusTypes);
                // Reset leaves the dialog open; only close and confirm call finish.
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close path; enter animation 0 means none for the screen underneath, while
        // the named bottom slide-out animation plays for this dialog.
        overridePendingTransition(0, R.anim.popup_out_anim_bottom);
    }
}
