/*
 * A plain holder of a folder's id and display name. GalleryDataModel fills the id with a media
 * store bucket id, or with "recent" for the all-pictures entry.
 */
package com.soldador.axxolcomm.media.gallery.model.entity;

/**
 * A folder of pictures in the gallery.
 */
public class ImageFolder {
    private String folderId;
    private String folderName;

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
