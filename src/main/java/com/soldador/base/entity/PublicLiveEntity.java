/*
 * Holds one student's data for a lesson as plain strings: ids for the student, class, class type,
 * lesson and institution, names, a gold count and extra data. It only stores and returns values;
 * no setter checks or converts its input, and every field is null until set.
 */
package com.soldador.base.entity;

public class PublicLiveEntity {
    private String studentId;
    private String studentName;
    private String classId;
    private String classTypeId;
    private String lessonId;
    private String extData;
    /**
     * From here on the fields start with a capital letter and the ones above do not, but the
     * getters and setters still use camel case, so getInstitutionId reads InstitutionId.
     */
    private String InstitutionId;
    private String LessonName;
    private String ClassName;
    private String GoldCount;
    private String StudentIdInteger;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(String classTypeId) {
        this.classTypeId = classTypeId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public String getInstitutionId() {
        return InstitutionId;
    }

    public void setInstitutionId(String institutionId) {
        // No this. is needed here because the parameter institutionId differs from the field
        // InstitutionId in the case of its first letter. The setters for LessonName, GoldCount,
        // ClassName and StudentIdInteger work the same way.
        InstitutionId = institutionId;
    }

    public String getLessonName() {
        return LessonName;
    }

    public void setLessonName(String lessonName) {
        LessonName = lessonName;
    }

    @Override
    public String toString() {
        // Builds a one-line text of all eleven fields. A null value shows as 'null' in quotes,
        // except extData, which is printed without quotes.
        return "PublicLiveEntity{" +
                "studentId='" + studentId + '\'' +
                ", studentName='" + studentName + '\'' +
                ", classId='" + classId + '\'' +
                ", classTypeId='" + classTypeId + '\'' +
                ", lessonId='" + lessonId + '\'' +
                ", extData=" + extData +
                ", InstitutionId='" + InstitutionId + '\'' +
                ", LessonName='" + LessonName + '\'' +
                ", ClassName='" + ClassName + '\'' +
                ", GoldCount='" + GoldCount + '\'' +
                ", StudentIdInteger='" + StudentIdInteger + '\'' +
                '}';
    }

    public String getGoldCount() {
        return GoldCount;
    }

    public void setGoldCount(String goldCount) {
        GoldCount = goldCount;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getStudentIdInteger() {
        return StudentIdInteger;
    }

    public void setStudentIdInteger(String studentIdInteger) {
        StudentIdInteger = studentIdInteger;
    }
}
