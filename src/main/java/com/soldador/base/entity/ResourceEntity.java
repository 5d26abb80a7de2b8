/*
 * Wraps one Resource string, null until set, with a getter and a setter.
 */
package com.soldador.base.entity;

public class ResourceEntity {
    private String Resource;

    public String getResource() {
        return Resource;
    }

    public void setResource(String resource) {
        Resource = resource;
    }
}
