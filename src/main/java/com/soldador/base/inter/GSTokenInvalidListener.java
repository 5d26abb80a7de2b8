package com.soldador.base.inter;

/**
 * Told when a server answer says the login has expired (ResultType 2).
 */
public interface GSTokenInvalidListener {
    void tokenInvalid();
}
