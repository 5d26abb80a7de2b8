/*
 * Holds a longitude and latitude as unparsed strings, so callers must convert them before any
 * numeric use.
 */
package com.soldador.base.entity;

import java.io.Serializable;

public class GSSchoolLocation implements Serializable{
	
	private String Lng;
	private String Lat;

	public String getLng() {
		return Lng;
	}

	public void setLng(String lng) {
		Lng = lng;
	}
	
	public String getLat() {
		return Lat;
	}

	public void setLat(String lat) {
		Lat = lat;
	}
}
