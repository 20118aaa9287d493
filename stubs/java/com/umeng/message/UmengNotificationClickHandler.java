// Stand-in for the Umeng push SDK's notification click handler: the app overrides what a tap on
// a push notification does.
package com.umeng.message;

import android.content.Context;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
