package com.soldador.base.entity;

/**
 * A lesson on the class schedule of one day.
 */
public class ClassScheduleEntity {
}
