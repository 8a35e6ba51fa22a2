/*
 * Carries the result of an expiry reminder check: an error code and description, an alert-reminder
 * value and the reminder text, all as strings with plain accessors.
 */
package com.calrerix.ssmplus.beans;

public class ExpiredReminderResult {

	private String errorDescription;
	/**
	 * Kept as a string rather than a boolean, and null until set, like every field here, since the
	 * class has no constructor that fills it.
	 */
	private String isAlertReminder;
	private String errorCode;
	private String reminderContent;
	
	public String getErrorDescription() {
		return errorDescription;
	}
	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
	public String getIsAlertReminder() {
		return isAlertReminder;
	}
	public void setIsAlertReminder(String isAlertReminder) {
		this.isAlertReminder = isAlertReminder;
	}
	
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getReminderContent() {
		return reminderContent;
	}
	public void setReminderContent(String reminderContent) {
		this.reminderContent = reminderContent;
	}
}
