/*
 * Both queries build a GET request, add each filter only when it is non-null, and turn the reply
 * into a list that is never null through the shared parse helper. Only queryRegionalManagers also
 * stores that list in MMKV under REGIONAL_MANAGERS, wrapped in a RegionalManagersBean, before
 * handing it on. The worker list is passed straight through.
 */
package com.common.module.ui.workbench.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.request.GetRequest;

import com.common.module.bean.order.RegionalManagers;
import com.common.module.bean.order.RegionalManagersBean;
import com.common.module.constants.KeyConstants;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.workbench.contact.RegionalManagersContact;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the regional managers (kept in MMKV for the customer search) and the maintenance workers
 * of a region; both arrive at queryRegionalManagersView.
 */
public class RegionalManagersPresenter extends BasePresenter<RegionalManagersContact.View> implements RegionalManagersContact.Presenter {

    public RegionalManagersPresenter(RegionalManagersContact.View view) {
        super(view);
    }

    @Override
    public void queryRegionalManagers(Integer type) {
        setFinishRelease(false);
        GetRequest request = RxNet.doGet(Api.API_REGIONAL_MANAGERS)
                .cacheMode("NOCache");
        // A null type leaves the parameter off the request entirely instead of sending an empty
        // value.
        if (type != null) {
            request.params("type", type);
        }
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                List<RegionalManagers> managers = parse(json);
                // The cache is written before the view is told, so anything reading MMKV from the
                // callback onward sees this list. An empty reply stores an empty list, replacing
                // whatever was kept before.
                MMKV.defaultMMKV().encode(KeyConstants.REGIONAL_MANAGERS, new RegionalManagersBean(managers));
                if (mView != null) {
                    mView.queryRegionalManagersView(managers);
                }
            }
        });
    }

    @Override
    public void queryMaintenancePersonnels(Integer regionCode, Integer personType) {
        setFinishRelease(false);
        GetRequest request = RxNet.doGet(Api.API_MAINTENANCE_PERSONELS)
                .cacheMode("NOCache");
        // regionCode and personType are each sent only when set, so passing both as null sends the
        // request with no filter parameters.
        if (regionCode != null) {
            request.params("regionCode", regionCode);
        }
        if (personType != null) {
            request.params("personType", personType);
        }
        doGetWithToken(request, new HttpCallBack() {
            @Override
            protected void onSuccess(String json, String url) {
                if (!TextUtils.isEmpty(json) && "-1".equals(json)) {
                    return;
                }
                // This list is not cached, so the MMKV entry still holds the last manager list.
                if (mView != null) {
                    mView.queryRegionalManagersView(parse(json));
                }
            }
        });
    }

    private List<RegionalManagers> parse(String json) {
        List<RegionalManagers> list = mGson.fromJson(json, new TypeToken<List<RegionalManagers>>() {
        }.getType());
        // Gson returns null for a null or empty body, and that case becomes an empty ArrayList, so
        // both callbacks always pass a list.
        return list == null ? new ArrayList<>() : list;
    }
}
