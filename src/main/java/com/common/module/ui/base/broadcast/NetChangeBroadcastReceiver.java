/*
 * On each connectivity broadcast, stores in UserStore whether the current network type name is
 * "unknown", which is taken to mean no network.
 */
package com.common.module.ui.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.module.db.UserStore;

import cn.velrovo.rxnet.utils.NetWorkUtils;

/**
 * Notes whether the network is gone when connectivity changes.
 */
public class NetChangeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UserStore.getInstances().setNoNetworkType("unknown".equals(NetWorkUtils.getNetworkTypeName(context)));
    }
}
