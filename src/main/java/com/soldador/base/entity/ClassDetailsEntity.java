package com.soldador.base.entity;

/**
 * A class's details.
 */
public class ClassDetailsEntity {
}
