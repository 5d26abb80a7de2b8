package com.soldador.base.web.entity;

/**
 * The label advertisement reply, which comes without the usual envelope.
 */
public class AdvertisePackEntity<T> {
}
