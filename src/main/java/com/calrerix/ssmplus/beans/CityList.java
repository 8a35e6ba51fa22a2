/*
 * Wraps a city lookup reply: an error code and description, a record count held as text, and a
 * list of City entries.
 */
package com.calrerix.ssmplus.beans;

import java.util.List;

public class CityList {
	
	private String errorDescription;
	private String numberOfRecordsFound;
	private String errorCode;
	
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	/**
	 * Declared after the error-code accessors but part of the same reply; the three-argument
	 * constructor fills it along with the description and count, and leaves errorCode null.
	 */
	private List<City> city;
	public CityList()
	{
	}
	public CityList(String errorDescription, String numberOfRecordsFound, List<City> city)
	{
		this.errorDescription = errorDescription;
		this.numberOfRecordsFound = numberOfRecordsFound;
		this.city = city;
	}
	public String geterrorDescription() {
		return errorDescription;
	}
	public void seterrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
	public String getnumberOfRecordsFound() {
		return numberOfRecordsFound;
	}
	public void setnumberOfRecordsFound(String numberOfRecordsFound) {
		this.numberOfRecordsFound = numberOfRecordsFound;
	}
	public List<City> getcity() {
		return city;
	}
	public void setcity(List<City> city) {
		this.city = city;
	}
	
	/**
	 * The summary shows the description, the count and the cities under the label citylist;
	 * errorCode is not included.
	 */
	@Override
	public String toString() {
		return "CityList [errorDescription=" + errorDescription
				+ ", numberOfRecordsFound=" + numberOfRecordsFound
				+ ", citylist=" + city + "]";
	}
	
	

}
