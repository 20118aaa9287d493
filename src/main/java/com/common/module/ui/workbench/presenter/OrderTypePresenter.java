/*
 * Loads the work type list with no parameters, parses it into TypeItem objects and passes the list
 * to the view.
 */
package com.common.module.ui.workbench.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;

import com.common.module.bean.TypeItem;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.workbench.contact.OrderTypeContact;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The work types of the server's dictionary.
 */
public class OrderTypePresenter extends BasePresenter<OrderTypeContact.View> implements OrderTypeContact.Presenter {

    public OrderTypePresenter(OrderTypeContact.View view) {
        super(view);
    }

    @Override
    public void getWorkType() {
        doGetWithToken(RxNet.doGet(Api.API_WORK_TYPE)
                .cacheMode("NOCache"), new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                // A bare "-1" reply returns early, so getWorkTypeView is not called at all for it.
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }
                // The TypeToken subclass carries List<TypeItem> past erasure; without it Gson
                // would fill the list with maps instead of TypeItem objects.
                List<TypeItem> types = mGson.fromJson(result, new TypeToken<List<TypeItem>>() {
                }.getType());
                if (mView != null) {
                    mView.getWorkTypeView(types);
                }
            }
        });
    }
}
