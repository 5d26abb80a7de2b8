/*
 * Carries the splash ad's stored settings, including its display window as two Date fields; the
 * accessors do no checks or copying.
 */
package com.soldador.base.entity;

import com.soldador.base.web.entity.ShareEntity;

import java.util.Date;

/**
 * The splash advertisement: image, link and share settings.
 */
public class GSLaunchAD {
    private String id;
    private String image;
    private String linkUrl;
    private boolean sharable;
    private ShareEntity shareCfg;
    /** Shown only between these two moments. */
    private Date beginOn;
    /**
     * No ordering is enforced: endOn may be null or earlier than beginOn and is stored as given.
     */
    private Date endOn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isSharable() {
        return sharable;
    }

    public void setSharable(boolean sharable) {
        this.sharable = sharable;
    }

    public ShareEntity getShareCfg() {
        return shareCfg;
    }

    public void setShareCfg(ShareEntity shareCfg) {
        this.shareCfg = shareCfg;
    }

    /**
     * Returns the same mutable Date that was set, so a caller that changes it, for example with
     * setTime, also moves this ad's window.
     */
    public Date getBeginOn() {
        return beginOn;
    }

    public void setBeginOn(Date beginOn) {
        this.beginOn = beginOn;
    }

    public Date getEndOn() {
        return endOn;
    }

    public void setEndOn(Date endOn) {
        this.endOn = endOn;
    }
}
