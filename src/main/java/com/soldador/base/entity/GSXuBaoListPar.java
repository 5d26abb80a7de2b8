package com.soldador.base.entity;

import java.util.List;

/**
 * The renewal list: the classes and the tips to show.
 */
public class GSXuBaoListPar {
    private String tips;
    private List<GSCourse> items;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<GSCourse> getItems() {
        return items;
    }

    public void setItems(List<GSCourse> items) {
        this.items = items;
    }
}
