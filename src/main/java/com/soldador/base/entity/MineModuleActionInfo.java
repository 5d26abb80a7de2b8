/*
 * Describes one tappable item in a mine page block. It is built in one step by a seven-argument
 * constructor that assigns every field, and setters allow later changes. The icon is an Integer,
 * so it may be null, while eventId is a primitive where 0 means no event to report. The parameter
 * map is stored as a reference, so the map passed in is the same one later returned.
 */
package com.soldador.base.entity;

import java.util.HashMap;

/**
 * One action item of a "mine" page block: label, icon resource, red point with count, the click
 * event id to report (0 for none), and the route to open with its parameters.
 */
public class MineModuleActionInfo {
    private String actionName;
    private Integer actionIcon;
    private boolean showPoint;
    /**
     * An Integer rather than an int, so it can be null even when showPoint is true. Callers must
     * check it before unboxing.
     */
    private Integer pointCount;
    private int eventId;
    private String routePath;
    /**
     * Values are typed Object, so a reader must cast each parameter to the type it expects.
     */
    private HashMap<String, Object> param;

    public MineModuleActionInfo(String actionName, Integer actionIcon, boolean showPoint,
            Integer pointCount, int eventId, String routePath, HashMap<String, Object> param) {
        this.actionName = actionName;
        this.actionIcon = actionIcon;
        this.showPoint = showPoint;
        this.pointCount = pointCount;
        this.eventId = eventId;
        this.routePath = routePath;
        this.param = param;
    }

    /**
     * Reads the same field as isShowPoint, so the two getters always return the same value.
     */
    public boolean getShowPoint() {
        return showPoint;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public Integer getActionIcon() {
        return actionIcon;
    }

    public void setActionIcon(Integer actionIcon) {
        this.actionIcon = actionIcon;
    }

    public boolean isShowPoint() {
        return showPoint;
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

    public Integer getPointCount() {
        return pointCount;
    }

    public void setPointCount(Integer pointCount) {
        this.pointCount = pointCount;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getRoutePath() {
        return routePath;
    }

    public void setRoutePath(String routePath) {
        this.routePath = routePath;
    }

    public HashMap<String, Object> getParam() {
        return param;
    }

    public void setParam(HashMap<String, Object> param) {
        this.param = param;
    }
}
