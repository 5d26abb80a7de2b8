package com.soldador.base.entity;

import java.util.List;

/**
 * The followed classes, split into those still open and those no longer available.
 */
public class GSMyFollowWebGroup {
    private List<GSMyFollowCourse> items;
    private List<GSMyFollowCourse> invalidItems;

    public List<GSMyFollowCourse> getItems() {
        return items;
    }

    public void setItems(List<GSMyFollowCourse> items) {
        this.items = items;
    }

    public List<GSMyFollowCourse> getInvalidItems() {
        return invalidItems;
    }

    public void setInvalidItems(List<GSMyFollowCourse> invalidItems) {
        this.invalidItems = invalidItems;
    }
}
