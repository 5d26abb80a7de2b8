/*
 * Holds one sale rule: lists of GSNormal items and images, a list of URL strings, a tag, a title,
 * an int state, begin and end dates, and content text. It defines only accessors, with no checks
 * and no toString.
 */
package com.soldador.base.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SaleRulerEntity implements Serializable{
    private List<GSNormal> Items;
    private List<GSNormal> Images;
    /**
     * Urls is declared as ArrayList rather than List, so its setter accepts only an ArrayList or a
     * subclass, while Items and Images take any List.
     */
    private ArrayList<String> Urls;
    private String Tag;
    private String Title;
    /** Discount rules (cdInfos): 1 not yet on sale, 2 running, 3 ended. */
    private int State;
    /**
     * BeginOn and EndOn are mutable Dates stored and returned without copying. Nothing checks them
     * against each other or against State.
     */
    private Date BeginOn;
    private Date EndOn;
    private String Content;

    public List<GSNormal> getImages() {
        return Images;
    }

    public void setImages(List<GSNormal> images) {
        Images = images;
    }

    public List<GSNormal> getItems() {
        return Items;
    }

    public void setItems(List<GSNormal> items) {
        Items = items;
    }

    public ArrayList<String> getUrls() {
        return Urls;
    }

    public void setUrls(ArrayList<String> urls) {
        Urls = urls;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public Date getBeginOn() {
        return BeginOn;
    }

    public void setBeginOn(Date beginOn) {
        BeginOn = beginOn;
    }

    public Date getEndOn() {
        return EndOn;
    }

    public void setEndOn(Date endOn) {
        EndOn = endOn;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
