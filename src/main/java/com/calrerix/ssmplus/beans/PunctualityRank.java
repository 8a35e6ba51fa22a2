/*
 * Groups punctuality rankings for one port: its name and code, a measuring window given by two
 * CustomDate values, and separate departure and arrival ranking lists. No checks are applied, so
 * the window's order and the lists' contents are whatever the setters receive.
 */
package com.calrerix.ssmplus.beans;

import java.util.List;

public class PunctualityRank {
    private String portName;

    private String portUnlocode;

    private CustomDate measureFromDT;

    private CustomDate measureToDT;

    /**
     * Departure and arrival rankings sit in two typed lists rather than one, so each holds its own
     * ranking type.
     */
    private List<DepartureRanking> depRanking;

    private List<ArrivalRanking> arrRanking;


	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public String getPortUnlocode() {
		return portUnlocode;
	}

	public void setPortUnlocode(String portUnlocode) {
		this.portUnlocode = portUnlocode;
	}

	public CustomDate getMeasureFromDT() {
		return measureFromDT;
	}

	public void setMeasureFromDT(CustomDate measureFromDT) {
		this.measureFromDT = measureFromDT;
	}

	public CustomDate getMeasureToDT() {
		return measureToDT;
	}

	public void setMeasureToDT(CustomDate measureToDT) {
		this.measureToDT = measureToDT;
	}

	public List<DepartureRanking> getDepRanking() {
		return depRanking;
	}

	public void setDepRanking(List<DepartureRanking> depRanking) {
		this.depRanking = depRanking;
	}

	public List<ArrivalRanking> getArrRanking() {
		return arrRanking;
	}

	public void setArrRanking(List<ArrivalRanking> arrRanking) {
		this.arrRanking = arrRanking;
	}


}
