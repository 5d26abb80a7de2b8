/*
 * Stand-in for Umeng Share (com.umeng.socialize), which Maven Central does not serve: sharing goes
 * through the share platforms' apps, so only the members this app calls are here. The share
 * contents (web page, mini program, image) are plain value objects; nothing is sent anywhere.
 */
package com.umeng.socialize.media;

/** What a share carries: a title, a description and a thumbnail image. */
public abstract class BaseMediaObject {

    private String title;
    private String description;
    private UMImage thumb;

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

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
