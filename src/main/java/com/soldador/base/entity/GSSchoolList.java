/*
 * Groups GSSchools entries under one key; the list is stored and returned as given, not copied.
 */
package com.soldador.base.entity;

import java.util.List;

public class GSSchoolList {
	private String Key;
	private List<GSSchools> Schools;
 
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}
 
	public List<GSSchools> getSchools() {
		return Schools;
	}
	public void setSchools(List<GSSchools> schools) {
		Schools = schools;
	}
	
	
}
