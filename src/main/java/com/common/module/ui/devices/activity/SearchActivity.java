/*
 * Runs a keyword search over one of five kinds chosen from a row of selectable labels. The
 * keyboard search action, the search button and a tap on a kind while the box has text all end in
 * search. search trims the keyword and refuses an empty one. It then opens the device result
 * screen or the order search, puts a fault or alarm fragment into the page, or, for customers,
 * asks for the regional managers first. The customer fragment appears only when that answer
 * arrives. The chosen kind, the bundle's start page and page type, and the last keyword live in
 * fields these steps share.
 */
package com.common.module.ui.devices.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.module.R;
import com.common.module.bean.order.RegionalManagers;
import com.common.module.constants.KeyConstants;
import com.common.module.ui.base.BaseActivity;
import com.common.module.ui.devices.SearchResultCompanyFragment;
import com.common.module.ui.devices.SearchResultFaultAlarmFragment;
import com.common.module.ui.workbench.contact.RegionalManagersContact;
import com.common.module.ui.workbench.presenter.RegionalManagersPresenter;
import com.common.module.utils.ToastUtils;
import com.common.module.utils.UiSkipUtil;

import java.util.List;

/**
 * The search: a keyword and what to look for (devices, customers, faults, alarms, orders).
 * Devices and orders open their result screens, the others show their results below. Opened from
 * the home tab (DATA "DevicesHomeFragment", devices first) and the workbench (DATA
 * "WorkbenchFragment", faults first).
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, RegionalManagersContact.View {

    /**
     * The kinds double as indexes into typeViews, so their order must match the label array built
     * in initView.
     */
    private static final int TYPE_DEVICE = 0;
    private static final int TYPE_CUSTOMER = 1;
    private static final int TYPE_FAULT = 2;
    private static final int TYPE_ALARM = 3;
    private static final int TYPE_ORDER = 4;

    private EditText et_search;
    private TextView[] typeViews;
    private int mType;
    private String mFrom;
    /**
     * Passed on only to the device result screen.
     */
    private int mPageType;
    /**
     * Kept for the customer search, whose fragment is made later when the managers answer arrives.
     */
    private String mKeyWord;
    private RegionalManagersPresenter regionalManagersPresenter;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        super.initBundleData(bundle);
        mFrom = bundle.getString(KeyConstants.DATA);
        // Bundle.getInt gives 0 when the key is missing.
        mPageType = bundle.getInt(KeyConstants.DATA_2);
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        regionalManagersPresenter = new RegionalManagersPresenter(this);
        setCenterTitle(R.string.home_search);
        setBackArrowVisable(View.VISIBLE);
        et_search = getView(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                // Other editor actions return false so their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        getView(R.id.tv_search).setOnClickListener(this);
        typeViews = new TextView[]{getView(R.id.tv_type_device), getView(R.id.tv_type_customer),
                getView(R.id.tv_type_fault), getView(R.id.tv_type_alarm), getView(R.id.tv_type_order)};
        for (TextView typeView : typeViews) {
            typeView.setOnClickListener(this);
        }
        // Only the workbench start picks faults; any other value, null included, starts on
        // devices.
        selectType("WorkbenchFragment".equals(mFrom) ? TYPE_FAULT : TYPE_DEVICE);
    }

    /**
     * Exactly one label is selected afterwards, the one whose index equals type.
     */
    private void selectType(int type) {
        mType = type;
        for (int i = 0; i < typeViews.length; i++) {
            typeViews[i].setSelected(i == type);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            search();
            return;
        }
        // Labels are matched by identity; with an empty box a tap only changes the selection and
        // shows no message.
        for (int i = 0; i < typeViews.length; i++) {
            if (v == typeViews[i]) {
                selectType(i);
                if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    search();
                }
            }
        }
    }

    /**
     * An empty keyword is refused with a message; otherwise the chosen kind of result opens.
     */
    private void search() {
        // Trimming makes a keyword of spaces count as empty.
        String keyWord = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtils.show(mContext, R.string.search_keyword_empty);
            return;
        }
        mKeyWord = keyWord;
        Bundle bundle = new Bundle();
        bundle.putString(KeyConstants.DATA, keyWord);
        switch (mType) {
            case TYPE_DEVICE:
                // Only the device result screen gets the page type; the order search gets the
                // keyword alone.
                bundle.putInt(KeyConstants.DATA_2, mPageType);
                openActivity(SearchZinvertDeviceActivity.class, bundle);
                break;
            case TYPE_CUSTOMER:
                // The customer rows name their area's manager, read from what this request stores.
                regionalManagersPresenter.queryRegionalManagers(null);
                break;
            case TYPE_FAULT:
                // The fault fragment is given kind 1.
                showResult(SearchResultFaultAlarmFragment.newInstance(keyWord, 1));
                break;
            case TYPE_ALARM:
                // The alarm fragment is given kind 2.
                showResult(SearchResultFaultAlarmFragment.newInstance(keyWord, 2));
                break;
            case TYPE_ORDER:
                UiSkipUtil.gotoSearchOrder(mContext, bundle);
                break;
        }
    }

    private void showResult(Fragment fragment) {
        // replace puts a new result in the place of the previous one in fl_content.
        // commitAllowingStateLoss lets it run even after the state was saved, though such a change
        // may not be restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void queryRegionalManagersView(List<RegionalManagers> managers) {
        // The list itself is not read here. The kind check drops the answer if the user switched
        // away from customers meanwhile, and the validity check drops it once the screen is no
        // longer valid.
        if (isActivityValid() && mType == TYPE_CUSTOMER) {
            showResult(SearchResultCompanyFragment.newInstance(mKeyWord));
        }
    }

    @Override
    public void errorView(String msg, int code, String apiPath) {
        // A failed managers request only shows the message, so no customer result appears.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(mContext, msg);
        }
    }
}
