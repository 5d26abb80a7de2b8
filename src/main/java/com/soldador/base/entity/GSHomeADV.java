/*
 * Holds one ad slot's data as plain fields, each with a getter and a setter. Nothing is validated,
 * derived or copied, so each getter returns exactly the reference or value last set. Unset object
 * fields read as null and the two booleans read as false.
 */
package com.soldador.base.entity;

import com.soldador.base.web.entity.ShareEntity;

/**
 * An advertisement slot: picture, link, optional phone call and share settings.
 */
public class GSHomeADV {
    private String id;
    private String picUrl;
    private String linkUrl;
    /**
     * Defaults to false. calledNumber is stored on its own and is not cleared or checked when this
     * flag changes.
     */
    private boolean enableCall;
    private String calledNumber;
    private boolean sharable;
    private ShareEntity shareCfg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean getEnableCall() {
        return enableCall;
    }

    public void setEnableCall(boolean enableCall) {
        this.enableCall = enableCall;
    }

    public String getCalledNumber() {
        return calledNumber;
    }

    public void setCalledNumber(String calledNumber) {
        this.calledNumber = calledNumber;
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
}
