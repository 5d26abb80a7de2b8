package com.soldador.base.entity;

import java.io.Serializable;

/**
 * A teacher of a class in the cart or an order.
 */
public class GSShoppingTeacherClass implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
