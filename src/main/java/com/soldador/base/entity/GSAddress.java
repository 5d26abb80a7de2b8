/*
 * Address holder with getters and setters and no logic. It implements Serializable so a whole
 * address can be written out and passed as one object. Each place name is stored with its id, for
 * example province and provinceId. The two are set separately, so nothing here keeps a name in
 * step with its id.
 */
package com.soldador.base.entity;

import java.io.Serializable;

/**
 * A delivery address. Passed between screens as Serializable.
 */
public class GSAddress implements Serializable {
    private String id;
    private String contacts;
    private String contactNumber;
    /**
     * Province, city and area each have a name and an id, and all six are independent strings.
     */
    private String province;
    private String provinceId;
    private String city;
    private String cityId;
    private String area;
    private String areaId;
    /**
     * The street-level text, stored apart from the province, city and area names.
     */
    private String address;
    /**
     * Marks this address as chosen. It is a separate flag from isDefault and reads false until
     * set.
     */
    private boolean choose;

    /**
     * The accessor names do not follow one pattern: isDefault() reads the flag and setIsDefault
     * writes it.
     */
    private boolean isDefault;

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
