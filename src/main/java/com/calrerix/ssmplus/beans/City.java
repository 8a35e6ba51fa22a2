/*
 * Serializable holder for a city's name, county, state, country, location code, parent city ID and
 * facility code. toString joins the non-empty parts into one display string. getCity returns the
 * city value after normalizing it.
 */
package com.calrerix.ssmplus.beans;

import com.calrerix.ssmplus.common.CityNormalize;

import java.io.Serializable;

public class City implements Serializable{
	public City() {

	}
	
	/**
	 * Sets only these four fields. The remaining fields keep their defaults, and city stays null.
	 */
	public City(String parentCityID, String UNLOCODE,String cityName, String country)
	{
		this.parentCityID = parentCityID;
		this.UNLOCODE = UNLOCODE;
		this.cityName = cityName;
		this.country = country;
	}

	private static final long serialVersionUID = 1L;
	
	private String UNLOCODE = "";
	/**
	 * Only country gets the "" default. city starts null, and getCity passes that null to the
	 * normalizer.
	 */
	private String city,country = "";
	private String county = "";
	private String state = "";
	
	private String parentCityID;
	
	public String getparentCityID() {
		return parentCityID;
	}
	public void setparentCityID(String parentCityID) {
		this.parentCityID = parentCityID;
	}
	
	public String getUNLOCODE() {
		return UNLOCODE;
	}
	public void setUNLOCODE(String UNLOCODE) {
		this.UNLOCODE = UNLOCODE;
	}
	
	/**
	 * Builds cityName, then ",county", ",state", ",country" and "(UNLOCODE)" for each part that is
	 * not empty. With cityName "Rotterdam", country "NL" and UNLOCODE "NLRTM", the result is
	 * "Rotterdam,NL(NLRTM)". county, state and country are compared with equals and have no null
	 * check. UNLOCODE may be null.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( cityName);
		if (!county.equals(""))
			sb.append("," + county);
		if (!this.state.equals(""))
			sb.append("," + this.state);
		if (!this.country.equals(""))
			sb.append("," + country);
		if (UNLOCODE != null && !UNLOCODE.equals(""))
			sb.append("(" + UNLOCODE + ")");

		return sb.toString();
	}
	/**
	 * Returns the stored city after CityNormalize.normalizeWords, not the raw value that setCity
	 * stored. toString reads the separate cityName field and does not use this one.
	 */
	public String getCity() {
		
		
		return CityNormalize.normalizeWords(city);
	}
	public void setCity(String city) {
		this.city = city;
	}
	private String cityName;
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	
	private String facilityCode;
	public String getFacilityCode() {
		return facilityCode;
	}
	public void setFacilityCode(String facilityCode) {
		this.facilityCode = facilityCode;
	}
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getcountry() {
		return country;
	}
	public void setcountry(String country) {
		this.country = country;
	}
	
	
	
}
