/*
 * Collects a company name, an email address and a newsletter consent, validates them, and posts
 * them as JSON to a registration web service. Listeners attached in onCreate drive the flow. The
 * submit button validates the form, saveCaptureInformation builds a Register bean and runs an
 * HttpPostTask, and the task's callback hands the outcome to DoCaptureInformation, which shows
 * either a toast or the thanks screen. SharedPreferenceHelper records progress: the skip flag is
 * set on close or on success, and the contact details are saved only after the server confirms.
 */
package com.calrerix.ssmplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calrerix.ssmplus.asynctask.HttpPostTask;
import com.calrerix.ssmplus.asynctask.TaskListener;
import com.calrerix.ssmplus.beans.Register;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.utils.NetworkHelper;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Capture_Information_Activity extends Activity {

	/**
	 * Dialog id passed to showDialog and matched again in onCreateDialog.
	 */
	private final int NETWORK_ERROR = 1;

	private String urlRegister;
	private Button btnClose;
	private Button btnSubmit;

	private EditText editText_Email;
	private EditText editText_Company;
	private CheckBox checkboxAccept;
	private Context context;

	private LinearLayout linearLayout1;
	private SharedPreferenceHelper sph;
	/**
	 * Written only inside the post callback and passed straight on to DoCaptureInformation.
	 */
	private Boolean result_boolean;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.customer_contact);
		// Created before setListener runs, because the checkbox and close listeners write through
		// it.
		sph = new SharedPreferenceHelper(Capture_Information_Activity.this);
		context = getApplicationContext();
		initMember();

		setupView();
		setListener();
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

	private void initMember() {
		editText_Company = (EditText) findViewById(R.id.editTxt_company);
		editText_Email = (EditText) findViewById(R.id.editTxt_email);
		btnClose = (Button) findViewById(R.id.closeButton);
		btnSubmit = (Button) findViewById(R.id.btnsubmit);
		checkboxAccept = (CheckBox) findViewById(R.id.checkbox_accept);
		// Runs before setListener attaches the change listener, so this reset does not write a
		// false consent to preferences.
		checkboxAccept.setChecked(false);
	}

	private void setupView() {
		// initialize parameters for connecting webservice function
		urlRegister = "https://www.shipping-portal.example/appleapp/rest/ssrrmobilepaid/captureUserInformation";
	}

	private void setListener() {
		checkboxAccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Consent is saved on every toggle, whether or not the form is ever submitted.
				sph.setAcceptNews(isChecked);
			}
		});
		
		// icon close for exit activity
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Marks the page as skipped and finishes, so going back from the main screen will
				// not return here.
				sph.setSkipCapturePage(true);
				Intent intent = new Intent();
				intent.setClass(Capture_Information_Activity.this, SSMPLUS_Main_Activity.class);
				startActivity(intent);
				finish();
			}
		});

		// icon submit for validate and register to server
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// validate email
				Boolean CheckEmail = editText_Email.getText().toString().matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
				if (TextUtils.isEmpty(editText_Company.getText().toString().trim())) {
					Toast tst = Toast.makeText(getApplicationContext(), R.string.validation_company_empty, Toast.LENGTH_SHORT);
					tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
					tst.show();
				} else if (TextUtils.isEmpty(editText_Email.getText().toString().trim())) {
					Toast tst = Toast.makeText(getApplicationContext(), R.string.validation_email_empty, Toast.LENGTH_SHORT);
					tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
					tst.show();
				} else if (!CheckEmail) {
					Toast tst = Toast.makeText(getApplicationContext(), R.string.validation_email_invalid, Toast.LENGTH_SHORT);
					tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
					tst.show();
				} else {
					saveCaptureInformation();
				}
			}
		});
	}

	/**
	 * Register Information on the server by calling the webservice
	 * function.
	 */
	private void saveCaptureInformation() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		try {
			// Without a connection nothing is sent, and the network dialog is shown instead.
			if (!NetworkHelper.isNetworkAvailable(Capture_Information_Activity.this)) {
				showDialog(NETWORK_ERROR);
			} else {
				Gson gson = new Gson();
				Register register = new Register();
				register.setEmail(editText_Email.getText().toString());
				register.setCompany(editText_Company.getText().toString());

				if (checkboxAccept.isChecked()) {
					register.setAgreeReceiveNews("Yes");
				} else {
					register.setAgreeReceiveNews("No");
				}

				// The Android ID is read once and cached in a static field that later calls reuse.
				if(Constant.DEVICES_ID == null) {
					Constant.DEVICES_ID = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
				}
				register.setIdentifyId(Constant.DEVICES_ID);
				register.setPartnerCode("ANDROID_SSMPLUS");
				String registerJson = gson.toJson(register);

				// The whole Register bean goes as one JSON string in a single form field named
				// paramString.
				nvps.add(new BasicNameValuePair("paramString", registerJson));

				HttpPostTask task = new HttpPostTask(Capture_Information_Activity.this, urlRegister, nvps);
				task.SetTaskListener(new TaskListener() {
					public void doOnPostExecute(String revDataRegister) {
						// Only this exact reply body counts as success; any other text, even the
						// same JSON with extra spaces, is treated as failure.
						if (revDataRegister.equals("{\"result\":\"true\"}")) {
							// The fields are read again at response time, so any edits made while
							// the request ran are what get saved.
							saveSharedPreference(editText_Email.getText().toString(), editText_Company.getText().toString());
							result_boolean = true;
						} else {
							result_boolean = false;
						}
						DoCaptureInformation(result_boolean);
					}
				});
				task.execute();
			}
		} catch (Exception es) {
			es.fillInStackTrace();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		AlertDialog.Builder builder;
		switch (id) {
		// The dialog's only button ends the whole process, not just this activity.
		case NETWORK_ERROR:
			builder = new AlertDialog.Builder(this).setTitle("Network Error").setMessage(R.string.validation_network_unavailable).setNegativeButton(R.string.quit_button, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
			dialog = builder.create();
			break;
		default:
			// Any other id yields null, so NETWORK_ERROR is the only id with a dialog.
			dialog = null;
		}
		return dialog;
	}

	/**
	 * Display the result register after process the information
	 */
	private void DoCaptureInformation(Boolean result) {
		if (!result) {
			Toast tst = Toast.makeText(getApplicationContext(), R.string.message_suggestion_unavailable, Toast.LENGTH_SHORT);
			tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
			tst.show();
		} else {
			// update shared preferences variable
			sph.setSkipCapturePage(true);
			
			// redirect to thank you page
			Intent intent = new Intent();
			// Forwards portSearchFrom from the intent that opened this screen; if that extra was
			// absent, the thanks page receives null.
			String from = getIntent().getStringExtra("portSearchFrom");
			intent.setClass(this, Capture_Thanks_Activity.class);
			intent.putExtra("portSearchFrom", from);
			startActivity(intent);
			// Finishing here keeps back navigation from returning to the completed form.
			finish();
		}
	}

	private void saveSharedPreference(String email_addr, String company_name) {
		sph.setCompanyName(company_name);
		sph.setEmailAddress(email_addr);
	}
}
