/*
 * Bundles a video name and URL, a content string with an int content type, a topic type, and a
 * list of QRTopicParsingContentList entries. Values are only stored: the int fields start at 0 and
 * the others at null, and no setter copies or checks what it receives.
 */
package com.soldador.base.entity;

import java.util.List;

public class QRCuoTiBen {
    private String VideoName;
    private String VideoUrl;
    private String Content;
    private int ContentType;
    private int TopicType;
    private List<QRTopicParsingContentList> TopicParsingContentList;

    public String getVideoName() {
        return VideoName;
    }

    public void setVideoName(String videoName) {
        VideoName = videoName;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int contentType) {
        ContentType = contentType;
    }

    public int getTopicType() {
        return TopicType;
    }

    public void setTopicType(int topicType) {
        TopicType = topicType;
    }

    public List<QRTopicParsingContentList> getTopicParsingContentList() {
        return TopicParsingContentList;
    }

    /**
     * The list is kept by reference: the setter stores the caller's list and the getter returns
     * that same list, so later changes made through either side show up here.
     */
    public void setTopicParsingContentList(List<QRTopicParsingContentList> topicParsingContentList) {
        TopicParsingContentList = topicParsingContentList;
    }

    @Override
    public String toString() {
        // Each list element prints with Object's default text, class name and hash, because
        // QRTopicParsingContentList does not override toString.
        return "QRCuoTiBen{" +
                "VideoName='" + VideoName + '\'' +
                ", VideoUrl='" + VideoUrl + '\'' +
                ", Content='" + Content + '\'' +
                ", ContentType=" + ContentType +
                ", TopicType=" + TopicType +
                ", TopicParsingContentList=" + TopicParsingContentList +
                '}';
    }
}
