/*
 * Read-only reliability reply: an error code, an error description and a single PortPairResult.
 */
package com.calrerix.ssmplus.beans;

public class ReliabilityDetailResult {
	private String errorCode;
	private String errorDescription;
	private PortPairResult portPairResult;

	public String getErrorCode() {
		return errorCode;
	}
	public String getErrorDescription() {
		return errorDescription;
	}
	public PortPairResult getPortPairResult() {
		return portPairResult;
	}
}
