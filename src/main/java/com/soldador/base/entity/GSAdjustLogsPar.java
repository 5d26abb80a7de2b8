/*
 * Wraps a student's lesson adjustment entries in one list, which is stored and handed back as the
 * same reference.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * The student's lesson adjustments.
 */
public class GSAdjustLogsPar {
    private List<GSAdjustLogsItems> items;

    public List<GSAdjustLogsItems> getItems() {
        return items;
    }

    public void setItems(List<GSAdjustLogsItems> items) {
        this.items = items;
    }
}
