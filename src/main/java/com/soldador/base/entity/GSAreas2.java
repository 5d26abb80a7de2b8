package com.soldador.base.entity;

import android.location.Location;
import com.soldador.base.global.MapVariables;
import java.io.Serializable;

/**
 * A campus (teaching site). Passed between screens as Serializable. Campus lists sort by distance
 * from the device's last known position (MapVariables), nearest first; campuses without a usable
 * location sort last.
 */
public class GSAreas2 implements Serializable, Comparable<GSAreas2> {
    private String code;
    private String name;
    private String address;
    private String TEL;
    private GSSchoolLocation location;
    private boolean selected;

    @Override
    public int compareTo(GSAreas2 other) {
        return Float.compare(distanceFromHere(), other.distanceFromHere());
    }

    /**
     * Metres from the last known position to this campus, or Float.MAX_VALUE when the campus has no
     * usable coordinates.
     */
    private float distanceFromHere() {
        if (location == null) {
            return Float.MAX_VALUE;
        }
        try {
            double lat = Double.parseDouble(location.getLat());
            double lng = Double.parseDouble(location.getLng());
            float[] results = new float[1];
            Location.distanceBetween(MapVariables.INSTANCE.getLatitude(), MapVariables.INSTANCE.getLongitude(),
                    lat, lng, results);
            return results[0];
        } catch (NullPointerException | NumberFormatException e) {
            return Float.MAX_VALUE;
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String TEL) {
        this.TEL = TEL;
    }

    public GSSchoolLocation getLocation() {
        return location;
    }

    public void setLocation(GSSchoolLocation location) {
        this.location = location;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
