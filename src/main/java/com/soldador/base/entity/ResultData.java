package com.soldador.base.entity;

import java.io.Serializable;

/**
 * A result code, its message and the data that came with it.
 */
public class ResultData<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer resultCode;
    private String resultMsg;
    private T data;

    public ResultData() {
    }

    public ResultData(Integer resultCode, String resultMsg, T data) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
