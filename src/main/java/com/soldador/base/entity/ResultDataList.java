/*
 * Narrows ResultData to a list payload, and its reads never return null.
 */
package com.soldador.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * ResultData的迭代版
 */
public class ResultDataList<T> extends ResultData<List<T>> {

    private static final long serialVersionUID = 1L;

    public ResultDataList() {
    }

    public ResultDataList(Integer resultCode, String resultMsg, List<T> data) {
        super(resultCode, resultMsg, data);
    }

    @Override
    public List<T> getData() {
        // When the stored list is null, a new empty ArrayList is returned but not stored. Items
        // added to it are lost, and each such call gives a fresh list.
        List<T> listData = super.getData();
        if (listData == null) {
            listData = new ArrayList<T>();
        }
        return listData;
    }

}
