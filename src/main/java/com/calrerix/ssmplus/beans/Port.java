/*
 * Serializable port with its portUnlocode, name and country. countryCode can be set but has no
 * getter here.
 */
package com.calrerix.ssmplus.beans;

import java.io.Serializable;

public class Port implements Serializable {
	private static final long serialVersionUID = 1L;

	private String portUnlocode;
	private String portName;
	private String countryName;
	private String countryCode;
	/**
	 * Public and mutable, unlike the other fields. It starts false, and callers read and flip it
	 * directly.
	 */
	public boolean selected = false;

	public String getPortUnlocode() {
		return portUnlocode;
	}
	public void setPortUnlocode(String portUnlocode) {
		this.portUnlocode = portUnlocode;
	}
	public String getPortName() {
		return portName;
	}
	public void setPortName(String portName) {
		this.portName = portName;
	}
	public String getCountryName() {
		return countryName;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
}
