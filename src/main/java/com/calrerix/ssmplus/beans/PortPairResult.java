/*
 * Holds one result row that pairs a POL with a POD, each kept as a name and a code string,
 * together with the ServiceReport for that pair. It has no logic: values set through the setters
 * come back unchanged from the getters.
 */
package com.calrerix.ssmplus.beans;

public class PortPairResult {
	
	
	/**
	 * Position of this pair among the results; no range is checked, so any int, including a
	 * negative one, is stored as given.
	 */
	private int portPairIndex;
	
	private String  POLName;
	
	private String POLUnlocode;
	
	private String PODName;
	
	private String PODUnlocode;
	
	private ServiceReport serviceReport;

	public int getPortPairIndex() {
		return portPairIndex;
	}

	public void setPortPairIndex(int portPairIndex) {
		this.portPairIndex = portPairIndex;
	}

	public String getPOLName() {
		return POLName;
	}

	public void setPOLName(String pOLName) {
		POLName = pOLName;
	}

	public String getPOLUnlocode() {
		return POLUnlocode;
	}

	public void setPOLUnlocode(String pOLUnlocode) {
		POLUnlocode = pOLUnlocode;
	}

	public String getPODName() {
		return PODName;
	}

	public void setPODName(String pODName) {
		PODName = pODName;
	}

	public String getPODUnlocode() {
		return PODUnlocode;
	}

	public void setPODUnlocode(String pODUnlocode) {
		PODUnlocode = pODUnlocode;
	}


	public ServiceReport getServiceReport() {
		return serviceReport;
	}

	public void setServiceReport(ServiceReport serviceReport) {
		this.serviceReport = serviceReport;
	}

	

}
