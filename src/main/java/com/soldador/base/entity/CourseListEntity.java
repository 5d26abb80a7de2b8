package com.soldador.base.entity;

import java.io.Serializable;

/**
 * The class list part of a study page result.
 */
public class CourseListEntity implements Serializable {
}
