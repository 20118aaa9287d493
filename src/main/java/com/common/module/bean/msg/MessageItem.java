package com.common.module.bean.msg;

/**
 * One message of the user's message centre; time in epoch milliseconds.
 */
public class MessageItem {
    private String id;
    private String title;
    private String content;
    private String type;
    private long time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
