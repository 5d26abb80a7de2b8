/*
 * Holds a three-field answer about make-up work: a presence flag, a status code and a type code;
 * values are only stored and returned.
 */
package com.soldador.base.entity;

import java.io.Serializable;

/**
 * 是否补课
 */

public class TaskReplenishEntity implements Serializable {
    /**
     * Has : true
     * Status : 1
     * Type : 1 作业批次 2 学情检测
     */

    private boolean Has;
    /**
     * Both codes are ints, so one never set reads 0, which is neither listed Type.
     */
    private int Status;
    private int Type;

    public boolean isHas() {
        return Has;
    }

    public void setHas(boolean has) {
        Has = has;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    @Override
    public String toString() {
        return "TaskReplenishEntity{" +
                "Has=" + Has +
                ", Status=" + Status +
                ", Type=" + Type +
                '}';
    }
}
