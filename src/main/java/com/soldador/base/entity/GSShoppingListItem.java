package com.soldador.base.entity;

/**
 * An item of the shopping cart.
 */
public class GSShoppingListItem {
}
