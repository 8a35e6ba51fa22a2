/*
 * Carries the reliability figures of one carrier's service loop: average transit time, average
 * deviation and a reliability value, each a double that starts at 0.0. Setters store values
 * without range checks, and the fixed serial version lets instances pass through Java
 * serialization.
 */
package com.calrerix.ssmplus.beans;

import java.io.Serializable;

public class ServiceReliability implements Serializable {	
	
	private static final long serialVersionUID = 1L;
	
	private String carrier;
	
	private String svcLoopCode;
	
	private double avgTT;
	
	private double avgDeviation;
	
	/**
	 * Plain double, so an unset instance reports 0.0 rather than a missing value.
	 */
	private double svcReliability;

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getSvcLoopCode() {
		return svcLoopCode;
	}

	public void setSvcLoopCode(String svcLoopCode) {
		this.svcLoopCode = svcLoopCode;
	}

	public double getAvgTT() {
		return avgTT;
	}

	public void setAvgTT(double avgTT) {
		this.avgTT = avgTT;
	}

	public double getAvgDeviation() {
		return avgDeviation;
	}

	public void setAvgDeviation(double avgDeviation) {
		this.avgDeviation = avgDeviation;
	}

	public double getSvcReliability() {
		return svcReliability;
	}

	public void setSvcReliability(double svcReliability) {
		this.svcReliability = svcReliability;
	}
}
