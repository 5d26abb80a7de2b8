/*
 * Holds one parsed server envelope; GSJsonCallback fills it through the setters and hands it out
 * as its result.
 */
package com.solvadex.net.callback;

/**
 * The envelope of a server answer: {"errorCode": "...", "message": "...", "status": 0, "body": {...}}.
 */
public class GSHttpResponse<T> {
    /**
     * Filled from "errorCode", or from "code" when that is empty; "" when neither is present.
     */
    private String code;
    private String message;
    /**
     * 0 when the answer has no "status".
     */
    private int status;
    /**
     * Stays null when the answer has no usable body or the body fails to convert.
     */
    private T body;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "GSHttpResponse{code='" + code + "', message='" + message + "', status=" + status
                + ", body=" + body + '}';
    }
}
