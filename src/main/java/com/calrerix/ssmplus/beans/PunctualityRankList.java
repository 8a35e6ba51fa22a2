/*
 * Wraps a single PunctualityRank under searchResult; it holds no list.
 */
package com.calrerix.ssmplus.beans;

public class PunctualityRankList {
	private PunctualityRank searchResult;
	
	public PunctualityRank getSearchResult() {
		return searchResult;
	}

	public void setSearchResult(PunctualityRank searchResult) {
		this.searchResult = searchResult;
	}


}
