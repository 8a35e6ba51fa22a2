package com.calrerix.ssmplus.beans.reliability;

import java.util.List;

public class ReliabilityRankList {
	private String errorCode;
	private String errorDescription;
	private List<ReliabilityRank> portPairResult;

	public String getErrorCode() {
		return errorCode;
	}
	public String getErrorDescription() {
		return errorDescription;
	}
	public List<ReliabilityRank> getPortPairResult() {
		return portPairResult;
	}
}
