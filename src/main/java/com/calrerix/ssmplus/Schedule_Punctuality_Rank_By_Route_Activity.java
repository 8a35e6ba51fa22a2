/*
 * Shows the punctuality-rank-by-route screen by inflating its layout; no other setup is done here.
 */
package com.calrerix.ssmplus;

import android.os.Bundle;

import com.calrerix.ssmplus.common.BaseActivity;

public class Schedule_Punctuality_Rank_By_Route_Activity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_punctuality_rank_by_route);
	}
}
