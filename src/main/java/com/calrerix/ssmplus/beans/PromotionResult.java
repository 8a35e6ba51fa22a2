/*
 * Holds an error description, a record count and a Message, with nothing here linking one to
 * another.
 */
package com.calrerix.ssmplus.beans;

public class PromotionResult {
    private String errorDescription;

    /**
     * The count is a String, not a number, so callers must parse it and handle a null or
     * non-numeric value themselves.
     */
    private String numberOfRecordsFound;

    private Message message;

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public String getNumberOfRecordsFound() {
		return numberOfRecordsFound;
	}

	public void setNumberOfRecordsFound(String numberOfRecordsFound) {
		this.numberOfRecordsFound = numberOfRecordsFound;
	}

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

}
