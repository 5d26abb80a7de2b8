/*
 * The lowercase fields match this server's keys for Gson. AdapterResponse lets generic helpers
 * read this envelope as they read BaseResponse, though it has no code field.
 */
package com.soldador.base.net.model;

/**
 * The passport server's envelope, read by Gson: {"resultType":200,"message":"...","appendData":...}.
 * resultType 200 is success. The field names are the JSON keys.
 */
public class DefaultResponse<T> implements AdapterResponse<T> {

    private Integer resultType;
    private String message;
    private T appendData;

    public Integer getResultType() {
        return resultType;
    }

    public void setResultType(Integer resultType) {
        this.resultType = resultType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getAppendData() {
        return appendData;
    }

    public void setAppendData(T appendData) {
        this.appendData = appendData;
    }

    @Override
    public boolean isSuccess() {
        // A missing resultType is null and counts as failure. Only 200 succeeds, so 0, which means
        // success for BaseResponse, fails here.
        return resultType != null && resultType == 200;
    }

    @Override
    public T getResponseData() {
        return appendData;
    }

    @Override
    public String getResponseMessage() {
        return message;
    }
}
