/*
 * Describes a home page icon as stored fields. Through the icons list it nests its own type, so
 * one instance can act as a block holding further instances. Every accessor just reads or writes
 * its field.
 */
package com.soldador.base.entity;

import com.soldador.base.web.entity.ShareEntity;
import java.util.List;

/**
 * A home page icon (subject or guide entry) and where it leads. As the subject block it carries
 * the icons and the images of its expand and collapse toggle.
 */
public class GSHomeSubjects {
    private String subjectId;
    private String name;
    private String icon;
    private String url;
    private ShareEntity share;
    /**
     * The list is stored by reference, so later changes made through the caller's list show here.
     * No depth limit or cycle check applies, so even a list containing this same object is
     * accepted.
     */
    private List<GSHomeSubjects> icons;
    /**
     * The two toggle images are kept as separate text fields, and nothing here checks that either
     * is set.
     */
    private String expandingIcon;
    private String shrinkingIcon;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ShareEntity getShare() {
        return share;
    }

    public void setShare(ShareEntity share) {
        this.share = share;
    }

    public List<GSHomeSubjects> getIcons() {
        return icons;
    }

    public void setIcons(List<GSHomeSubjects> icons) {
        this.icons = icons;
    }

    public String getExpandingIcon() {
        return expandingIcon;
    }

    public void setExpandingIcon(String expandingIcon) {
        this.expandingIcon = expandingIcon;
    }

    public String getShrinkingIcon() {
        return shrinkingIcon;
    }

    public void setShrinkingIcon(String shrinkingIcon) {
        this.shrinkingIcon = shrinkingIcon;
    }
}
