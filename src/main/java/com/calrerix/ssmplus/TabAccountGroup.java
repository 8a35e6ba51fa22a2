/*
 * Hosts the account tab by showing AccountSettingFreeActivity inside the tab's container under the
 * key "Account_Setting_Activity_Free". A local broadcast on either of two actions rebuilds that
 * page, but only when its extras carry a "loginFrom" value of "Login_Activity". The receiver is
 * registered in onCreate and unregistered in onDestroy.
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
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;

public class TabAccountGroup extends BaseGroup
{
	private Context ctx;
	private SharedPreferenceHelper sph;
	
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_content);
        
        ctx = getApplicationContext();
        
        // One receiver instance is registered for both actions, so the single unregister call in
        // onDestroy removes both registrations.
        LocalBroadcastManager lbManager = LocalBroadcastManager.getInstance(this);
        lbManager.registerReceiver(logoutBroadcastReceiver, new IntentFilter("com.calrerix.ssmplus.FREETRY"));
        lbManager.registerReceiver(logoutBroadcastReceiver, new IntentFilter("com.calrerix.ssmplus.LOGIN"));        
        
        fillViews();
    }
    
    private void fillViews()
    {
        // The inherited container field is pointed at this layout's flipper before switchActivity
        // runs.
        containerFlipper = (ViewFlipper) findViewById(R.tab.content);	
	    Intent intent = new Intent();
	    intent.setClass(this, AccountSettingFreeActivity.class);
	    switchActivity("Account_Setting_Activity_Free", intent, -1, -1);
    }
    
    private BroadcastReceiver logoutBroadcastReceiver  = new BroadcastReceiver()
	{
	    @Override
	    public void onReceive(Context context, Intent intent)
	    {
			if(intent != null)
			{
				Bundle bundle = intent.getExtras();
				if(bundle != null)
				{
					String loginFrom = bundle.getString("loginFrom");
					// Broadcasts with any other loginFrom value are ignored, leaving the current
					// page in place.
					if(loginFrom.equals("Login_Activity"))
					{
						// Child pages are cleared first, so the tab restarts from the account
						// settings page.
						clearAllSubActivitives();
						fillViews();
					}
				}
			}
	    }
	};	

	@Override
	protected void onDestroy()
	{
		LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutBroadcastReceiver);
		super.onDestroy();
	}
}
