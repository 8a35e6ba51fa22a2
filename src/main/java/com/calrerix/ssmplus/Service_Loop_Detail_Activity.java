/*
 * Shows the service loop detail screen by inflating its layout, with no further setup.
 */
package com.calrerix.ssmplus;

import android.os.Bundle;

import com.calrerix.ssmplus.common.BaseActivity;

public class Service_Loop_Detail_Activity extends BaseActivity
{
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.service_loop_detail);
	}
}
