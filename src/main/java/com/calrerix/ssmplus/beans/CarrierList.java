/*
 * Wraps a carrier lookup reply: an error code and description, a record count kept as text, and
 * the list of Carrier entries.
 */
package com.calrerix.ssmplus.beans;

import java.util.List;

public class CarrierList {
	
	private String errorCode;
	
	private String errorDescription;
	private String numberOfRecordsFound;
	private List<Carrier> carrier;
	
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public CarrierList()
	{
	}
	/**
	 * Leaves errorCode null, and takes the count as given, so nothing keeps the count in step with
	 * the list's size.
	 */
	public CarrierList(String errorDescription, String numberOfRecordsFound, List<Carrier> carrier)
	{
		this.errorDescription = errorDescription;
		this.numberOfRecordsFound = numberOfRecordsFound;
		this.carrier = carrier;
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
	public List<Carrier> getcarrier() {
		return carrier;
	}
	public void setcarrier(List<Carrier> carrier) {
		this.carrier = carrier;
	}
	
	/**
	 * Lists the description, count and carriers, the carriers through Carrier.toString so each
	 * shows as its short name; errorCode is left out.
	 */
	@Override
	public String toString() {
		return "CarrierList [errorDescription=" + errorDescription
				+ ", numberOfRecordsFound=" + numberOfRecordsFound
				+ ", CarrierList=" + carrier + "]";
	}
	
	

}
