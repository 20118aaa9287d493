package com.common.module.bean.faultalarm;

/**
 * The probable cause of a fault or alarm and how to solve it.
 */
public class FaultAlarmSolution {
    private String probableCause;
    private String solution;

    public String getProbableCause() {
        return probableCause;
    }

    public String getSolution() {
        return solution;
    }
}
