/*
 * Write-only registration request: email, company, partner code, identify id and the agree-to-news
 * choice. That choice is kept as a string rather than a boolean, and no field has a getter.
 */
package com.calrerix.ssmplus.beans;

public class Register {
	private String email;
	private String company;
	private String agreeReceiveNews;
	private String identifyId;
	private String partnerCode;

	public void setEmail(String email) {
		this.email = email;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public void setAgreeReceiveNews(String agreeReceiveNews) {
		this.agreeReceiveNews = agreeReceiveNews;
	}
	public void setIdentifyId(String identifyId) {
		this.identifyId = identifyId;
	}
	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}
}
