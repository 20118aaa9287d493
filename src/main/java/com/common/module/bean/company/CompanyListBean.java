package com.common.module.bean.company;

import java.util.List;

/**
 * One page of the company search and how many companies match in all.
 */
public class CompanyListBean {
    private int pageNo;
    private int totalCount;
    private List<Company> data;

    public int getPageNo() {
        return pageNo;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Company> getData() {
        return data;
    }
}
