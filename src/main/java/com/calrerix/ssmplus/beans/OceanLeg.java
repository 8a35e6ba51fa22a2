/*
 * Mutable holder for one ocean leg of a route. It pairs a POL and a POD with the leg sequence,
 * service, vessel, voyage numbers, direction and voyage code. It also has an isExpand flag that
 * defaults to false. Most string fields default to "", while legSequence and voyageCode start
 * null.
 */
package com.calrerix.ssmplus.beans;

public class OceanLeg {
	/**
	 * These fields share their type names. The setters assign them directly, and nothing is
	 * copied.
	 */
	POL POL;
	POD POD;
	
	String legSequence;
	String serviceCode = "";
	String vesselCode = "";
	String vesselName = "";
	/**
	 * Backs getInternalVoyageNumber and setInternalVoyageNumber even though its name differs from
	 * theirs.
	 */
	String IntegerernalVoyageNumber = "";
	String externalVoyageNumber = "";
	String direction = "";
	String voyageCode;
	
	boolean isExpand = false;
	
	public String getVoyageCode() {
		return voyageCode;
	}
	public void setVoyageCode(String voyageCode) {
		this.voyageCode = voyageCode;
	}
	public boolean isExpand() {
		return isExpand;
	}
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}
	public String getLegSequence() {
		return legSequence;
	}
	public void setLegSequence(String legSequence) {
		this.legSequence = legSequence;
	}
	public POL getPOL() {
		return POL;
	}
	public void setPOL(POL pOL) {
		POL = pOL;
	}
	public POD getPOD() {
		return POD;
	}
	public void setPOD(POD pOD) {
		POD = pOD;
	}
	public String getServiceCode() {
		// Returns "" both for null and for the literal text "null". Any other value, including "",
		// is passed back unchanged.
		if(serviceCode!=null&&!serviceCode.equals("null"))
		{
			return serviceCode;
		}
		return "";
	}
	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}
	public String getVesselCode() {
		return vesselCode;
	}
	public void setVesselCode(String vesselCode) {
		this.vesselCode = vesselCode;
	}
	public String getVesselName() {
		return vesselName;
	}
	public void setVesselName(String vesselName) {
		this.vesselName = vesselName;
	}
	public String getInternalVoyageNumber() {
		return IntegerernalVoyageNumber;
	}
	public void setInternalVoyageNumber(String internalVoyageNumber) {
		this.IntegerernalVoyageNumber = internalVoyageNumber;
	}
	public String getExternalVoyageNumber() {
		return externalVoyageNumber;
	}
	public void setExternalVoyageNumber(String externalVoyageNumber) {
		this.externalVoyageNumber = externalVoyageNumber;
	}
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	
	
}
