/*
 * Holds the parameters of one schedule search as a serializable bean: origin and destination codes
 * and keys, a date range held as strings, carrier codes, sort and paging values, and user
 * identifiers. Each field is read and written only through its plain getter and setter, with no
 * checks or conversions. Callers must fill in the values they need before passing the object on.
 * Four fields start with defaults, so a fresh instance already has a grouping, cargo nature,
 * nearby and calendar value set.
 */
package com.calrerix.ssmplus.beans;

import java.io.Serializable;
import java.util.List;

public class ScheduleSearchCriteria implements Serializable {

	/**
	 * Fixed serial version; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String order;

	/**
	 * Plain int, so it reads 0 until setLastIndex is called.
	 */
	private int lastIndex;

	private String partnerCode;

	/**
	 * The setter stores the list reference as given, so later changes to the caller's list show
	 * through here.
	 */
	private List<String> carrierSCAC;

	private String origCityUnlocode;

	private String destCityUnlocode;

	private String dateRangeType;

	/**
	 * Both dates stay strings with no parsing or ordering check here; their format is whatever the
	 * caller supplies.
	 */
	private String fromDate;

	private String endDate;

	private String sortBy;

	/**
	 * An int flag rather than a boolean, defaulting to 0; the setter accepts any int value.
	 */
	private int groupByCarrier = 0;

	/**
	 * Defaults to "GC" until setCargoNature replaces it, and the setter also accepts null.
	 */
	private String cargoNature = "GC";

	// Nearby results flag
	private int nearbyPort = 0;
	/**
	 * Boxed Boolean starting at false; unlike the int flags it can be set to null, and unboxing a
	 * null from getIsFromCalendar throws a NullPointerException.
	 */
	private Boolean isFromCalendar = false;

	private String serviceCode;
	private String userId;
	private String identifyId;
	private String origCityKey;
	private String destCityKey;

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public int getLastIndex() {
		return lastIndex;
	}

	public void setLastIndex(int lastIndex) {
		this.lastIndex = lastIndex;
	}

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public List<String> getCarrierSCAC() {
		return carrierSCAC;
	}

	public void setCarrierSCAC(List<String> carrierSCAC) {
		this.carrierSCAC = carrierSCAC;
	}

	public String getOrigCityUnlocode() {
		return origCityUnlocode;
	}

	public void setOrigCityUnlocode(String origCityUnlocode) {
		this.origCityUnlocode = origCityUnlocode;
	}

	public String getDestCityUnlocode() {
		return destCityUnlocode;
	}

	public void setDestCityUnlocode(String destCityUnlocode) {
		this.destCityUnlocode = destCityUnlocode;
	}

	public String getDateRangeType() {
		return dateRangeType;
	}

	public void setDateRangeType(String dateRangeType) {
		this.dateRangeType = dateRangeType;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getSortBy() {
		return sortBy;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public int getGroupByCarrier() {
		return groupByCarrier;
	}

	public void setGroupByCarrier(int groupByCarrier) {
		this.groupByCarrier = groupByCarrier;
	}

	public String getCargoNature() {
		return cargoNature;
	}

	public void setCargoNature(String cargoNature) {
		this.cargoNature = cargoNature;
	}

	public int getNearbyPort() {
		return nearbyPort;
	}

	public void setNearbyPort(int nearbyPort) {
		this.nearbyPort = nearbyPort;
	}

	public Boolean getIsFromCalendar() {
		return isFromCalendar;
	}

	public void setIsFromCalendar(Boolean isFromCalendar) {
		this.isFromCalendar = isFromCalendar;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIdentifyId() {
		return identifyId;
	}

	public void setIdentifyId(String identifyId) {
		this.identifyId = identifyId;
	}

	public String getOrigCityKey() {
		return origCityKey;
	}

	public void setOrigCityKey(String origCityKey) {
		this.origCityKey = origCityKey;
	}

	public String getDestCityKey() {
		return destCityKey;
	}

	public void setDestCityKey(String destCityKey) {
		this.destCityKey = destCityKey;
	}
}
