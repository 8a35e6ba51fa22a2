/*
 * Runs the favorites tab. onCreate shows tab_content, then fillViews finds the flipper and
 * switches to Favorite_Schedule_Activity. A single receiver listens for both the FREETRY and LOGIN
 * local broadcasts. Either broadcast clears the sub-activities and fills the views again, so the
 * tab restarts on that screen.
 */
package com.calrerix.ssmplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ViewFlipper;

import com.calrerix.ssmplus.common.BaseGroup;

public class TabFavoritesGroup extends BaseGroup
{
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_content);
        
        LocalBroadcastManager lbManager = LocalBroadcastManager.getInstance(this);
        // FREETRY is the broadcast that BaseActivity sends when the subscription turns invalid.
        lbManager.registerReceiver(logoutBroadcastReceiver, new IntentFilter("com.calrerix.ssmplus.FREETRY"));
        lbManager.registerReceiver(logoutBroadcastReceiver, new IntentFilter("com.calrerix.ssmplus.LOGIN"));
        
        fillViews();
    }
    
    private void fillViews()
    {
        // containerFlipper comes from BaseGroup and is looked up again on every refill.
        containerFlipper = (ViewFlipper) findViewById(R.tab.content);	
	    Intent intent = new Intent(this, Favorite_Schedule_Activity.class);
	    switchActivity("Favorite_Schedule_Activity", intent, -1, -1);
    }
    
    private BroadcastReceiver logoutBroadcastReceiver  = new BroadcastReceiver()
	{
	    @Override
	    public void onReceive(Context context, Intent intent)
	    {			
	    	// Runs before fillViews, so the sub-activities are cleared before the favorite screen
	    	// is switched in again.
	    	clearAllSubActivitives();
			fillViews();
	    }
	};	    
	
	@Override
	protected void onDestroy()
	{		
		// One unregister call drops the receiver from both filters registered in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutBroadcastReceiver);
	    
		super.onDestroy();
	}	
}
