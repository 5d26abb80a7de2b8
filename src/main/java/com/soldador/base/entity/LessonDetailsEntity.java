package com.soldador.base.entity;

/**
 * A lesson's details.
 */
public class LessonDetailsEntity {
}
