/*
 * Shows a form where the user suggests a port, prefilled with the company and email stored in
 * shared preferences, and posts it as a contact request. The submit handler checks the fields,
 * stops at the first problem with a centered toast, and otherwise builds a JSON map that
 * HttpPostTask sends. HttpPostTask reports back through doOnPostExecute because this activity is
 * its TaskListener. Back, by button or key, finishes the activity, and rotation swaps the root
 * layout's background.
 */
package com.calrerix.ssmplus;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calrerix.ssmplus.asynctask.HttpPostTask;
import com.calrerix.ssmplus.asynctask.TaskListener;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Free_port_Suggest_Activity extends Activity implements
		TaskListener {
	private EditText editPortName;
	private Button btn_back;
	private Button btn_submit;
	private EditText editName;
	private EditText editCompany;
	private EditText editEmail;
	private LinearLayout linearLayout1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_add_interest_port);
		editPortName = (EditText) findViewById(R.id.editport);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit_suggest_port);
		editName = (EditText) findViewById(R.id.editname);
		editCompany = (EditText) findViewById(R.id.editcompany);
		editEmail = (EditText) findViewById(R.id.editemail);

		SharedPreferenceHelper sph = new SharedPreferenceHelper(this);

		String company = sph.getCompanyName();
		String email = sph.getEmailAddress();

		editCompany.setText(company);
		editEmail.setText(email);

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With KEYCODE_BACK, onKeyDown finishes the activity without reading the event, so
				// the null never reaches super.onKeyDown.
				Free_port_Suggest_Activity.this.onKeyDown(KeyEvent.KEYCODE_BACK,
						null);
				Free_port_Suggest_Activity.this.finish();
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String portName = editPortName.getText().toString();
				String name = editName.getText().toString();
				String company = editCompany.getText().toString();
				String email = editEmail.getText().toString();

				Toast tst;
				// Fields are checked in screen order (port, name, company, email), and only the
				// first empty one is reported. Each toast is centered using half of its default
				// offsets.
				if (TextUtils.isEmpty(portName)) {
					tst = Toast.makeText(getApplicationContext(),
							R.string.validation_port_empty, Toast.LENGTH_SHORT);
					tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2,
							tst.getYOffset() / 2);
					tst.show();
				} else if (TextUtils.isEmpty(name)) {
					tst = Toast.makeText(getApplicationContext(),
							R.string.validation_name_empty, Toast.LENGTH_SHORT);
					tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2,
							tst.getYOffset() / 2);
					tst.show();
				} else if (TextUtils.isEmpty(company)) {
					tst = Toast.makeText(getApplicationContext(),
							R.string.validation_company_empty2,
							Toast.LENGTH_SHORT);
					tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2,
							tst.getYOffset() / 2);
					tst.show();
				} else if (TextUtils.isEmpty(email)) {
					tst = Toast.makeText(getApplicationContext(),
							R.string.validation_email_empty2,
							Toast.LENGTH_SHORT);
					tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2,
							tst.getYOffset() / 2);
					tst.show();
				} else {

					// validate the e-mail address format with a regex
					String regex = "^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
					Pattern patternEmail = Pattern.compile(regex);
					Matcher matcherEmail = patternEmail.matcher(email);
					if (!matcherEmail.matches()) {
						tst = Toast.makeText(getApplicationContext(),
								R.string.validation_email_invalid,
								Toast.LENGTH_SHORT);
						tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2,
								tst.getYOffset() / 2);
						tst.show();
						return;
					}

					// Init Task object and Execute
					String url = "https://www.app-service.example/appleapp/rest/ssrrmobilepaid/contactUs";

					// Hashtable rejects null values, so every value put here, including both IDs,
					// must be non-null or put throws NullPointerException.
					Hashtable<String, Object> params = new Hashtable<String, Object>();
					params.put("name", name);
					params.put("email", email);
					params.put("company", company);
					params.put("entryType", "ANDROID_SSMPLUS");

					// The Android ID is read once and cached in the static Constant.DEVICES_ID, so
					// later submits reuse it.
					if (Constant.DEVICES_ID == null) {
						Constant.DEVICES_ID = Settings.Secure.getString(
								getContentResolver(),
								Settings.Secure.ANDROID_ID);
					}
					params.put("identifyId", Constant.DEVICES_ID);
					params.put("userId",
							Constant.USER_ID(Free_port_Suggest_Activity.this));
					params.put("contactReason", "Suggest a Port");
					// The port travels only inside message, so an entry of Rotterdam is sent as
					// Port:Rotterdam.
					params.put("message", "Port:" + portName);

					Gson gson = new Gson();
					String jsonStr = gson.toJson(params);
					List<NameValuePair> postData = new ArrayList<NameValuePair>();
					// The whole map goes to the server as one JSON string in the single form field
					// paramString.
					postData.add(new BasicNameValuePair("paramString", jsonStr));
					HttpPostTask task = new HttpPostTask(
							Free_port_Suggest_Activity.this, url, postData);
					task.SetTaskListener(Free_port_Suggest_Activity.this);
					task.execute();
				}
			}
		});
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
	}

	/**
	 * This runs only when the activity handles orientation changes itself. Orientations other than
	 * landscape and portrait leave the background unchanged.
	 */
	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
		if (paramConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		} else if (paramConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
		}
	}

	@Override
	public void doOnPostExecute(String result) {
		// A null result shows nothing. Only the exact body {"value":false} counts as a refusal;
		// any other non-null body shows the submitted message.
		if (result != null) {
			if (result.equals("{\"value\":false}")) {
				Toast tst = Toast.makeText(getApplicationContext(),
						R.string.message_suggestion_unavailable,
						Toast.LENGTH_SHORT);
				tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2,
						tst.getYOffset() / 2);
				tst.show();
			} else {
				Toast tst = Toast.makeText(getApplicationContext(),
						R.string.message_suggestion_submitted,
						Toast.LENGTH_SHORT);
				tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2,
						tst.getYOffset() / 2);
				tst.show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back finishes the activity and consumes the event by returning true, while every other
		// key gets the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();

			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

}
