/*
 * Read-only associated port entry: port code, port name and country name, with no setters.
 */
package com.calrerix.ssmplus.beans.reliability;

public class PortAndExpiryFreePort {
	private String associatedPortUnlocode;
	private String associatedPortName;
	private String countryName;

	public String getAssociatedPortUnlocode() {
		return associatedPortUnlocode;
	}
	public String getAssociatedPortName() {
		return associatedPortName;
	}
	public String getCountryName() {
		return countryName;
	}
}
