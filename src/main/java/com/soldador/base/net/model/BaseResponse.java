/*
 * Gson fills the four capitalized fields straight from the JSON keys, so renaming a field breaks
 * parsing. The four-argument constructor builds an envelope in code. isSuccess and the two
 * getResponse methods expose the envelope through AdapterResponse.
 */
package com.soldador.base.net.model;

/**
 * The main server's envelope, read by Gson: {"ResultType":0,"Code":0,"Message":"...","AppendData":...}.
 * ResultType 0 is success; 2 means the login expired and 5 a business error whose Code says which.
 * The field names are the JSON keys.
 */
public class BaseResponse<T> implements AdapterResponse<T> {

    /**
     * Boxed Integer, so a missing key stays null, and isSuccess treats null as failure.
     */
    private Integer ResultType;
    private Integer Code;
    private String Message;
    private T AppendData;

    public BaseResponse() {
    }

    /**
     * The argument order differs from the field order: code comes last.
     */
    public BaseResponse(Integer resultType, String message, T appendData, Integer code) {
        ResultType = resultType;
        Message = message;
        AppendData = appendData;
        Code = code;
    }

    public Integer getResultType() {
        return ResultType;
    }

    public void setResultType(Integer resultType) {
        ResultType = resultType;
    }

    public Integer getCode() {
        return Code;
    }

    public void setCode(Integer code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public T getAppendData() {
        return AppendData;
    }

    public void setAppendData(T appendData) {
        AppendData = appendData;
    }

    @Override
    public boolean isSuccess() {
        // The null check comes first because unboxing a missing ResultType would throw. For
        // example, {"Message":"x"} gives false.
        return ResultType != null && ResultType == 0;
    }

    @Override
    public T getResponseData() {
        return AppendData;
    }

    @Override
    public String getResponseMessage() {
        return Message;
    }

    @Override
    public String toString() {
        return "BaseResponse{ResultType=" + ResultType + ", Code=" + Code + ", Message='" + Message
                + "', AppendData=" + AppendData + "}";
    }
}
