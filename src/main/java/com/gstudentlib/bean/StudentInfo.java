package com.gstudentlib.bean;

/**
 * The student shown to customer service.
 */
public class StudentInfo {
}
