/*
 * One service within a port pair: alliance or carrier, service code, a display flag and its list
 * of ReliabilityRankingHistory entries.
 */
package com.calrerix.ssmplus.beans.reliability;

import java.util.List;

public class ReliabilityHistoryPortPairService {
	private String allianceOrCarrier;
	private String serviceCode;
	/**
	 * An int rather than a boolean; it is 0 when never set, and this class gives no meaning to any
	 * value.
	 */
	private int needDisplayInChart;
	private List<ReliabilityRankingHistory> rankingHistory;

	public String getAllianceOrCarrier() {
		return allianceOrCarrier;
	}

	public void setAllianceOrCarrier(String allianceOrCarrier) {
		this.allianceOrCarrier = allianceOrCarrier;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public int getNeedDisplayInChart() {
		return needDisplayInChart;
	}

	public void setNeedDisplayInChart(int needDisplayInChart) {
		this.needDisplayInChart = needDisplayInChart;
	}

	public List<ReliabilityRankingHistory> getRankingHistory() {
		return rankingHistory;
	}

	public void setRankingHistory(List<ReliabilityRankingHistory> rankingHistory) {
		this.rankingHistory = rankingHistory;
	}
}
