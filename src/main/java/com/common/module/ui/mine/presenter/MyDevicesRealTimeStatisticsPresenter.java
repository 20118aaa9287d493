package com.common.module.ui.mine.presenter;

import android.text.TextUtils;

import cn.velrovo.rxnet.RxNet;

import com.common.module.bean.devices.MyDeviceRealTimeStatisticsBean;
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
        // Turns off the base presenter's finish-release behaviour for this request.
        setFinishRelease(false);
        doGetWithToken(RxNet.doGet("device/v1/self/myDevicesRealTimeStatistics")
                .cacheMode("NOCache")
                ,new HttpCallBack() {

            @Override
            protected void onSuccess(String t, String t1) {
                // A "-1" body means no data, so nothing is parsed and the view is not told.
                if (!TextUtils.isEmpty(t) && "-1".equals(t)) {
                    return;
                }
                // The bean may be null if the body is empty.
                MyDeviceRealTimeStatisticsBean myDeviceRealTimeStatisticsBean = mGson.fromJson(t, MyDeviceRealTimeStatisticsBean.class);
                // The view may already be detached when the response arrives.
                if(mView != null){
                    mView.myDevicesRealTimeStatisticsView(myDeviceRealTimeStatisticsBean);
                }
            }
        });
    }
}
