package com.soldador.base.entity;

/**
 * The lectures of a class.
 */
public class LectureListEntity {
}
