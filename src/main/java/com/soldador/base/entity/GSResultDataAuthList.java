package com.soldador.base.entity;

import java.util.List;

/**
 * The passport server's envelope for list replies: {"resultType":"200","message":"...",
 * "appendData":[...]}. appendData is kept as its JSON text and parsed by the caller into
 * ListData. Status is set only on a page built locally from an HTML error body.
 */
public class GSResultDataAuthList<T> {

    private String resultType;
    private String message;
    private String appendData;
    private int status;
    private List<T> ListData;

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAppendData() {
        return appendData;
    }

    public void setAppendData(String appendData) {
        this.appendData = appendData;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<T> getListData() {
        return ListData;
    }

    public void setListData(List<T> listData) {
        ListData = listData;
    }
}
