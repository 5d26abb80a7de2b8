/*
 * Describes one subject option with a code, an id, a name and a checked flag; it only keeps values
 * set through its setters and reports them in toString.
 */
package com.soldador.base.entity;

import java.io.Serializable;

/**
 * 学科实体类
 */

public class SubjectEntity implements Serializable {

    /**
     * Code : 0
     * Name : 字符串
     * IsChecked : true
     */

    private int Code;
    private String Name;
    private boolean IsChecked;
    /**
     * An int, so a value that was never set reads as 0.
     */
    private int Id;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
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

    public void setIsChecked(boolean isChecked) {
        IsChecked = isChecked;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * Prints Code, Id, Name, IsChecked, an order that differs from the field declarations.
     */
    @Override
    public String toString() {
        return "SubjectEntity{" +
                "Code=" + Code +
                ", Id=" + Id +
                ", Name='" + Name + '\'' +
                ", IsChecked=" + IsChecked +
                '}';
    }
}
