package com.soldador.base.entity;

/**
 * A teacher of a class in the shopping cart.
 */
public class GSShoppingTeachers {
}
