package com.soldador.base.entity;

import java.util.List;

/**
 * The one-tap renewal page: the classes offered and the tips to show.
 */
public class GSOneKeyResubmitPar {
    private String tips;
    private List<GSMyFollowCourse> items;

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
