/*
 * Holds one answer choice: its option label plus the same content as HTML and as plain text. Each
 * field is set on its own and is null until set.
 */
package com.soldador.base.entity;

public class QRAnswers {
    private String Option;
    private String ContentHtml;
    private String ContentText;

    public String getOption() {
        return Option;
    }

    public void setOption(String option) {
        Option = option;
    }

    public String getContentHtml() {
        return ContentHtml;
    }

    public void setContentHtml(String contentHtml) {
        ContentHtml = contentHtml;
    }

    public String getContentText() {
        return ContentText;
    }

    public void setContentText(String contentText) {
        ContentText = contentText;
    }
}
