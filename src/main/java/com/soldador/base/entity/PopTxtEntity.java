/*
 * Holds a popup's title and its body text as two Strings with getters and setters, and nothing
 * more.
 */
package com.soldador.base.entity;

/**
 * Title and body of a text popup.
 */
public class PopTxtEntity {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
