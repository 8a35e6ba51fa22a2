/*
 * Shows the port-setting entry screen for punctuality ranking, hosted inside a BaseGroup parent
 * that performs all screen switches with slide animations. On creation it reads the "SSMPlus"
 * preferences to label the port button with the saved port name and to detect a first visit. On a
 * first visit it records a flag and opens the help screen. The port button and the single options
 * menu item each hand a new intent to the parent's switchActivity instead of starting an activity
 * directly.
 */
package com.calrerix.ssmplus;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrerix.ssmplus.beans.Port;
import com.calrerix.ssmplus.common.BaseActivity;
import com.calrerix.ssmplus.common.BaseGroup;
import com.calrerix.ssmplus.view.PortSelectionAdapter;

import java.util.List;

public class Punctuality_Ranking_Search_Activity extends BaseActivity {

	

	private static final int ID_DIALOG_PORT = 1;
	private static final int ID_DIALOG_CONFIRM = 2;
	private static final int ID_DIALOG_CONFIRM2 = 3;
	private static final int ID_DIALOG_REACH_LIMIT = 4;
	
	private Dialog dialog = null;

	private List<Port> portlist;

	Button btn_port_setting;
	
	String portSettingCode;
	String portSettingName;
	String newPortSettingCode;
	String newPortSettingName;

	private int indexFrom = 0;

	private PortSelectionAdapter adapter;
	
	String instruction;

	String remain;
	
	TextView setting_instruction;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.punctuality_search);

		btn_port_setting = (Button) findViewById(R.id.port_setting_btn);
		setting_instruction = (TextView) findViewById(R.id.setting_instruction);
		btn_port_setting.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				Intent portIntent = new Intent();
				portIntent.setClass(Punctuality_Ranking_Search_Activity.this,
						Punctuality_Port_Selection_Activity.class);

			
				// The activity must be hosted by a BaseGroup, since the cast fails for any other
				// parent; switching through the parent keeps the new screen inside the group.
				BaseGroup parent = (BaseGroup) getParent();

				// Resets the saved starting index to the first entry before the selection screen
				// opens.
				indexFrom = 0;
				parent.switchActivity(
						"Punctuality_Port_Selection_Activity", portIntent,
						R.anim.push_left_in, R.anim.push_left_out);

			}

		});

		
		SharedPreferences settings = getSharedPreferences("SSMPlus",
				MODE_PRIVATE);
		// An empty default marks a first visit; only whether the flag is empty matters, not its
		// value.
		String port_setting_times = settings.getString(
				"Port_Setting_Code_Times", "");
		
		
		String port_setting_code = settings.getString("Port_Setting_Code", "");
		
		String port_setting_name = settings.getString("Port_Setting_Name", "");
		// Overwrites the field with the stored index, falling back to 0 when none was saved.
		indexFrom = settings.getInt("portIndexFrom", 0);
		
		// first visit: mark it and show the help screen
		if (port_setting_times.equals(""))
		{
			// The flag is committed before the help screen starts, so later launches skip this
			// branch unless the preference is cleared.
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("Port_Setting_Code_Times", "Y");
			editor.commit();
			Intent backIntent = new Intent();
			Bundle b = new Bundle();
			// The help screen receives the marker "first" plus the saved port code, which may be
			// empty here.
			b.putString("p_port_setting_times", "first");
			b.putString("p_port_setting", port_setting_code);
			backIntent.putExtras(b);
			backIntent.setClass(
			this,ReliabilityHelpActivity.class);
			
			
		
			startActivity(backIntent);
			
		}
		// An empty saved code shows the prompt text; otherwise the button shows the saved port
		// name.
		if (port_setting_code.equals(""))
			btn_port_setting.setText(R.string.punctuality_select_port);
		else
			btn_port_setting.setText(port_setting_name);
		
		
		setting_instruction.setText(getString(R.string.Punctuality_Port_Setting_Instruction));
		
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

	
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Item id 100, in order position 2, is the id matched in onOptionsItemSelected.
		menu.add(0, 100, 2, getText(R.string.punctuality_menu_suggest_port))
				.setIcon(android.R.drawable.ic_menu_add);

		

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent();
		BaseGroup parent = (BaseGroup) getParent();

		switch (item.getItemId()) {
		case 100:

			intent.setClass(Punctuality_Ranking_Search_Activity.this,
					Schedule_Port_Add_Interest_Activity.class);

			parent.switchActivity("Schedule_Port_Add_Interest_Activity",
					intent, R.anim.push_left_in, R.anim.push_left_out);
			break;
	
		}

		// The superclass result is returned for every item, including id 100, after that item has
		// been handled.
		return super.onOptionsItemSelected(item);
	}



}
