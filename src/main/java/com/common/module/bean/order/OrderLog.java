/*
 * Holds one log step with its action, operator, remark and time, plus a nested AttrsMap for extra
 * attributes, which here is only the image string.
 */
package com.common.module.bean.order;

/**
 * One step of an order's operation log; attrsMap.imgs holds the step's photo URLs, comma-separated.
 */
public class OrderLog {
    private String operate;
    private String operatorName;
    private String remark;
    private long time;
    private AttrsMap attrsMap;

    public String getOperate() {
        return operate;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getRemark() {
        return remark;
    }

    public long getTime() {
        return time;
    }

    /**
     * Not initialised here, so it may be null when a step has no attributes; check it before
     * calling getImgs.
     */
    public AttrsMap getAttrsMap() {
        return attrsMap;
    }

    public static class AttrsMap {
        private String imgs;

        public String getImgs() {
            return imgs;
        }
    }
}
