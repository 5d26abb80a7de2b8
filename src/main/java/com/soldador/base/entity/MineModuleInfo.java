/*
 * Describes one block of the mine page: its title, whether a "more" link shows, where that link
 * leads with its parameters, how many items fit in a row, and its list of MineModuleActionInfo
 * items. The constructor sets every field at once and keeps the passed map and list as references
 * rather than copies, so changes to them afterwards show through the getters.
 */
package com.soldador.base.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One block of the "mine" page: its title, an optional "more" link and its action items.
 */
public class MineModuleInfo {
    private String moduleName;
    private boolean showMore;
    private String moreActionPath;
    private HashMap<String, Object> moreActionParam;
    /**
     * A plain int with no range check. Where rows are derived from it by rounding up the list size
     * divided by it, 7 items at 4 per row fill 2 rows, and a value of 0 would have to be handled
     * first.
     */
    private int rowItemCount;
    private ArrayList<MineModuleActionInfo> listItem;

    public MineModuleInfo(String moduleName, boolean showMore, String moreActionPath,
            HashMap<String, Object> moreActionParam, int rowItemCount,
            ArrayList<MineModuleActionInfo> listItem) {
        this.moduleName = moduleName;
        this.showMore = showMore;
        this.moreActionPath = moreActionPath;
        this.moreActionParam = moreActionParam;
        this.rowItemCount = rowItemCount;
        this.listItem = listItem;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Named getShowMore rather than isShowMore. The path and parameters for the "more" link are
     * kept whether or not it returns true.
     */
    public boolean getShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public String getMoreActionPath() {
        return moreActionPath;
    }

    public void setMoreActionPath(String moreActionPath) {
        this.moreActionPath = moreActionPath;
    }

    public HashMap<String, Object> getMoreActionParam() {
        return moreActionParam;
    }

    public void setMoreActionParam(HashMap<String, Object> moreActionParam) {
        this.moreActionParam = moreActionParam;
    }

    public int getRowItemCount() {
        return rowItemCount;
    }

    public void setRowItemCount(int rowItemCount) {
        this.rowItemCount = rowItemCount;
    }

    public ArrayList<MineModuleActionInfo> getListItem() {
        return listItem;
    }

    public void setListItem(ArrayList<MineModuleActionInfo> listItem) {
        this.listItem = listItem;
    }
}
