/*
 * Holds a refreshed pair of passport tokens, a token and its refresh token, as strings that stay
 * null until set.
 */
package com.soldador.base.entity;

/**
 * Refreshed passport tokens.
 */
public class GSAuthToken {
    private String pToken;
    private String pRefreshToken;

    public String getpToken() {
        return pToken;
    }

    public void setpToken(String pToken) {
        this.pToken = pToken;
    }

    public String getpRefreshToken() {
        return pRefreshToken;
    }

    public void setpRefreshToken(String pRefreshToken) {
        this.pRefreshToken = pRefreshToken;
    }
}
