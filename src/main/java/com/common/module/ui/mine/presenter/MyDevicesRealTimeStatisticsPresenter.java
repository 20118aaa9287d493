/*
 * Requests device real-time statistics with a token-carrying GET that skips the cache. The JSON
 * reply is parsed with Gson into a MyDeviceRealTimeStatisticsBean and handed to the view. A "-1"
 * reply is dropped before parsing.
 */
package com.common.module.ui.mine.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;

import com.common.module.bean.devices.MyDeviceRealTimeStatisticsBean;
import com.common.module.net.Api;
import com.common.module.ui.base.BasePresenter;
import com.common.module.ui.base.HttpCallBack;
import com.common.module.ui.mine.contact.MyDevicesRealTimeStatisticsContact;

/**
 * 我的设备实时数据
 */
public class MyDevicesRealTimeStatisticsPresenter extends BasePresenter<MyDevicesRealTimeStatisticsContact.View> implements MyDevicesRealTimeStatisticsContact.Presenter {

    public MyDevicesRealTimeStatisticsPresenter(MyDevicesRealTimeStatisticsContact.View view) {
        super(view);
    }


    @Override
    public void myDevicesRealTimeStatistics() {
        setFinishRelease(false);
        doGetWithToken(RxNet.doGet(Api.API_MY_DEVICES_REALTIME_STATISTICS)
                .cacheMode("NOCache")
                ,new HttpCallBack() {

            @Override
            protected void onSuccess(String result, String url) {
                // Returning here means the view receives no statistics and no callback for a "-1"
                // reply.
                if (!TextUtils.isEmpty(result) && "-1".equals(result)) {
                    return;
                }
                // The whole reply must be a JSON object matching the bean; malformed JSON makes
                // Gson throw here, inside the success callback.
                MyDeviceRealTimeStatisticsBean myDeviceRealTimeStatisticsBean = mGson.fromJson(result, MyDeviceRealTimeStatisticsBean.class);
                // Checked because the reply can arrive after the view has been detached.
                if(mView != null){
                    mView.myDevicesRealTimeStatisticsView(myDeviceRealTimeStatisticsBean);
                }
            }
        });
    }
}
