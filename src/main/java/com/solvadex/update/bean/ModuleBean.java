/*
 * Holds one module entry of an update list, with plain getters and setters. It has no checks or
 * defaults beyond Java's own, so an unset number reads as 0 and unset text reads as null. Callers
 * must check url and version themselves before using them.
 */
package com.solvadex.update.bean;

/**
 * An updatable module (the app itself under packageTag "android", or a resource package): its
 * version, where to download it, and how to install it.
 */
public class ModuleBean {
    private String businessTag;
    private String packageTag;
    /**
     * The version is kept as text, next to the numeric resourceVersion.
     */
    private String version;
    /**
     * These three are numeric codes whose meanings are not set here; an unset one reads as 0, so 0
     * cannot be told apart from missing.
     */
    private int resourceVersion;
    private int resourceType;
    private int updateType;
    /**
     * Download address of the module; may be null.
     */
    private String url;
    private String description;

    public String getBusinessTag() {
        return businessTag;
    }

    public void setBusinessTag(String businessTag) {
        this.businessTag = businessTag;
    }

    public String getPackageTag() {
        return packageTag;
    }

    public void setPackageTag(String packageTag) {
        this.packageTag = packageTag;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getResourceVersion() {
        return resourceVersion;
    }

    public void setResourceVersion(int resourceVersion) {
        this.resourceVersion = resourceVersion;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
