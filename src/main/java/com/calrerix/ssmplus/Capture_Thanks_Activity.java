/*
 * Shows the customer_contact_thanks layout and, when OK is pressed, starts the next screen and
 * closes itself. The helpdesk text is hidden when the stored accept-news setting is false. If no
 * free port setting code is stored, OK goes back to the port search screen named by the
 * portSearchFrom extra. If a code is stored, it opens SSMPLUS_Main_Activity.
 */
package com.calrerix.ssmplus;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerix.ssmplus.utils.SharedPreferenceHelper;

public class Capture_Thanks_Activity extends Activity {

	private TextView txt_activation_info;
	private Button btn_OK;
	private SharedPreferenceHelper sph;
	private LinearLayout linearLayout1;

	/**
	 * Set to the most recently created instance in onCreate.
	 */
	public static Capture_Thanks_Activity instance = null;
	private String portSearchFrom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_contact_thanks);
		instance = this;
		sph = new SharedPreferenceHelper(this);
		// Read once here; the OK handler uses it to pick which search screen to return to.
		portSearchFrom = getIntent().getStringExtra("portSearchFrom");

		txt_activation_info = (TextView) findViewById(R.id.txt_activation_helpdesk);
		if (!sph.getAcceptNews()) {
			txt_activation_info.setVisibility(View.INVISIBLE);
		}
		
		btn_OK = (Button) findViewById(R.id.btnok);
		btn_OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// A null code and an empty code both count as absent.
				if(sph.getFreePortSettingCode()==null || sph.getFreePortSettingCode().length()==0){
					if(portSearchFrom != null){
						// Only these two extra values set a target class.
						if(portSearchFrom.equals("PortSearchForFreeActivity")){
							intent.setClass(Capture_Thanks_Activity.this, PortSearchForFreeActivity.class);
						}
						else if(portSearchFrom.equals("Free_Port_Search_Activity")){
							intent.setClass(Capture_Thanks_Activity.this, Free_Port_Search_Activity.class);
						}
					}
				}
				else
				{
					intent.setClass(Capture_Thanks_Activity.this, SSMPLUS_Main_Activity.class);
				}
				startActivity(intent);
				finish();
			}
		});

		// Needed by onConfigurationChanged to swap the background.
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press, not only Back, closes the screen before the event is passed to the
		// superclass.
		finish();
		return super.onKeyDown(keyCode, event);
	}

}
