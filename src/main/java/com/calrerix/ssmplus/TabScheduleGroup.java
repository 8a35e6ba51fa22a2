/*
 * Hosts the schedule tab. It sets up a view flipper and opens the schedule search screen inside
 * it. Whenever a local broadcast announces a free trial or a login, the tab starts over from that
 * screen.
 */
package com.calrerix.ssmplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.ViewFlipper;

import com.calrerix.ssmplus.common.BaseGroup;

public class TabScheduleGroup extends BaseGroup
{
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_content);
                
        LocalBroadcastManager lbManager = LocalBroadcastManager.getInstance(this);
        // One receiver listens for both actions, and each of them resets the tab to the search
        // screen.
        lbManager.registerReceiver(logoutBroadcastReceiver, new IntentFilter("com.calrerix.ssmplus.FREETRY"));
        lbManager.registerReceiver(logoutBroadcastReceiver, new IntentFilter("com.calrerix.ssmplus.LOGIN"));
        
        fillViews();
    }
    
    private void fillViews()
    {
        containerFlipper = (ViewFlipper) findViewById(R.tab.content);	
        Intent intent = new Intent(this, Schedule_Search_Activity.class);
	    switchActivity("Schedule_Search_Activity", intent, -1, -1);
    }
    
    private BroadcastReceiver logoutBroadcastReceiver  = new BroadcastReceiver()
	{
	    @Override
	    public void onReceive(Context context, Intent intent)
	    {			
	    	Log.i("TabScheduleGroup", "receive login");
	    	// Sub-activities are cleared first so the rebuilt search screen starts on an empty
	    	// stack; the log text says login for both actions.
	    	clearAllSubActivitives();
			fillViews();
	    }
	};	    
	
	@Override
	protected void onDestroy()
	{		
		// A single unregister call removes this receiver for both filters registered in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutBroadcastReceiver);
	    
		super.onDestroy();
	}
}
