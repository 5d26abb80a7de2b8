/*
 * Holds a URL and an icon string for sharing; GSShoppingDivClass keeps one of these as its
 * ShareInfo.
 */
package com.soldador.base.entity;

import java.io.Serializable;

public class GSShareInfo implements Serializable{
	
    private String Url;
    private String Icon;

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}
    
    
}
