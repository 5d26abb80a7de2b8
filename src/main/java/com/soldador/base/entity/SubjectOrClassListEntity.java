/*
 * Holds the filter lists for entering course selection: options as StudyItemEntity and student
 * classes; both are stored as given, with no copying or null checks.
 */
package com.soldador.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 跳转选课 获取筛选列表 返回实体类
 */
public class SubjectOrClassListEntity implements Serializable {
    /**
     * 学科和班级
     * Xueke : [{"Id":0,"Name":"字符串","IsChecked":true,"Code":0}]
     * StudentClass : [{"SubjectId":0,"ClassCode":"ClassCode","ClassName":"班级名称","GradeName":"年级名称"}]
     */

    private List<StudyItemEntity> Xueke;
    /**
     * Java serialization of this object also needs every element of both lists to be serializable;
     * StudyItemEntity elements already are.
     */
    private List<MineTaskClassEntity> StudentClass;

    public List<StudyItemEntity> getXueke() {
        return Xueke;
    }

    public void setXueke(List<StudyItemEntity> xueke) {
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
        return "SubjectOrClassListEntity{" +
                "Xueke=" + Xueke +
                ", StudentClass=" + StudentClass +
                '}';
    }
}
