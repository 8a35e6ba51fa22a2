/*
 * Carries one service's port rotation: a service code and name, the list of PortRotation entries,
 * and either a Carrier or an alliance code for who runs it. Neither filling constructor sets both
 * owners, so one of carrier and allianceCode stays null unless a setter supplies it.
 */
package com.calrerix.ssmplus.beans;

import java.util.List;

public class PortRatationList {
	private String allianceCode;
	
	private Carrier carrier;

	private String serviceCode;
	
	private String serviceName;

	private List<PortRotation> portRotation;
	
	/**
	 * Leaves every field null, for callers that fill the bean through setters.
	 */
	public PortRatationList(){
		
	}

	/**
	 * Carrier-owned form, with allianceCode left null. The list is stored by reference, so later
	 * changes to it show through getPortRotation.
	 */
	public PortRatationList(Carrier carrier, String serviceCode,
			String serviceName, List<PortRotation> portRotation) {
		super();
		this.carrier = carrier;
		this.serviceCode = serviceCode;
		this.serviceName = serviceName;
		this.portRotation = portRotation;
	}

	/**
	 * Alliance-owned form, with carrier left null.
	 */
	public PortRatationList(String allianceCode, String serviceCode,
			String serviceName, List<PortRotation> portRotation) {
		super();
		this.allianceCode = allianceCode;
		this.serviceCode = serviceCode;
		this.serviceName = serviceName;
		this.portRotation = portRotation;
	}

	public String getAllianceCode() {
		return allianceCode;
	}

	public void setAllianceCode(String allianceCode) {
		this.allianceCode = allianceCode;
	}

	public Carrier getCarrier() {
		return carrier;
	}

	public void setCarrier(Carrier carrier) {
		this.carrier = carrier;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public List<PortRotation> getPortRotation() {
		return portRotation;
	}

	public void setPortRotation(List<PortRotation> portRotation) {
		this.portRotation = portRotation;
	}
	
	
	
}
