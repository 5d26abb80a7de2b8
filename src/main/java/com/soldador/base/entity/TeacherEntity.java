/*
 * Describes a teacher entry for lists and selection: code, name, a NameQuanPin string and a
 * FirstLetter string, pictures, role, kind, intro, grade and subject lists, a selection flag and a
 * sort letter. Getters and setters only store and return values, and setters keep the given
 * references. toString reports just Code, Name, HeadPic and Role, so the other fields don't appear
 * in its text.
 */
package com.soldador.base.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * TeacherEntity
 */
public class TeacherEntity implements Serializable{

    public String getNameQuanPin() {
        return NameQuanPin;
    }

    public void setNameQuanPin(String nameQuanPin) {
        NameQuanPin = nameQuanPin;
    }

    /**
     * Returned lists are the stored objects, so edits through a getter change this entity.
     */
    private ArrayList<String> Icons;
    private ArrayList<String> Grades;
    private ArrayList<String> Subjects;

    private String NameQuanPin;

    public String getFirstLetter() {
        return FirstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        FirstLetter = firstLetter;
    }

    private String FirstLetter;

    private String Code;
    private String Name;
    /**
     * HeadPic and Avatar are separate fields; setHeadPic writes only HeadPic, even though its
     * parameter is called avatar.
     */
    private String HeadPic;
    private String Role;

    private String Avatar;
    private String Intro;
    private String Kind;

    /**
     * The field is named isSelected, but its accessors are isSelected and setSelected, so
     * bean-style tools see a property called selected. It is primitive, so a new entity starts
     * unselected.
     */
    private boolean isSelected;

    /**
     * sort_letter and FirstLetter are two independent strings; setting one does not update the
     * other.
     */
    private String sort_letter; // 用于保存首字母
    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getKind() {
        return Kind;
    }

    public void setKind(String kind) {
        Kind = kind;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getSort_letter() {
        return sort_letter;
    }

    public void setSort_letter(String sort_letter) {
        this.sort_letter = sort_letter;
    }

    public ArrayList<String> getIcons() {
        return Icons;
    }

    public void setIcons(ArrayList<String> icons) {
        Icons = icons;
    }

    public ArrayList<String> getGrades() {
        return Grades;
    }

    public void setGrades(ArrayList<String> grades) {
        Grades = grades;
    }

    public ArrayList<String> getSubjects() {
        return Subjects;
    }

    public void setSubjects(ArrayList<String> subjects) {
        Subjects = subjects;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getHeadPic() {
        return HeadPic;
    }

    public void setHeadPic(String avatar) {
        HeadPic = avatar;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    @Override
    public String toString() {
        return "TeacherEntity{" +
                "Code='" + Code + '\'' +
                ", Name='" + Name + '\'' +
                ", HeadPic='" + HeadPic + '\'' +
                ", Role='" + Role + '\'' +
                '}';
    }
}
