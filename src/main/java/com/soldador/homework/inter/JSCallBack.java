package com.soldador.homework.inter;

/**
 * Calls into the homework web page: runs the page's JavaScript function {@code key} with the
 * data as JSON arguments.
 */
public interface JSCallBack {

    void invoke(String key, Object data);

    void invoke(String key, Object... data);
}
