/*
 * Pairs a ListView with two lists of key-to-object maps, one named for single-line and one for
 * multi-line data, so they travel together as one object.
 */
package com.calrerix.ssmplus.beans;

import android.widget.ListView;

import java.util.List;
import java.util.Map;

public class ScheduleDetailServiceListView {

	private ListView listView;
	
	/**
	 * Both lists stay null until their setters run, so readers must check for null.
	 */
	private List<Map<String, Object>> oneLineDataList = null;
	
	private List<Map<String, Object>> moreLineDataList = null;
	
	public ScheduleDetailServiceListView(ListView listView) {
		this.listView = listView;
	}
	

	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}


	public List<Map<String, Object>> getOneLineDataList() {
		return oneLineDataList;
	}


	public void setOneLineDataList(List<Map<String, Object>> oneLineDataList) {
		this.oneLineDataList = oneLineDataList;
	}


	public List<Map<String, Object>> getMoreLineDataList() {
		return moreLineDataList;
	}


	public void setMoreLineDataList(List<Map<String, Object>> moreLineDataList) {
		this.moreLineDataList = moreLineDataList;
	}
	
	
}
