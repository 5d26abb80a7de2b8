/*
 * Holds the fields of one start-up advertisement: an image, the link it opens, and whether and how
 * it can be shared. Plain accessors, no checks, and not Serializable.
 */
package com.soldador.base.entity;

import com.soldador.base.web.entity.ShareEntity;

/**
 * The start-up advertisement dialog.
 */
public class GSGuideShow {
    private String id;
    private String imgUrl;
    private String linkUrl;
    /**
     * sharable and shareCfg are independent. The class does not require a shareCfg when sharable
     * is true, so a reader must null-check shareCfg before using it.
     */
    private boolean sharable;
    private ShareEntity shareCfg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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
}
