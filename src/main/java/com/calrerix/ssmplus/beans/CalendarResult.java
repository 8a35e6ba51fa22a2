/*
 * Calendar reply holding an error code, an error description and a list of Calendars, all readable
 * through getters only.
 */
package com.calrerix.ssmplus.beans;

import java.util.List;

public class CalendarResult {
	private String errorCode;
	private String errorDescription;
	private List<Calendars> calendars;

	public String getErrorCode() {
		return errorCode;
	}
	public String getErrorDescription() {
		return errorDescription;
	}
	public List<Calendars> getCalendars() {
		return calendars;
	}
}
