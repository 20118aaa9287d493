package cn.velrovo.rxnet.callback;

/**
 * Told how much of an upload has been written.
 */
public interface ProgressCallBack {
    void onProgress(long written, long total, boolean done);
}
