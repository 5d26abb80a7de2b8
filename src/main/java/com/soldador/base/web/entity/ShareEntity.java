/*
 * Serializable holder for the data of one share, with string fields and two image byte arrays.
 * Each field is reached through a plain getter and setter that store and return the value as
 * given.
 */
package com.soldador.base.web.entity;

import java.io.Serializable;

public class ShareEntity implements Serializable {
    /**
     * Java serialization records these field names, so renaming one changes the serialized form.
     */
    private String Image;
    private String ShareType;
    private String MinPath;
    private String Name;
    /**
     * The byte arrays are kept by reference: setters store the caller's array and getters return
     * that same array, so changes made outside show up here and are written out on serialization.
     */
    private byte[] ShowImage;
    private byte[] ShareImage;
    private String Url;
    private String Title;
    private String Desc;
    private String Icon;

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getShareType() {
        return ShareType;
    }

    public void setShareType(String shareType) {
        ShareType = shareType;
    }

    public String getMinPath() {
        return MinPath;
    }

    public void setMinPath(String minPath) {
        MinPath = minPath;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public byte[] getShowImage() {
        return ShowImage;
    }

    public void setShowImage(byte[] showImage) {
        ShowImage = showImage;
    }

    public byte[] getShareImage() {
        return ShareImage;
    }

    public void setShareImage(byte[] shareImage) {
        ShareImage = shareImage;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }
}
