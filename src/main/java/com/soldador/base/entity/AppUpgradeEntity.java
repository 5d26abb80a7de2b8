package com.soldador.base.entity;

/**
 * Information about an available app update.
 */
public class AppUpgradeEntity {
}
