/*
 * Holds one rule's title and its usage text as two plain Strings.
 */
package com.soldador.base.entity;

/**
 * One entry of a rules popup.
 */
public class PopRulerEntity {
    private String title;
    /**
     * Returned exactly as it was set; no formatting is applied here.
     */
    private String usageRules;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsageRules() {
        return usageRules;
    }

    public void setUsageRules(String usageRules) {
        this.usageRules = usageRules;
    }
}
