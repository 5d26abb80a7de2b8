package com.soldador.base.entity;

/**
 * A free live lesson's details.
 */
public class FreeLessonDetailEntity {
}
