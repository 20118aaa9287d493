/*
 * Fetches the favourite list for the given type with a GET and parses the body as a JSON array of
 * FaultCollectItem. It passes the list to the view unless the answer is "-1".
 */
package com.common.module.ui.mine.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;

import com.common.module.bean.faultalarm.FaultCollectItem;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.mine.contact.FaultCollectContact;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 收藏的故障/告警
 */
public class FaultCollectPresenter extends BasePresenter<FaultCollectContact.View> implements FaultCollectContact.Presenter {

    public FaultCollectPresenter(FaultCollectContact.View view) {
        super(view);
    }

    @Override
    public void faultCollectList(int type) {
        setFinishRelease(false);
        doGetWithToken(RxNet.doGet(Api.API_FAULT_ALARM_COLLECTLIST)
                .cacheMode("NOCache").params("type", type), new HttpCallBack() {
            @Override
            protected void onSuccess(String result, String url) {
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }
                // The anonymous TypeToken subclass keeps the List element type at runtime for
                // Gson; a plain List.class would give untyped maps instead of FaultCollectItem
                // objects.
                List<FaultCollectItem> items = mGson.fromJson(result, new TypeToken<List<FaultCollectItem>>() {
                }.getType());
                if (mView != null) {
                    mView.faultCollectListView(items);
                }
            }
        });
    }
}
