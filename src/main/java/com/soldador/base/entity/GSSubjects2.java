package com.soldador.base.entity;

import java.util.List;

/**
 * A subject choice: display name, subject code and key. The diagnostic-test page also receives
 * one as a container: its xueKes are the subjects and describe the text of the "全部" page.
 */
public class GSSubjects2 {
    private String name;
    private String subject;
    private String key;
    private String describe;
    private List<GSSubjects2> xueKes;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public List<GSSubjects2> getXueKes() {
        return xueKes;
    }

    public void setXueKes(List<GSSubjects2> xueKes) {
        this.xueKes = xueKes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
