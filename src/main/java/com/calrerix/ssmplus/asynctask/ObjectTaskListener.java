/*
 * Callback contract whose single method receives an untyped result object.
 */
package com.calrerix.ssmplus.asynctask;

public interface ObjectTaskListener {
	public void doOnPostExecute(Object obj);
}
