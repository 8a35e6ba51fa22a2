/*
 * Holds one arrival reliability entry for a carrier or alliance service and renders it as an HTML
 * table row with three cells: carrier, service code and arrival reliability as a percentage.
 */
package com.calrerix.ssmplus.beans;

public class ArrivalRanking {

	private String allianceOrCarrier;
	private String serviceCode;
	private int reliabilityArr;
	private int isPortRotationEnabled;
	
	public String getAllianceOrCarrier() {
		return allianceOrCarrier;
	}
	public void setAllianceOrCarrier(String allianceOrCarrier) {
		this.allianceOrCarrier = allianceOrCarrier;
	}
	public String getServiceCode() {
		return serviceCode;
	}
	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}
	public int getReliabilityArr() {
		return reliabilityArr;
	}
	public void setReliabilityArr(int reliabilityArr) {
		this.reliabilityArr = reliabilityArr;
	}
	public int getIsPortRotationEnabled() {
		return isPortRotationEnabled;
	}
	public void setIsPortRotationEnabled(int isPortRotationEnabled) {
		this.isPortRotationEnabled = isPortRotationEnabled;
	}
	/**
	 * allianceOrCarrier must be set before this is called, since its substring is taken. The
	 * string is built up across three cells whose widths add up to 100%.
	 */
	public String getArrivalRankingShare() {
		String result = "";
		result +="<tr>";
		result +="<td width=\"50%\">";
		
		// Keeps the text after the first "---" and drops its last character, so "ALLY---ABC/DEF]"
		// gives "ABC/DEF". Without "---", indexOf gives -1 and the cut starts at index 2.
		String carrier = allianceOrCarrier.substring(allianceOrCarrier.indexOf("---")+3, allianceOrCarrier.length()-1);
		// Puts a line break after each slash, so "ABC/DEF" becomes "ABC/<br/>DEF" within the cell.
		carrier = carrier.replace("/", "/<br/>");
		result +=carrier;

		result +="</td>";
		
		result +="<td width=\"30%\">";
		result +=serviceCode;
		result +="</td>";
		
		result +="<td width=\"20%\">";
		result +=reliabilityArr + "%";
		result +="</td>";
		
		result +="</tr>";
		return result;
	}
}
