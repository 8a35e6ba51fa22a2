/*
 * Read-only token reply: an error code, an error description and the token string.
 */
package com.calrerix.ssmplus.beans;

public class LoginTokenResult {
	private String errorCode;
	private String errorDescription;
	private String token;

	public String getErrorCode() {
		return errorCode;
	}
	public String getErrorDescription() {
		return errorDescription;
	}
	public String getToken() {
		return token;
	}
}
