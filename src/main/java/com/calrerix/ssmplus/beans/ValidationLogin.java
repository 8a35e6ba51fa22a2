/*
 * Read-only validation reply with a result string and an error description.
 */
package com.calrerix.ssmplus.beans;

public class ValidationLogin {
	private String result;
	private String errorDescription;

	public String getResult() {
		return result;
	}
	public String getErrorDescription() {
		return errorDescription;
	}
}
