/*
 * Shows a screen with one select button that opens Free_Port_List_Activity, and swaps the root
 * layout's background when the orientation changes. onCreate inflates the layout, publishes the
 * activity through the static instance field, builds a SharedPreferenceHelper over the application
 * context, and then wires the button.
 */
package com.calrerix.ssmplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calrerix.ssmplus.utils.SharedPreferenceHelper;

public class PortSearchForFreeActivity extends Activity {

	private Button btnSelect;
	private Context ctx;
	private SharedPreferenceHelper sph;
	/**
	 * Set in onCreate to the most recently created instance, so other code can reach this screen
	 * statically.
	 */
	public static PortSearchForFreeActivity instance;
	
	private LinearLayout linearLayout1;
	
	
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_port_for_free);
        instance = this;
        ctx = getApplicationContext();
        sph = new SharedPreferenceHelper(ctx);
        initMember();
        setListener();
        // Must be looked up in onCreate, because onConfigurationChanged dereferences it.
        linearLayout1 = (LinearLayout)findViewById(R.id.linearLayout1);
        
    }
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any orientation other than landscape or portrait leaves the background unchanged.
		if (newConfig.orientation 
				== android.content.res.Configuration.ORIENTATION_LANDSCAPE)
		{
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		} 
		else if (newConfig.orientation 
				== android.content.res.Configuration.ORIENTATION_PORTRAIT)
		{
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
		}
	}
	
	private void initMember() {
		btnSelect = (Button) findViewById(R.id.btn_port_select);
	}

	private void setListener()
	{
		
		btnSelect.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PortSearchForFreeActivity.this,Free_Port_List_Activity.class);
				// Tags the launched intent with this class's name under the key "from".
				intent.putExtra("from", "PortSearchForFreeActivity");
				startActivity(intent);
			}
		});
		
		
	}
}
