/*
 * Describes one recommended course: start and end dates, grade and year as ints, minimum fee and
 * minimum lesson number as doubles, name, semester, subject, and a list of teacher avatar strings.
 * The class only stores values and checks none of them, including whether BeginOn comes before
 * EndOn.
 */
package com.soldador.base.entity;

import java.util.Date;
import java.util.List;

public class RecommendCourseEntity {
    private Date BeginOn;
    private Date EndOn;
    private int Grade;
    private double MinimumFee;
    /**
     * MinimumLessonNum is a double, not an int, so toString prints it with a decimal point, for
     * example 12.0 for twelve.
     */
    private double MinimumLessonNum;
    private String Name;
    private String Semester;
    private String Subject;
    private int Year;
    private List<String> TeacherAvatars;

    /**
     * Returns the stored Date itself, not a copy. Because Date is mutable, a caller that changes
     * it also changes this object; getEndOn and both date setters share the caller's Date in the
     * same way.
     */
    public Date getBeginOn() {
        return BeginOn;
    }

    public void setBeginOn(Date beginOn) {
        BeginOn = beginOn;
    }

    public Date getEndOn() {
        return EndOn;
    }

    public void setEndOn(Date endOn) {
        EndOn = endOn;
    }

    public int getGrade() {
        return Grade;
    }

    public void setGrade(int grade) {
        Grade = grade;
    }

    public double getMinimumFee() {
        return MinimumFee;
    }

    public void setMinimumFee(double minimumFee) {
        MinimumFee = minimumFee;
    }

    public double getMinimumLessonNum() {
        return MinimumLessonNum;
    }

    public void setMinimumLessonNum(double minimumLessonNum) {
        MinimumLessonNum = minimumLessonNum;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSemester() {
        return Semester;
    }

    public void setSemester(String semester) {
        Semester = semester;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public int getYear() {
        return Year;
    }

    public void setYear(int year) {
        Year = year;
    }

    public List<String> getTeacherAvatars() {
        return TeacherAvatars;
    }

    public void setTeacherAvatars(List<String> teacherAvatars) {
        TeacherAvatars = teacherAvatars;
    }

    @Override
    public String toString() {
        return "RecommendCourseEntity{" +
                "BeginOn=" + BeginOn +
                ", EndOn=" + EndOn +
                ", Grade=" + Grade +
                ", MinimumFee=" + MinimumFee +
                ", MinimumLessonNum=" + MinimumLessonNum +
                ", Name='" + Name + '\'' +
                ", Semester='" + Semester + '\'' +
                ", Subject='" + Subject + '\'' +
                ", Year=" + Year +
                ", TeacherAvatars=" + TeacherAvatars +
                '}';
    }
}
