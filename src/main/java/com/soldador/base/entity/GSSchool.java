/*
 * Pairs a school name with its code as two plain strings, set and read through accessors.
 */
package com.soldador.base.entity;

public class GSSchool {
	private String Name;
	private  String  Code;

	public String getCode() {
		return Code;
	}
	public void setCode( String code) {
		Code = code;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	
	
}
