/*
 * Read-only login reply: result, login status, error description and auth code. Its error code
 * field has no getter.
 */
package com.calrerix.ssmplus.beans;

public class LoginResult {
	private String result;
	private String loginStatus;
	private String errorCode;
	private String errorDescription;
	private String authCode;

	public String getResult() {
		return result;
	}
	public String getLoginStatus() {
		return loginStatus;
	}
	public String getErrorDescription() {
		return errorDescription;
	}
	public String getAuthCode() {
		return authCode;
	}
}
