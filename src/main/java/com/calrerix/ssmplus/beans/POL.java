/*
 * Describes a port of loading: facility code, UNLOCODE, port name, call number and a CustomDate
 * ETD, each with plain accessors except the port name.
 */
package com.calrerix.ssmplus.beans;

import com.calrerix.ssmplus.common.CityNormalize;

public class POL {
	String facilityCode;
	String UNLOCODE;
	String portName;
	String callNumber;
	CustomDate ETD;
	public String getUnlocode() {
		return UNLOCODE;
	}
	public void setUnlocode(String unlocode) {
		this.UNLOCODE = unlocode;
	}
	/**
	 * Returns the stored name after passing it through CityNormalize.normalizeWords, not the raw
	 * value the setter stored.
	 */
	public String getPortName() {
		return CityNormalize.normalizeWords(portName);
	}
	public void setPortName(String portName) {
		this.portName = portName;
	}
	public String getCallNumber() {
		return callNumber;
	}
	public void setCallNumber(String callNumber) {
		this.callNumber = callNumber;
	}
	public CustomDate getETD() {
		return ETD;
	}
	public void setETD(CustomDate eTD) {
		ETD = eTD;
	}
	public String getFacilityCode() {
		return facilityCode;
	}
	public void setFacilityCode(String facilityCode) {
		this.facilityCode = facilityCode;
	}
	
	
}
