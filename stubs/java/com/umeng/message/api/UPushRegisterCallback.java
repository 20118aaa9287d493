// Stand-in for the Umeng push SDK's register callback, a service that would call its
// maker's servers; only the interface is kept.
package com.umeng.message.api;

public interface UPushRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
