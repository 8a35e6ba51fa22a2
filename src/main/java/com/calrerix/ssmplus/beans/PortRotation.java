/*
 * Read-only port in a rotation, with direction, port, country and city names. toString gives only
 * the direction, and returns null when the direction was never filled.
 */
package com.calrerix.ssmplus.beans;

public class PortRotation {
	private String direction;
	private String portName;
	private String country;
	private String cityName;

	public String getDirection() {
		return direction;
	}
	public String getPortName() {
		return portName;
	}
	public String getCountry() {
		return country;
	}
	public String getCityName() {
		return cityName;
	}

	/**
	 * The direction, by which the rotation groups its ports.
	 */
	@Override
	public String toString() {
		return direction;
	}
}
