/*
 * Starts two loads in initView. OrderTypePresenter fetches the work types, which become selectable
 * chips with the first one preselected. AreaReportPresenter fetches the reminder text using the
 * stored user's company id. The submit button sends the chosen type code with the trimmed title
 * and description. workType is the only state the chips share with the submit handler.
 */
package com.common.module.ui.workbench.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.TypeItem;
import com.common.module.bean.account.User;
import com.common.module.bean.order.AreaReportItem;
import com.common.module.db.UserStore;
import com.common.module.ui.base.activity.LoadingActivity;
import com.common.module.ui.workbench.contact.AreaReportContact;
import com.common.module.ui.workbench.contact.OrderTypeContact;
import com.common.module.ui.workbench.presenter.AreaReportPresenter;
import com.common.module.ui.workbench.presenter.OrderTypePresenter;
import com.common.module.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增区域上报: a work type picked from the server's list, a title and a description; the reminder
 * of the user's company shows above the form. A report sent closes the form with RESULT_OK.
 */
public class AreaReportAddActivity extends LoadingActivity implements AreaReportContact.View, OrderTypeContact.View {
    private AreaReportPresenter areaReportPresenter;
    private LinearLayout ll_work_type;
    private TextView tv_remind;
    private EditText ed_title;
    private EditText ed_description;
    /**
     * Set only by selectType; it stays null until a type list with at least one entry has arrived.
     */
    private TypeItem workType;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_area_report_add;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCenterTitle(R.string.area_report_add_title);
        setBackArrowVisable(View.VISIBLE);
        areaReportPresenter = new AreaReportPresenter(this);
        ll_work_type = getView(R.id.ll_work_type);
        tv_remind = getView(R.id.tv_remind);
        ed_title = getView(R.id.ed_title);
        ed_description = getView(R.id.ed_description);
        getView(R.id.tv_submit).setOnClickListener(v -> {
            // The wait dialog opened here is closed by addReportWorksView or by errorView.
            showWaitLoadingDialog("");
            // A null workType sends a null type. Otherwise the code string is parsed, so code "3"
            // becomes 3, and a non-numeric code throws NumberFormatException. The remaining
            // arguments are an empty list and five nulls.
            areaReportPresenter.addReportWorks(workType == null ? null : Integer.valueOf(workType.getCode()),
                    ed_title.getText().toString().trim(), ed_description.getText().toString().trim(),
                    new ArrayList<>(), null, null, null, null, null);
        });
        new OrderTypePresenter(this).getWorkType();
        User user = UserStore.getInstances().getUserValue();
        // Without a stored user, the reminder is requested with a null company id.
        areaReportPresenter.queryReportReminnd(user == null ? null : user.getCompanyId(), null);
    }

    @Override
    public void getWorkTypeView(List<TypeItem> types) {
        // Old chips are removed first so that a second type list does not add duplicate chips.
        ll_work_type.removeAllViews();
        for (TypeItem type : types) {
            TextView chip = (TextView) getLayoutInflater().inflate(R.layout.area_report_work_type_item, ll_work_type, false);
            chip.setText(type.getName());
            chip.setOnClickListener(v -> selectType(type));
            ll_work_type.addView(chip);
        }
        // An empty list leaves workType as it was, which is null on the first load.
        if (!types.isEmpty()) {
            selectType(types.get(0));
        }
    }

    private void selectType(TypeItem type) {
        workType = type;
        for (int i = 0; i < ll_work_type.getChildCount(); i++) {
            TextView chip = (TextView) ll_work_type.getChildAt(i);
            // Selection compares the chip text with the type name, so two types sharing a name
            // would both appear selected.
            chip.setSelected(TextUtils.equals(chip.getText(), type.getName()));
        }
    }

    @Override
    public void queryReportReminndView(String msg) {
        tv_remind.setText(msg);
    }

    @Override
    public void addReportWorksView(AreaReportItem item) {
        dismissDialog();
        ToastUtils.show(this, getString(R.string.area_report_add_success));
        // This RESULT_OK is what makes AreaReportActivity reload its list.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void errorView(String msg, int code, String url) {
        dismissDialog();
        // The form keeps its input on error, so the user can submit again.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }
    }
}
