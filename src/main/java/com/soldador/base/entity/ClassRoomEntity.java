package com.soldador.base.entity;

/**
 * A class being monitored live: the address of its video stream.
 */
public class ClassRoomEntity {
    private String mediaUrl;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
