package com.soldador.base.entity;

/**
 * Envelope for GSRemoteDataUtil.parse2, which parses AppendData into Data whatever the result
 * code. AppendData is kept as its JSON text.
 */
public class GSResultBaseData<T> {

    private String AppendData;
    private T Data;

    public String getAppendData() {
        return AppendData;
    }

    public void setAppendData(String appendData) {
        AppendData = appendData;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
