package com.soldador.base.entity;

/**
 * One coin record.
 */
public class GoldCoinItem {
}
