/*
 * Holds one page of WalletInfo records beside the total page count, each set and read back
 * unchanged through plain accessors.
 */
package com.soldador.base.entity;

import java.util.ArrayList;

/**
 * One page of wallet records.
 */
public class WalletItemInfo {
    /**
     * Counts the pages of the whole record list, not the items on this page.
     */
    private int totalPageCount;
    private ArrayList<WalletInfo> items;

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public ArrayList<WalletInfo> getItems() {
        return items;
    }

    public void setItems(ArrayList<WalletInfo> items) {
        this.items = items;
    }
}
