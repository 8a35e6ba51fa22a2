/*
 * Holds a route's ocean legs and builds from them a transit-port label naming each point where the
 * service code changes between legs.
 */
package com.calrerix.ssmplus.beans;

import java.util.List;

public class OceanComponent {

	List<OceanLeg> oceanleg;

	public List<OceanLeg> getOceanLeg() {
		return oceanleg;
	}

	public void setOceanLeg(List<OceanLeg> oceanLeg) {
		this.oceanleg = oceanLeg;
	}

	/**
	 * From the second leg on, each change of service code adds that leg's loading port name: codes
	 * A, A, B, C give "Transit via P3,P4", with P3 and P4 the third and fourth legs' port names. A
	 * null list gives "".
	 */
	public String getTransitPort() {
		String result = "";
		if (oceanleg != null) {
			String old_service = oceanleg.get(0).getServiceCode();
			for (int i = 1; i <= oceanleg.size() - 1; i++) {
				if (!old_service.equals(oceanleg.get(i).getServiceCode())) {
					old_service = oceanleg.get(i).getServiceCode();
					if (result != "") {
						result += "," + oceanleg.get(i).getPOL().getPortName();
					} 
					else 
					{	
						result = "Transit via " + oceanleg.get(i).getPOL().getPortName();
					}
				}
			}
			return result;
		}
		else
			return "";
	}

}
