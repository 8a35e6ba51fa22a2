package com.calrerix.ssmplus.common;

import com.calrerix.ssmplus.beans.ReliabilityWeekReport;
import com.calrerix.ssmplus.beans.ReliabilityWeekReportComparator;

/**
 * Orders week reports from the latest week to the earliest.
 */
public class HistoricalWeekSort extends ReliabilityWeekReportComparator {

	@Override
	public int compare(ReliabilityWeekReport lhs, ReliabilityWeekReport rhs) {
		return super.compare(rhs, lhs);
	}
}
