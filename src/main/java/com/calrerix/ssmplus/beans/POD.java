/*
 * Serializable port entry with an ETA date. getPortName returns the stored name after
 * CityNormalize.normalizeWords, not the raw value.
 */
package com.calrerix.ssmplus.beans;

import java.io.Serializable;

import com.calrerix.ssmplus.common.CityNormalize;

public class POD implements Serializable {
	private static final long serialVersionUID = 1L;

	String facilityCode;
	String UNLOCODE;
	String portName;
	String callNumber;
	CustomDate ETA;
	public String getPortName() {
		return CityNormalize.normalizeWords(portName);
	}
	public CustomDate getETA() {
		return ETA;
	}
}
