package com.soldador.base.web.entity;

/**
 * A label advertisement.
 */
public class AdvertiseEntity {
}
