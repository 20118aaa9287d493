package com.common.module.bean;

/**
 * A picked photo by its local path; an empty path is the add tile.
 */
public class PicBean {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
