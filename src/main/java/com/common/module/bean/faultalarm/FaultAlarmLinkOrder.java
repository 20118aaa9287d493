package com.common.module.bean.faultalarm;

/**
 * A fault (relationType 1) or alarm linked to a work order.
 */
public class FaultAlarmLinkOrder {
    private String relationId;
    private int relationType;

    public String getRelationId() {
        return relationId;
    }

    public int getRelationType() {
        return relationType;
    }
}
