// Stand-in for the Umeng push SDK's PushAgent, a push service that would call its maker's
// servers; it keeps aliases in memory and answers callbacks at once, with no network.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushRegisterCallback;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Map<String, Set<String>> aliases = new HashMap<>();
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack cb) {
        synchronized (aliases) {
            Set<String> set = aliases.get(type);
            if (set == null) {
                set = new LinkedHashSet<>();
                aliases.put(type, set);
            }
            set.add(alias);
        }
        if (cb != null) {
            cb.onMessage(true, "");
        }
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack cb) {
        synchronized (aliases) {
            Set<String> set = aliases.get(type);
            if (set != null) {
                set.remove(alias);
            }
        }
        if (cb != null) {
            cb.onMessage(true, "");
        }
    }

    public void register(UPushRegisterCallback cb) {
        if (cb != null) {
            cb.onSuccess(UUID.randomUUID().toString());
        }
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /**
     * What the push service does when the user taps one of its notifications.
     */
    public void onNotificationClicked(Context context, UMessage msg) {
        if (notificationClickHandler != null) {
            notificationClickHandler.dealWithCustomAction(context, msg);
        }
    }
}
