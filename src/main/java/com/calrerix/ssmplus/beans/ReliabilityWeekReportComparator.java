/*
 * Orders week reports by their week number, lowest first.
 */
package com.calrerix.ssmplus.beans;

import java.util.Comparator;

public class ReliabilityWeekReportComparator implements Comparator<ReliabilityWeekReport>{

	@Override
	public int compare(ReliabilityWeekReport lhs, ReliabilityWeekReport rhs) {
		
		// Integer.parseInt throws NumberFormatException on a null or non-numeric week, which ends
		// any sort using this comparator.
		int LweekInt = Integer.parseInt(lhs.getWeek());
		int RweekInt = Integer.parseInt(rhs.getWeek());
		int flag = 0;
		
		// For weeks "9" and "12", 9 - 12 is negative, so flag is -1 and week 9 sorts first, a
		// numeric order that plain string comparison would reverse.
		if (LweekInt - RweekInt > 0) {
			flag = 1;
		}else if (LweekInt - RweekInt < 0) {
			flag = -1;
		}else {
			flag = 0;
		}
		
		return flag;
	}

}
