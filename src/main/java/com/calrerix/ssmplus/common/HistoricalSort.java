package com.calrerix.ssmplus.common;

import com.calrerix.ssmplus.beans.HistoricalRankList;

import java.util.Comparator;

/**
 * Orders the carriers of the history table by their rank in the latest week; carriers
 * without a rank that week come last, and ties go by carrier name.
 */
public class HistoricalSort implements Comparator<HistoricalRankList> {

	@Override
	public int compare(HistoricalRankList lhs, HistoricalRankList rhs) {
		int result = rank(lhs.getRankWeek4()) - rank(rhs.getRankWeek4());
		if (result == 0) {
			result = String.valueOf(lhs.getCarrier()).compareToIgnoreCase(String.valueOf(rhs.getCarrier()));
		}
		return result;
	}

	private static int rank(String rank) {
		try {
			return Integer.parseInt(rank);
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE / 2;
		}
	}
}
