/*
 * Stand-in for Umeng Share (com.umeng.socialize), which Maven Central does not serve: sharing goes
 * through the share platforms' apps, so only the members this app calls are here. The share
 * contents (web page, mini program, image) are plain value objects; nothing is sent anywhere.
 */
package com.umeng.socialize.media;

/** A WeChat mini program to share: a fallback web URL, the program's id and the page path. */
public class UMMin extends BaseMediaObject {

    private final String url;
    private String path;
    private String userName;

    public UMMin(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
