package com.soldador.base.net.model;

/**
 * Why a request failed: the envelope's ResultType and Code as the server sent them (5 marks a
 * business error whose Code says which one), or resultType -1 for a local failure such as no
 * network, plus the message to show.
 */
public class ErrorEntity {
    private Integer resultType;
    private Integer code;
    private String message;

    public ErrorEntity(Integer resultType, Integer code, String message) {
        this.resultType = resultType;
        this.code = code;
        this.message = message;
    }

    public Integer getResultType() {
        return resultType;
    }

    public void setResultType(Integer resultType) {
        this.resultType = resultType;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorEntity{resultType=" + resultType + ", code=" + code + ", message='" + message + "'}";
    }
}
