/*
 * Lists help topics from a string-array resource. When a row is tapped, it asks the hosting parent
 * activity (cast to BaseGroup) to switch to one of four screens with a left-push animation, keyed
 * by a tag string. The back button routes to onBackPressed. onConfigurationChanged and
 * changeBackGround both set linearLayout1's background from the current orientation, so both
 * depend on onCreate having set that field first.
 */
package com.calrerix.ssmplus;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calrerix.ssmplus.common.BaseActivity;
import com.calrerix.ssmplus.common.BaseGroup;
import com.calrerix.ssmplus.common.CommonUtils;
import com.calrerix.ssmplus.view.AboutListViewAdapter;

public class Guide_Help_Activity extends BaseActivity {

	ListView listHelp;

	AboutListViewAdapter adapterhelp;
	String[] subject;
	Button btn_aboutback;
	private LinearLayout linearLayout1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		btn_aboutback = (Button) findViewById(R.id.btn_back);
		listHelp = (ListView) findViewById(R.id.list);
		listHelp.setSelector(R.drawable.transparent_background);
		// Row positions follow the order of this array, so reordering its items changes which
		// screen each row opens.
		subject = getResources().getStringArray(R.array.Subject_Help_About);
		adapterhelp = new AboutListViewAdapter(this, subject);
		listHelp.setAdapter(adapterhelp);
		listHelp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

				// Taps for which isFastDoubleClick returns true are ignored, and no switch happens
				// for them.
				if (!CommonUtils.isFastDoubleClick()) {

					Intent intent = new Intent();
					switch (position) {

						case 0:

							// getParent() must be a BaseGroup; any other parent class throws
							// ClassCastException at this cast.
							intent.setClass(Guide_Help_Activity.this,
									Methodology_Active.class);
							((BaseGroup) getParent()).switchActivity(
									"Methodology_Active", intent,
									R.anim.push_left_in, R.anim.push_left_out);
							break;

						case 1:
							intent.setClass(Guide_Help_Activity.this,
									FAQ_Main_Activity.class);
							((BaseGroup) getParent()).switchActivity(
									"FAQ_Main_Activity", intent,
									R.anim.push_left_in, R.anim.push_left_out);
							break;
						// These cases take their tags from getSimpleName, e.g.
						// "TermsOfUseActivity", so each tag equals the class name, as the literal
						// tags in the first two cases do.
						case 2:
							intent.setClass(Guide_Help_Activity.this,
									TermsOfUseActivity.class);
							((BaseGroup) getParent()).switchActivity(
									TermsOfUseActivity.class.getSimpleName(),
									intent, R.anim.push_left_in,
									R.anim.push_left_out);
							break;
						case 3:
							intent.setClass(Guide_Help_Activity.this,
									PrivacySecurityActivity.class);
							((BaseGroup) getParent()).switchActivity(
									PrivacySecurityActivity.class
											.getSimpleName(), intent,
									R.anim.push_left_in, R.anim.push_left_out);
							break;

						// Rows past index 3 open nothing.
						default:
							break;
					}

				}
			}

		});
		btn_aboutback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Guide_Help_Activity.this.onBackPressed();

			}
		});

		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
	}

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
		// Orientations other than landscape and portrait leave the current background unchanged.
		if (paramConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		} else if (paramConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
		}
	}

	@Override
	public void changeBackGround() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
		}

	}

}
