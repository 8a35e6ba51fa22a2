/*
 * Callback receiving AutoLoginTask's result, which is null on failure.
 */
package com.calrerix.ssmplus.asynctask;

import com.calrerix.ssmplus.beans.LoginResult;

public interface LoginTaskListener {
	public void doOnPostExecute(LoginResult loginResult);
}
