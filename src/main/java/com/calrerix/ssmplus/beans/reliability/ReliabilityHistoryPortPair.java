/*
 * Describes one port pair, the pol and the pod, each with a name and an unlocode, together with
 * the list of services for that pair. All values are stored and returned as given, with no checks.
 */
package com.calrerix.ssmplus.beans.reliability;

import java.util.List;

public class ReliabilityHistoryPortPair {
	private String polName;
	private String polUnlocode;
	private String podName;
	private String podUnlocode;
	/**
	 * Held by reference; null means no list was set, which differs from an empty list.
	 */
	private List<ReliabilityHistoryPortPairService> service;

	public String getPolName() {
		return polName;
	}

	public void setPolName(String polName) {
		this.polName = polName;
	}

	public String getPolUnlocode() {
		return polUnlocode;
	}

	public void setPolUnlocode(String polUnlocode) {
		this.polUnlocode = polUnlocode;
	}

	public String getPodName() {
		return podName;
	}

	public void setPodName(String podName) {
		this.podName = podName;
	}

	public String getPodUnlocode() {
		return podUnlocode;
	}

	public void setPodUnlocode(String podUnlocode) {
		this.podUnlocode = podUnlocode;
	}

	public List<ReliabilityHistoryPortPairService> getService() {
		return service;
	}

	public void setService(List<ReliabilityHistoryPortPairService> service) {
		this.service = service;
	}
}
