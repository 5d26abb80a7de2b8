package com.soldador.base.entity;

/**
 * The main server's envelope as parsed by fastjson in GSRemoteDataUtil:
 * {"ResultType":"0","Message":"...","AppendData":...}. ResultType "0" is success. AppendData is
 * kept as its JSON text and parsed by the caller into GSData.
 */
public class GSResultData<T> {

    private String ResultType;
    private String Message;
    private String AppendData;
    private T GSData;

    public String getResultType() {
        return ResultType;
    }

    public void setResultType(String resultType) {
        ResultType = resultType;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getAppendData() {
        return AppendData;
    }

    public void setAppendData(String appendData) {
        AppendData = appendData;
    }

    public T getGSData() {
        return GSData;
    }

    public void setGSData(T GSData) {
        this.GSData = GSData;
    }
}
