package com.soldador.base.entity;

/**
 * A class handout: a file (type 1) or a web page, with its title and date.
 */
public class GSHandout {
    /**
     * type is an int and reads 0 until set. Any value other than 1 falls to the web-page case.
     */
    private int type;
    private String title;
    /**
     * publishedOn is kept as text, not a Date, so ordering handouts by it compares strings.
     */
    private String publishedOn;
    private String url;
    /**
     * downloadable is set separately from type. Nothing here prevents a web-page handout from
     * being marked downloadable.
     */
    private boolean downloadable;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishedOn() {
        return publishedOn;
    }

    public void setPublishedOn(String publishedOn) {
        this.publishedOn = publishedOn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }
}
