/*
 * Links a student code and a class code to a student type name, all held as Strings with plain
 * getters and setters.
 */
package com.soldador.base.entity;

/**
 * The student type (new, old, ...) of a student in a class.
 */
public class StudentTypesItemData {
    private String studentCode;
    private String classCode;
    /**
     * Only a display name is kept, with no type code, so any comparison has to use the text.
     */
    private String studentTypeName;

    public String getStudentCode() {
        return studentCode;
    }

    public void setStudentCode(String studentCode) {
        this.studentCode = studentCode;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getStudentTypeName() {
        return studentTypeName;
    }

    public void setStudentTypeName(String studentTypeName) {
        this.studentTypeName = studentTypeName;
    }
}
