/*
 * Describes one class material file by its name, two type codes and its address, all plain
 * Strings.
 */
package com.soldador.base.entity;

/**
 * A class material file: its name and type ("4" is a video).
 */
public class MaterialEntity {
    private String name;
    /**
     * The type is kept as text, so a test for the video type must compare against the String "4",
     * not the int 4.
     */
    private String fileType;
    /**
     * A second type code stored beside fileType. The class does not relate the two.
     */
    private String newFileType;
    private String url; // 文件地址

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getNewFileType() {
        return newFileType;
    }

    public void setNewFileType(String newFileType) {
        this.newFileType = newFileType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
