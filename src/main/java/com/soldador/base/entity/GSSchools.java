/*
 * Pairs a school id with a name, both plain strings; GSSchoolList holds lists of these.
 */
package com.soldador.base.entity;

public class GSSchools {
	private String SchoolId;
	private String Name;
	
	public String getSchoolId() {
		return SchoolId;
	}
	public void setSchoolId(String schoolId) {
		SchoolId = schoolId;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	} 
	
 
}
