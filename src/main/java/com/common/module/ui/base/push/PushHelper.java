/*
 * Starts the push SDK in two steps and turns notification taps into a MainActivity launch. preInit
 * only hands over the key and channel; init starts the SDK with the message secret, then sets up
 * the PushAgent singleton with a tap handler and a registration callback that keeps the device
 * token in UserStore. isMainProcess is separate from both and tells whether the calling process
 * carries the package name.
 */
package com.common.module.ui.base.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.common.module.constants.KeyConstants;
import com.common.module.db.UserStore;
import com.common.module.ui.main.MainActivity;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UMessage;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;

/**
 * Sets up the push service: preInit at every start, init once the user has agreed to the privacy
 * policy, in the main process only. Tapping a notification opens the main screen with its type
 * in DATA and its id in DATA2, which the main screen routes.
 */
public class PushHelper {
    private static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    private static final String CHANNEL = "Umeng";

    /**
     * Gives only the key and channel, with no message secret and no device registration.
     */
    public static void preInit(Context context) {
        UMConfigure.preInit(context, APP_KEY, CHANNEL);
    }

    /**
     * Configures the PushAgent singleton in two steps: first the click handler, then registration,
     * whose success callback stores the token.
     */
    public static void init(Context context) {
        UMConfigure.init(context, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET);
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Bundle bundle = new Bundle();
                bundle.putString(KeyConstants.DATA, msg.extra.get("type"));
                bundle.putString(KeyConstants.DATA_2, msg.extra.get("id"));
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra(KeyConstants.BUNDLE, bundle);
                // This context need not be an Activity, and Android requires the new-task flag to
                // start an activity from outside an activity task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        pushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Each successful registration overwrites the stored token; a failure leaves the
                // earlier value in place.
                UserStore.getInstances().setUmengTokenValue(deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
            }
        });
    }

    /**
     * Finds this process's entry by pid and compares its name with the package name, which Android
     * gives the main process by default; for example, a process named "pkg:push" in package "pkg"
     * returns false. If the manager or its list is missing, or no entry matches the pid, the
     * answer is true.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
