/*
 * Wraps a single ReliabilityHistoryPortPair, which carries the port pair and its services.
 */
package com.calrerix.ssmplus.beans.reliability;

public class ReliabilityHistory {
	private ReliabilityHistoryPortPair portPair;

	public void setPortPair(ReliabilityHistoryPortPair portPair) {
		this.portPair = portPair;
	}

	public ReliabilityHistoryPortPair getPortPair() {
		return portPair;
	}
}
