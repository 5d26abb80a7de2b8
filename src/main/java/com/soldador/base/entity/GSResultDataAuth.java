package com.soldador.base.entity;

/**
 * The passport server's envelope as parsed by fastjson in GSRemoteDataAuthUtil:
 * {"resultType":"200","appendData":...}. resultType "200" is success and "1008" a lost login.
 * appendData is kept as its JSON text and parsed by the caller into GSData.
 */
public class GSResultDataAuth<T> {

    private String resultType;
    private String appendData;
    private T GSData;

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getAppendData() {
        return appendData;
    }

    public void setAppendData(String appendData) {
        this.appendData = appendData;
    }

    public T getGSData() {
        return GSData;
    }

    public void setGSData(T GSData) {
        this.GSData = GSData;
    }
}
