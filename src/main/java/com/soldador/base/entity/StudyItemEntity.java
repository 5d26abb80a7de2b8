/*
 * One selectable option with an id, a code, a display name and a checked flag; it only stores
 * values set through its accessors.
 */
package com.soldador.base.entity;

import java.io.Serializable;

/**
 * 小初高选课筛选 返回的实体类
 */

public class StudyItemEntity implements Serializable {
    /**
     * Id : 0
     * Name : 字符串
     * IsChecked : true
     * Code : 0
     */

    private int Id;
    private String Name; //名称
    /**
     * The accessors are named isChecked and setChecked, so bean-style tools see a property called
     * checked, not IsChecked.
     */
    private boolean IsChecked;//是否选中 false 没有 true 选中
    private int Code;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isChecked() {
        return IsChecked;
    }

    public void setChecked(boolean checked) {
        IsChecked = checked;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    @Override
    public String toString() {
        // Name is wrapped in single quotes, so a null Name prints as 'null'.
        return "StudyItemEntity{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", IsChecked=" + IsChecked +
                ", Code=" + Code +
                '}';
    }
}
