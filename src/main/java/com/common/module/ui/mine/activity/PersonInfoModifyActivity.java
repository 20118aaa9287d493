/*
 * Lets the user edit their name, prefilled from UserStore. Saving refuses an empty or blank name.
 * Otherwise it posts the name with the name-modify event and closes at once, without saving
 * anything itself.
 */
package com.common.module.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.common.module.R;
import com.common.module.bean.account.User;
import com.common.module.constants.EventCode;
import com.common.module.db.UserStore;
import com.common.module.ui.base.BaseActivity;
import com.common.module.utils.ToastUtils;

/**
 * Edits the user's name; the profile screen receives it as the name-modify event and saves it.
 */
public class PersonInfoModifyActivity extends BaseActivity {

    private EditText ed_name;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_person_info_modify;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setCenterTitle(R.string.mine_person_info_modify_title);
        setBackArrowVisable(View.VISIBLE);
        ed_name = getView(R.id.ed_name);
        User user = UserStore.getInstances().getUserValue();
        // With no stored user the field starts empty.
        if (user != null) {
            ed_name.setText(user.getName());
        }
        getView(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so leading and trailing spaces are never sent.
                String name = ed_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(mContext, R.string.mine_name_empty_notice);
                    return;
                }
                // The name travels only in this event; whoever receives it does the saving.
                postEvent(name, EventCode.MINE_PERSONER_NAME_MODIFY);
                finish();
            }
        });
    }
}
