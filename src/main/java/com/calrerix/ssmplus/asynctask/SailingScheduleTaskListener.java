/*
 * Callback contract whose single method receives a SailingScheduleList result.
 */
package com.calrerix.ssmplus.asynctask;

import com.calrerix.ssmplus.beans.SailingScheduleList;

public interface SailingScheduleTaskListener {
	public void doOnPostExecute(SailingScheduleList list);
}
