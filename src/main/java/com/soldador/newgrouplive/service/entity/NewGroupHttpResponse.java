/*
 * Holds the group live service's answer envelope, which NewLiveService reads. A code of "01"
 * passes data to onOK; any other code sends failCode and failMsg to onError.
 */
package com.soldador.newgrouplive.service.entity;

/**
 * The envelope of the group live service: code and msg, failCode and failMsg on failure, the
 * message id and the body.
 */
public class NewGroupHttpResponse<E> {
    /**
     * This is compared as a string with "01", and a null code counts as failure.
     */
    private String code;
    private String msg;
    /**
     * This is text. NewLiveService turns it into an int, and a missing or non-numeric value
     * becomes -1.
     */
    private String failCode;
    private String failMsg;
    private String messageId;
    private E data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFailCode() {
        return failCode;
    }

    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public E getData() {
        return data;
    }

    public void setData(E data) {
        this.data = data;
    }
}
