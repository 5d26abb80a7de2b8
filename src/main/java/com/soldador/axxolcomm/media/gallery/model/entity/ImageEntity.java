package com.soldador.axxolcomm.media.gallery.model.entity;

/**
 * A picture of the gallery: its file path and, while picked, its pick order (index).
 */
public class ImageEntity {
    private String path;
    private boolean checked;
    private int index;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
