/*
 * Holds four icon URLs, one per message category, as plain String fields with getters and setters
 * and nothing else.
 */
package com.soldador.base.entity;

/**
 * Icon URLs of the message categories.
 */
public class IconEntity {
    /**
     * All four fields are null until they are set. Nothing here supplies a fallback icon, so a
     * reader must handle null.
     */
    private String platformNotify;
    private String classRemind;
    private String cusService;
    private String exclusiveService;

    public String getPlatformNotify() {
        return platformNotify;
    }

    public void setPlatformNotify(String platformNotify) {
        this.platformNotify = platformNotify;
    }

    public String getClassRemind() {
        return classRemind;
    }

    public void setClassRemind(String classRemind) {
        this.classRemind = classRemind;
    }

    public String getCusService() {
        return cusService;
    }

    public void setCusService(String cusService) {
        this.cusService = cusService;
    }

    public String getExclusiveService() {
        return exclusiveService;
    }

    public void setExclusiveService(String exclusiveService) {
        this.exclusiveService = exclusiveService;
    }
}
