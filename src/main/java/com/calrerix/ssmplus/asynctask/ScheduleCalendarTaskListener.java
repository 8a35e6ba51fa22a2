/*
 * Callback contract whose single method receives a CalendarResult when invoked.
 */
package com.calrerix.ssmplus.asynctask;

import com.calrerix.ssmplus.beans.CalendarResult;

public interface ScheduleCalendarTaskListener {
	public void doOnPostExecute(CalendarResult result);
}
