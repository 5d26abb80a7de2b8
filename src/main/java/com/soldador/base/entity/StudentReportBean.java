package com.soldador.base.entity;

import java.util.List;

/**
 * One page of the study report.
 */
public class StudentReportBean {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
