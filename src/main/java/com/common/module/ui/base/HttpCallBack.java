package com.common.module.ui.base;

/**
 * Receives a successful answer: result is the envelope's data as text (JSON, or a bare value such
 * as true or 0, or "" when there is none), url is the request path.
 */
public abstract class HttpCallBack {

    protected abstract void onSuccess(String result, String url);
}
