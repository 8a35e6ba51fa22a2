/*
 * Write-only promotion request with five strings: partner code, display type, tag, user id and
 * identify id. Each is set through its setter, and none is read here.
 */
package com.calrerix.ssmplus.beans;

public class PromotionMessage {
	private String partnerCode;
	private String displaytype;
	private String tag;
	private String userId;
	private String identifyId;

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}
	public void setDisplaytype(String displaytype) {
		this.displaytype = displaytype;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setIdentifyId(String identifyId) {
		this.identifyId = identifyId;
	}
}
