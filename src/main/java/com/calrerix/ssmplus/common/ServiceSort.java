package com.calrerix.ssmplus.common;

import com.calrerix.ssmplus.beans.ServiceReliability;

import java.util.Comparator;

/**
 * Orders the services of a carrier by service code; direction 0 ascending, 1 descending.
 */
public class ServiceSort implements Comparator<ServiceReliability> {
	private int direction;

	public ServiceSort(int direction) {
		this.direction = direction;
	}

	@Override
	public int compare(ServiceReliability lhs, ServiceReliability rhs) {
		int result = String.valueOf(lhs.getSvcLoopCode()).compareToIgnoreCase(String.valueOf(rhs.getSvcLoopCode()));
		return direction == 0 ? result : -result;
	}
}
