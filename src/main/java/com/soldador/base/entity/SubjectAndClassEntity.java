/*
 * Pairs a list of subjects with a list of student classes for a filter screen; both lists are kept
 * as the given references and stay null until set.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * 筛选学科 和 班级实体类
 */
public class SubjectAndClassEntity {
    /**
     * 学科和班级
     * Xueke : [{"Code":0,"Id":0,"Name":"字符串","IsChecked":true}]
     * StudentClass : [{"SubjectId":0,"ClassCode":"","ClassName":"学生班级"}]
     */

    private List<SubjectEntity> Xueke;
    /**
     * This class does not implement Serializable, so it cannot go through Java serialization the
     * way several sibling entities can.
     */
    private List<MineTaskClassEntity> StudentClass;

    public List<SubjectEntity> getXueke() {
        return Xueke;
    }

    public void setXueke(List<SubjectEntity> xueke) {
        Xueke = xueke;
    }

    public List<MineTaskClassEntity> getStudentClass() {
        return StudentClass;
    }

    public void setStudentClass(List<MineTaskClassEntity> studentClass) {
        StudentClass = studentClass;
    }

    @Override
    public String toString() {
        return "AllTaskXueKeAndClassEntity{" +
                "Xueke=" + Xueke +
                ", StudentClass=" + StudentClass +
                '}';
    }
}
