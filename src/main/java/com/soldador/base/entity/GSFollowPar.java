package com.soldador.base.entity;

import java.util.List;

/**
 * The resubmission (renewal) page: the followed classes, the notice and tips to show, and the
 * page type (2 is cross-enrolment).
 */
public class GSFollowPar {
    private int type;
    private String notice;
    private String tips;
    private List<GSMyFollowCourse> items;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<GSMyFollowCourse> getItems() {
        return items;
    }

    public void setItems(List<GSMyFollowCourse> items) {
        this.items = items;
    }
}
