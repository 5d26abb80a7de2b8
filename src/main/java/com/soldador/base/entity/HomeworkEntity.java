package com.soldador.base.entity;

/**
 * A homework detail.
 */
public class HomeworkEntity {
}
