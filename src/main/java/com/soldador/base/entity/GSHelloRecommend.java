/*
 * Carries one recommended article as flat string fields: its own title, description, cover and
 * page link, plus a separate set of share fields. Accessors simply store and return values, with
 * no checks or defaults. No share field is derived from the article fields, so each has to be set
 * on its own.
 */
package com.soldador.base.entity;

/**
 * A recommended article on the home page. Field names follow the server's keys.
 */
public class GSHelloRecommend {
    private String id;
    private String title;
    private String description;
    /**
     * cover_Src and template_Url keep their underscores and odd capitals. Renaming them to camel
     * case would change the key a field-name-based mapper looks for, so they are left as they
     * stand.
     */
    private String cover_Src;
    private String template_Url;
    /**
     * shareable is a String, not a boolean, so a test on it compares text and must handle null
     * before the share fields below are used.
     */
    private String shareable;
    /**
     * share_title, share_desc, share_thumb and share_url are independent of title, description and
     * cover_Src. An article with no share_title does not fall back to its title here.
     */
    private String share_title;
    private String share_desc;
    private String share_thumb;
    /**
     * share_url is separate from template_Url, so the shared link and the opened page can differ.
     */
    private String share_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover_Src() {
        return cover_Src;
    }

    public void setCover_Src(String cover_Src) {
        this.cover_Src = cover_Src;
    }

    public String getTemplate_Url() {
        return template_Url;
    }

    public void setTemplate_Url(String template_Url) {
        this.template_Url = template_Url;
    }

    public String getShareable() {
        return shareable;
    }

    public void setShareable(String shareable) {
        this.shareable = shareable;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_thumb() {
        return share_thumb;
    }

    public void setShare_thumb(String share_thumb) {
        this.share_thumb = share_thumb;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
