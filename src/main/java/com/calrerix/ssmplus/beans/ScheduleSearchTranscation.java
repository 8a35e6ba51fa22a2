/*
 * Setter-only bean that gathers one search's details: who searched (email, company, userId,
 * identifyId, partnerCode), the carriers as a list of codes, and origin and destination each by
 * code and by key. It also holds the service code, the date range type with its from and end
 * dates, and the transaction time. Every field is a string except carrierSCAC, and none has a
 * getter.
 */
package com.calrerix.ssmplus.beans;

import java.util.List;

/**
 * The transaction log of a sailing schedule search.
 */
public class ScheduleSearchTranscation {
	private String email;
	private String company;
	private String identifyId;
	private String partnerCode;
	/**
	 * The list is stored as given, not copied, so later changes to the caller's list show up here.
	 */
	private List<String> carrierSCAC;
	private String origCityUnlocode;
	private String destCityUnlocode;
	private String origCityKey;
	private String destCityKey;
	private String serviceCode;
	/**
	 * dateRangeType, fromDate and endDate are plain strings; nothing here checks their format or
	 * their order.
	 */
	private String dateRangeType;
	private String fromDate;
	private String endDate;
	private String userId;
	/**
	 * Set by the caller like the rest, not stamped by this class.
	 */
	private String transactionTime;

	public void setEmail(String email) {
		this.email = email;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public void setIdentifyId(String identifyId) {
		this.identifyId = identifyId;
	}
	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}
	public void setCarrierSCAC(List<String> carrierSCAC) {
		this.carrierSCAC = carrierSCAC;
	}
	public void setOrigCityUnlocode(String origCityUnlocode) {
		this.origCityUnlocode = origCityUnlocode;
	}
	public void setDestCityUnlocode(String destCityUnlocode) {
		this.destCityUnlocode = destCityUnlocode;
	}
	public void setOrigCityKey(String origCityKey) {
		this.origCityKey = origCityKey;
	}
	public void setDestCityKey(String destCityKey) {
		this.destCityKey = destCityKey;
	}
	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}
	public void setDateRangeType(String dateRangeType) {
		this.dateRangeType = dateRangeType;
	}
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setTransactionTime(String transactionTime) {
		this.transactionTime = transactionTime;
	}
}
