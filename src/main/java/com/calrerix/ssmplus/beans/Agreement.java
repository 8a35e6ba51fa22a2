/*
 * Holds a partner's agreement record: an integer status plus a partner code and an identifier,
 * each exposed through a plain getter and setter pair that does no checking.
 */
package com.calrerix.ssmplus.beans;

public class Agreement {
	// 签署协议状态（枚举）
	private int agreeIndicator;
	
	private String partnerCode;
	private String identifyId;
	public int getAgreeIndicator() {
		return agreeIndicator;
	}
	public void setAgreeIndicator(int agreeIndicator) {
		this.agreeIndicator = agreeIndicator;
	}
	public String getPartnerCode() {
		return partnerCode;
	}
	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}
	public String getIdentifyId() {
		return identifyId;
	}
	public void setIdentifyId(String identifyId) {
		this.identifyId = identifyId;
	}
}
