package com.soldador.base.entity;

/**
 * A free live lesson in a list.
 */
public class FreeLessonListEntity {
}
