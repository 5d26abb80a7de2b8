package com.soldador.base.entity;

/**
 * A lesson's tasks.
 */
public class LessonTaskListEntity {
}
