package com.soldador.base.net.model;

/**
 * What every response envelope offers to generic request helpers, whatever the server's own
 * field names: whether the call succeeded, its payload and its message.
 */
public interface AdapterResponse<T> {

    boolean isSuccess();

    T getResponseData();

    String getResponseMessage();
}
