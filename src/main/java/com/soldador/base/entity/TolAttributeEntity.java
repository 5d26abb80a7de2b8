package com.soldador.base.entity;

/**
 * A grade or subject choice of the online lesson list.
 */
public class TolAttributeEntity {
}
