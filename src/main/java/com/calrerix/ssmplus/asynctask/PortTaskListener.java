/*
 * Callback contract whose single method receives a Port when invoked.
 */
package com.calrerix.ssmplus.asynctask;

import com.calrerix.ssmplus.beans.Port;

public interface PortTaskListener {
	public void doOnPostExecute(Port port);
}
