package com.soldador.studycenter.data;

/**
 * The envelope of the study centre's services: status (the code), the message, failCode and
 * failMsg on failure, and the body.
 */
public class HttpResponseParse<E> {
    private String status;
    private String comparableMsg;
    private String failCode;
    private String failMsg;
    private E body;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setComparableMsg(String comparableMsg) {
        this.comparableMsg = comparableMsg;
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

    public E getBody() {
        return body;
    }

    public void setBody(E body) {
        this.body = body;
    }
}
