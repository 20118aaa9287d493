/*
 * Carries an event code with up to four named values or an array. Each constructor fills only its
 * own fields, and the rest stay null.
 */
package com.common.module.ui.base;

/**
 * The EventBus message: an event code and the values that come with it.
 */
public class BaseEvent {
    public int eventCode;
    public Object data;
    public Object data1;
    public Object data2;
    public Object data3;
    public Object[] dataArray;

    public BaseEvent(int eventCode) {
        this.eventCode = eventCode;
    }

    public BaseEvent(Object data, int eventCode) {
        this.data = data;
        this.eventCode = eventCode;
    }

    /**
     * Java prefers boxing to varargs when choosing an overload, so new BaseEvent(3, 4) uses
     * (Object, int): data is 3, eventCode is 4, and dataArray stays null.
     */
    public BaseEvent(int eventCode, Object... dataArray) {
        this.eventCode = eventCode;
        this.dataArray = dataArray;
    }

    public BaseEvent(Object data, Object data1, int eventCode) {
        this.data = data;
        this.data1 = data1;
        this.eventCode = eventCode;
    }

    public BaseEvent(Object data, Object data1, Object data2, Object data3, int eventCode) {
        this(data, data1, eventCode);
        this.data2 = data2;
        this.data3 = data3;
    }
}
