package com.soldador.base.entity;

/**
 * The salt used to hash the password before logging in.
 */
public class SaltEntity {
    private String salt;

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }
}
