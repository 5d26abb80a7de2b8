/*
 * Holds the axx platform's answer envelope. A JSON parser fills it through the setters, and
 * appendData carries the typed body E.
 */
package com.soldador.newgrouplive.service.entity;

/**
 * The envelope of the axx platform: {"success":..,"resultType":"..","message":"..","appendData":..}.
 */
public class MsPlusHttpResponse<E> {
    /**
     * This is a primitive, so an answer without the field reads as false.
     */
    private boolean success;
    private String resultType;
    private String message;
    /**
     * The body's type comes from E, which is chosen by whoever parses the answer.
     */
    private E appendData;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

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

    public E getAppendData() {
        return appendData;
    }

    public void setAppendData(E appendData) {
        this.appendData = appendData;
    }
}
