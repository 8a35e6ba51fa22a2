package com.calrerix.ssmplus.common;

import com.calrerix.ssmplus.beans.CarrierReliability;

import java.util.Comparator;

/**
 * Orders the carriers of a port pair by their ranking, first rank first.
 */
public class ReliabilitySort implements Comparator<CarrierReliability> {

	@Override
	public int compare(CarrierReliability lhs, CarrierReliability rhs) {
		return lhs.getCarrierRanking() - rhs.getCarrierRanking();
	}
}
