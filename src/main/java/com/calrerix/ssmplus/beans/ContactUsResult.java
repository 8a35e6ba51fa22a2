/*
 * Read-only contact reply: a result string plus the user id, company name and email.
 */
package com.calrerix.ssmplus.beans;

public class ContactUsResult {
	private String result;
	private String userId;
	private String companyName;
	private String email;

	public String getResult() {
		return result;
	}
	public String getUserId() {
		return userId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public String getEmail() {
		return email;
	}
}
