package com.soldador.base.entity;

/**
 * A homework's exercises.
 */
public class HomeworkDetailEntity {
}
