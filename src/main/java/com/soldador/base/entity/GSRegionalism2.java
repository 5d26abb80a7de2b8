/*
 * Carries one district's name, its campus list and a selection flag that defaults to false; the
 * accessors read and write the fields directly.
 */
package com.soldador.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A district and the campuses in it. Passed between screens as Serializable.
 */
public class GSRegionalism2 implements Serializable {
    private String regionalism;
    /**
     * Java serialization of this object also writes this list, so the list and its elements must
     * be serializable too.
     */
    private List<GSAreas2> areas;
    private boolean selected;

    public String getRegionalism() {
        return regionalism;
    }

    public void setRegionalism(String regionalism) {
        this.regionalism = regionalism;
    }

    public List<GSAreas2> getAreas() {
        return areas;
    }

    public void setAreas(List<GSAreas2> areas) {
        this.areas = areas;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
