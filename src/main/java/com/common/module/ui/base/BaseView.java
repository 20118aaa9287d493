package com.common.module.ui.base;

/**
 * What every screen that a presenter talks to can be told: a request failed.
 */
public interface BaseView {
    void errorView(String msg, int code, String url);
}
