/*
 * Pairs a total coin figure with one page of coin records. The records sit in the static nested
 * GoldInfos class, which also carries the current page index and the page count.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * The coin history page: the total, and one page of coin records.
 */
public class GoldCoinPar {
    /**
     * Text, not a number, and not derived from the records in goldInfos.
     */
    private String totalGold;
    private GoldInfos goldInfos;

    public String getTotalGold() {
        return totalGold;
    }

    public void setTotalGold(String totalGold) {
        this.totalGold = totalGold;
    }

    public GoldInfos getGoldInfos() {
        return goldInfos;
    }

    public void setGoldInfos(GoldInfos goldInfos) {
        this.goldInfos = goldInfos;
    }

    /**
     * A static nested class, so an instance needs no enclosing GoldCoinPar and can be built on its
     * own.
     */
    public static class GoldInfos {
        private int currentPageIndex;
        private int totalPageCount;
        /**
         * Null until it is set. currentPageIndex and totalPageCount are plain ints that default to
         * 0 and are not checked against this list.
         */
        private List<GoldCoinItem> items;

        public int getCurrentPageIndex() {
            return currentPageIndex;
        }

        public void setCurrentPageIndex(int currentPageIndex) {
            this.currentPageIndex = currentPageIndex;
        }

        public int getTotalPageCount() {
            return totalPageCount;
        }

        public void setTotalPageCount(int totalPageCount) {
            this.totalPageCount = totalPageCount;
        }

        public List<GoldCoinItem> getItems() {
            return items;
        }

        public void setItems(List<GoldCoinItem> items) {
            this.items = items;
        }
    }
}
