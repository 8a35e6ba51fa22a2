/*
 * Callback contract whose single method receives a String result.
 */
package com.calrerix.ssmplus.asynctask;

public interface TaskListener {
	public void doOnPostExecute(String result);
}
