package com.soldador.axxolcomm.media.gallery.model.entity;

/**
 * EventBus event from the picture preview: the picture at position was (un)checked while oldCount
 * pictures had been picked.
 */
public class EventPreviewHandle {
    private int oldCount;
    private int position;

    public int getOldCount() {
        return oldCount;
    }

    public void setOldCount(int oldCount) {
        this.oldCount = oldCount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
