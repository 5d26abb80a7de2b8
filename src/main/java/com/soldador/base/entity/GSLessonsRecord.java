/*
 * Wraps the list of purchased class items. The setter takes an ArrayList specifically and stores
 * that same instance, and the list is null until set.
 */
package com.soldador.base.entity;

import java.util.ArrayList;

/**
 * The student's purchased classes.
 */
public class GSLessonsRecord {
    private ArrayList<GSLessonsRecordItem> items;

    public ArrayList<GSLessonsRecordItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<GSLessonsRecordItem> items) {
        this.items = items;
    }
}
