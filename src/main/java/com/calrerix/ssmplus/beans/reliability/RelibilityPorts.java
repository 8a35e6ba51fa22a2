/*
 * Mutable pair of departure and arrival ports, each held by name and by code, plus two flags. The
 * two-argument constructor sets only the names, so both codes stay null until their setters run.
 */
package com.calrerix.ssmplus.beans.reliability;

/**
 * A port pair of the reliability ranking, as the list shows and shares it.
 */
public class RelibilityPorts {
	private String portFrom;
	private String portArrival;
	private String portFromUnlocode;
	private String portArrivalUnlocode;
	/**
	 * Starts false, so a new pair is unselected until setSelected(true).
	 */
	private boolean selected = false;
	/**
	 * Sharing is allowed by default; a caller must clear it with setCanShare(false).
	 */
	private boolean canShare = true;

	/**
	 * Leaves all four strings null.
	 */
	public RelibilityPorts() {
	}

	public RelibilityPorts(String portFrom, String portArrival) {
		this.portFrom = portFrom;
		this.portArrival = portArrival;
	}

	public String getPortFrom() {
		return portFrom;
	}
	public void setPortFrom(String portFrom) {
		this.portFrom = portFrom;
	}
	public String getPortArrival() {
		return portArrival;
	}
	public void setPortArrival(String portArrival) {
		this.portArrival = portArrival;
	}
	public String getPortFromUnlocode() {
		return portFromUnlocode;
	}
	public void setPortFromUnlocode(String portFromUnlocode) {
		this.portFromUnlocode = portFromUnlocode;
	}
	public String getPortArrivalUnlocode() {
		return portArrivalUnlocode;
	}
	public void setPortArrivalUnlocode(String portArrivalUnlocode) {
		this.portArrivalUnlocode = portArrivalUnlocode;
	}
	public boolean getSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public boolean isCanShare() {
		return canShare;
	}
	public void setCanShare(boolean canShare) {
		this.canShare = canShare;
	}
}
