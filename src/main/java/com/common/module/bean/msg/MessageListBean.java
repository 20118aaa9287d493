package com.common.module.bean.msg;

import java.util.List;

/**
 * One page of messages and how many there are in all.
 */
public class MessageListBean {
    private int pageNo;
    private int totalCount;
    private List<MessageItem> data;

    public int getPageNo() {
        return pageNo;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<MessageItem> getData() {
        return data;
    }
}
