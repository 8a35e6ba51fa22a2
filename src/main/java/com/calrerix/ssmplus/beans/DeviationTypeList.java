/*
 * Serializable reply listing deviation types, with an error code, an error description and a
 * record count. The count is its own int field, and nothing here ties it to the list's size.
 */
package com.calrerix.ssmplus.beans;

import java.io.Serializable;
import java.util.List;

public class DeviationTypeList implements Serializable {
	private static final long serialVersionUID = 1L;

	private String errorCode;
	private String errorDescription;
	private int numberOfRecordsFound;
	private List<DeviationType> deviationType;

	public String getErrorCode() {
		return errorCode;
	}
	public String getErrorDescription() {
		return errorDescription;
	}
	public int getNumberOfRecordsFound() {
		return numberOfRecordsFound;
	}
	public List<DeviationType> getDeviationType() {
		return deviationType;
	}
}
