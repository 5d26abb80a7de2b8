package com.soldador.base.entity;

import android.os.Parcel;
import java.util.List;

/**
 * Parcel tracking for an order: carrier (com), tracking number (nu) and the steps, newest first.
 */
public class GSDeliveryInfo {
    private String com;
    private String nu;
    private List<LessonEntity> data;

    public String getCom() {
        return com;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public String getNu() {
        return nu;
    }

    public void setNu(String nu) {
        this.nu = nu;
    }

    public List<LessonEntity> getData() {
        return data;
    }

    public void setData(List<LessonEntity> data) {
        this.data = data;
    }
}
