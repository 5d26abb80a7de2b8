package com.soldador.base.entity;

/**
 * A lesson of the online lesson list.
 */
public class TolLessonDetailsEntity {
}
