/*
 * Write-only login request: the user id, password and identify id are set through setters and
 * never read here.
 */
package com.calrerix.ssmplus.beans;

public class Login {
	private String userId;
	private String password;
	private String identifyId;

	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setIdentifyId(String identifyId) {
		this.identifyId = identifyId;
	}
}
