/*
 * Holds one carrier's reliability figures: the carrier as text, a reliability label, and an
 * integer key, average deviation and ranking, all with plain accessors.
 */
package com.calrerix.ssmplus.beans;

public class CarrierReliability {
	private String carrier;
	private String carrierReliability;
	/**
	 * The int fields default to 0, so an unset key, deviation or ranking reads as 0 rather than as
	 * missing.
	 */
	private int reliabilityKey;
	private int avgDeviation;
	private int carrierRanking;
    public int getReliabilityKey() {
		return reliabilityKey;
	}
	public void setReliabilityKey(int reliabilityKey) {
		this.reliabilityKey = reliabilityKey;
	}
	public String getCarrier() {
		return carrier;
	}
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
	public String getCarrierReliability() {
		return carrierReliability;
	}
	public void setCarrierReliability(String carrierReliability) {
		this.carrierReliability = carrierReliability;
	}
	public int getAvgDeviation() {
		return avgDeviation;
	}
	public void setAvgDeviation(int avgDeviation) {
		this.avgDeviation = avgDeviation;
	}
	public int getCarrierRanking() {
		return carrierRanking;
	}
	public void setCarrierRanking(int carrierRanking) {
		this.carrierRanking = carrierRanking;
	}
	
    
}
