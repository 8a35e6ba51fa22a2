/*
 * Serializable pair of search keys, an allianceCarr value and a service code, set by the only
 * constructor and changeable through setters.
 */
package com.calrerix.ssmplus.beans;

import java.io.Serializable;

public class PortRotationCriteria implements Serializable {

	/**
	 * Fixed version id, so serialized instances stay readable while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String allianceCarr;
	private String serviceCode;
	
	public PortRotationCriteria(String allianceCarr, String serviceCode) {
		this.allianceCarr = allianceCarr;
		this.serviceCode = serviceCode;
	}

	public String getAllianceCarr() {
		return allianceCarr;
	}

	public void setAllianceCarr(String allianceCarr) {
		this.allianceCarr = allianceCarr;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	
	

}
