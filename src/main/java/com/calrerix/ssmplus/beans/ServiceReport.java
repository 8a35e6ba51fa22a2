/*
 * Groups a week label, a record count and a list of ServiceReliability entries. The count is
 * stored apart from the list, so nothing here keeps it equal to the list's size; unlike its
 * entries, this class is not Serializable.
 */
package com.calrerix.ssmplus.beans;

import java.util.List;

public class ServiceReport {

	private String week;
	
	private int numberOfRecordsFound;
	
	private List<ServiceReliability> serviceReliability;

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public int getNumberOfRecordsFound() {
		return numberOfRecordsFound;
	}

	public void setNumberOfRecordsFound(int numberOfRecordsFound) {
		this.numberOfRecordsFound = numberOfRecordsFound;
	}

	public List<ServiceReliability> getServiceReliability() {
		return serviceReliability;
	}

	public void setServiceReliability(List<ServiceReliability> serviceReliability) {
		this.serviceReliability = serviceReliability;
	}
	
}
