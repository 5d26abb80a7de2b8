/*
 * Groups the result of a refund calculation: two totals held as text, the reason options and the
 * class items, each read and written directly with no checks.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * The computed refund: amount and coins to return, the reasons to choose from and the classes.
 */
public class GSRetireCalcFee {
    /**
     * Both totals are strings, so a caller that adds or compares them must parse them first; they
     * are null until set.
     */
    private String totalAmount;
    private String totalGold;
    private List<FilterEntity> possibleReasons;
    private List<GSLessonsRecordItem> items;

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalGold() {
        return totalGold;
    }

    public void setTotalGold(String totalGold) {
        this.totalGold = totalGold;
    }

    public List<FilterEntity> getPossibleReasons() {
        return possibleReasons;
    }

    public void setPossibleReasons(List<FilterEntity> possibleReasons) {
        this.possibleReasons = possibleReasons;
    }

    public List<GSLessonsRecordItem> getItems() {
        return items;
    }

    public void setItems(List<GSLessonsRecordItem> items) {
        this.items = items;
    }
}
