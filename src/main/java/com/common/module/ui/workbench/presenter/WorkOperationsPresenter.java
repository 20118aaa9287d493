/*
 * Fetches the allowed operations as a JSON array of strings and gives the parsed list to the view.
 */
package com.common.module.ui.workbench.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;

import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.workbench.contact.WorkOperationsContact;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The operations the signed-in user's roles may run on work orders.
 */
public class WorkOperationsPresenter extends BasePresenter<WorkOperationsContact.View> implements WorkOperationsContact.Presenter {

    public WorkOperationsPresenter(WorkOperationsContact.View view) {
        super(view);
    }

    @Override
    public void queryOperations() {
        doGetWithToken(RxNet.doGet(Api.API_OPERATIONS)
                .cacheMode("NOCache"), new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                // A bare "-1" body stops here. Any other text, an empty one included, reaches
                // Gson.
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }
                // A body such as ["a","b"] becomes a two-element List<String>, and an empty body
                // yields null. The TypeToken keeps the element type for Gson.
                List<String> operates = mGson.fromJson(result, new TypeToken<List<String>>() {
                }.getType());
                if (mView != null) {
                    mView.queryOperationsView(operates);
                }
            }
        });
    }
}
