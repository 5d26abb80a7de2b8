package com.soldador.base.entity;

/**
 * A course in the student's course list.
 */
public class CourseInfo {
}
