/*
 * Describes one shipping carrier by its SCAC, short name and full name, plus a selection flag.
 * Instances are serializable and can be built empty or from the three values.
 */
package com.calrerix.ssmplus.beans;

import java.io.Serializable;

public class Carrier implements Serializable {
	
	private String SCAC;
	private String shortName;
	private String fullName;
	/**
	 * Starts false, and the three-argument constructor leaves it unchanged.
	 */
	private Boolean selected = false;
	
	public Carrier(){
		
	}
	
	public Carrier(String carrierSCAC,String shortName, String fullName)
	{
		
		this.SCAC = carrierSCAC;
		this.shortName = shortName;
		this.fullName = fullName;
	}
	
	
	
	public String getSCAC() {
		return SCAC;
	}
	public void setSCAC(String carrierSCAC) {
		this.SCAC = carrierSCAC;
	}
	public String getshortName() {
		return shortName;
	}
	public void setshortName(String shortName) {
		this.shortName = shortName;
	}
	public String getfullName() {
		return fullName;
	}
	public void setfullName(String fullName) {
		this.fullName = fullName;
	}
	/**
	 * Returns only the short name, so text rendering of a carrier shows that name, or null if it
	 * was never set.
	 */
	@Override
	public String toString() {
		return shortName;
	}
	public Boolean getSelected() {
		return selected;
	}
	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
	
	


}
