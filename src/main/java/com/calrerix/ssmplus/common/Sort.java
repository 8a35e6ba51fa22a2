/*
 * Compares two sailings on the column that index picks and negates the result for any direction
 * but 0; text columns ignore case and treat null as empty, and port and service columns read the
 * ocean component's list of legs.
 */
package com.calrerix.ssmplus.common;

import com.calrerix.ssmplus.beans.OceanLeg;
import com.calrerix.ssmplus.beans.SailingSchedule;

import java.util.Comparator;
import java.util.List;

/**
 * Orders sailings by a column of the result list: 0 carrier, 1 first port of loading,
 * 2 last port of discharge, 3 transit time, 4 service; direction 0 ascending, 1 descending.
 */
public class Sort implements Comparator<SailingSchedule> {
	private int index;
	private int direction;

	public Sort(int index, int direction) {
		this.index = index;
		this.direction = direction;
	}

	@Override
	public int compare(SailingSchedule lhs, SailingSchedule rhs) {
		int result;
		switch (index) {
		case 0:
			result = compareText(lhs.getCarrierSCAC().getshortName(), rhs.getCarrierSCAC().getshortName());
			break;
		case 1:
			result = compareText(firstLeg(lhs).getPOL().getPortName(), firstLeg(rhs).getPOL().getPortName());
			break;
		case 2:
			result = compareText(lastLeg(lhs).getPOD().getPortName(), lastLeg(rhs).getPOD().getPortName());
			break;
		case 3:
			// Plain subtraction of transit days, e.g. 12 against 30 gives -18, so the shorter
			// transit comes first when ascending.
			result = lhs.getIntegerEstimatedTransitTimeInDays() - rhs.getIntegerEstimatedTransitTimeInDays();
			break;
		// Any index outside 0 to 3 sorts by the service code of the first leg.
		default:
			result = compareText(firstLeg(lhs).getServiceCode(), firstLeg(rhs).getServiceCode());
			break;
		}
		return direction == 0 ? result : -result;
	}

	private static OceanLeg firstLeg(SailingSchedule s) {
		return s.getOceanComponent().getOceanLeg().get(0);
	}

	/**
	 * Needs at least one leg; with a single leg the first and last leg are the same one.
	 */
	private static OceanLeg lastLeg(SailingSchedule s) {
		List<OceanLeg> legs = s.getOceanComponent().getOceanLeg();
		return legs.get(legs.size() - 1);
	}

	private static int compareText(String lhs, String rhs) {
		return (lhs == null ? "" : lhs).compareToIgnoreCase(rhs == null ? "" : rhs);
	}
}
