/*
 * Pairs an Android ListView with the rows meant for it, each row a map from String keys to String
 * values.
 */
package com.calrerix.ssmplus.beans;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

public class Rotation_service_ListView {
	
	private ListView listView;
	/**
	 * Starts as null, not an empty list, so callers must set it before reading rows or check for
	 * null.
	 */
	private ArrayList<HashMap<String, String>> moreLineDataList=null;

	/**
	 * The view is required up front; the row list comes later through its setter.
	 */
	public Rotation_service_ListView(ListView listView) {
		this.listView = listView;
	}

	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	
	public ArrayList<HashMap<String, String>> getMoreLineDataList() {
		return moreLineDataList;
	}

	public void setMoreLineDataList(
			ArrayList<HashMap<String, String>> moreLineDataList) {
		this.moreLineDataList = moreLineDataList;
	}

	
}
