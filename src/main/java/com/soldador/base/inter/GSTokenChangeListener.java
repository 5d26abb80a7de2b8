package com.soldador.base.inter;

/**
 * Receives the previous token first, then the changed value.
 */
public  interface GSTokenChangeListener {

    /**
     * 当监听到Token变化的时候
     * @param oldToken
     * @param tokenToken
     */
    void tokenChange(String oldToken, String tokenToken);
}
