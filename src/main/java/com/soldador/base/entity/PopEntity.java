/*
 * Holds a popup's title and the list of PopRulerEntity rules it shows.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * A rules popup: its title and the rules listed.
 */
public class PopEntity {
    private String title;
    /**
     * Null until setList is called. The setter keeps the caller's list, not a copy.
     */
    private List<PopRulerEntity> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<PopRulerEntity> getList() {
        return list;
    }

    public void setList(List<PopRulerEntity> list) {
        this.list = list;
    }
}
