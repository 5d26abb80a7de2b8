package com.soldador.base.entity;

import java.util.List;

/**
 * The result of signing up for a class: whether it worked, the text to show, and the classes
 * already reserved that could be swapped for this one.
 */
public class GSPreAC {
    private boolean successed;
    private String toastText;
    private List<GSCourse> reservedItems;

    public boolean isSuccessed() {
        return successed;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }

    public String getToastText() {
        return toastText;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }

    public List<GSCourse> getReservedItems() {
        return reservedItems;
    }

    public void setReservedItems(List<GSCourse> reservedItems) {
        this.reservedItems = reservedItems;
    }
}
