// Stand-in for the Umeng push SDK's UTrack, a service that would call its maker's servers;
// only the callback interface the app uses is kept.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
