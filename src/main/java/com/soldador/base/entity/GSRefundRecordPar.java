/*
 * Pairs an application id with its refund records; both accessors pass the stored references
 * straight through, and items stays null until setItems is called.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * The refund records of one application.
 */
public class GSRefundRecordPar {
    private String applyId;
    private List<GSRefund> items;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public List<GSRefund> getItems() {
        return items;
    }

    public void setItems(List<GSRefund> items) {
        this.items = items;
    }
}
