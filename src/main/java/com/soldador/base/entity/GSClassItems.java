package com.soldador.base.entity;

/**
 * A class in a page of classes.
 */
public class GSClassItems {
}
