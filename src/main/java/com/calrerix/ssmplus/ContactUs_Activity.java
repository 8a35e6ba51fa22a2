/*
 * Collects a support request: a back button, a reason picked from a resource array, and name,
 * company, e-mail and message fields, with company and e-mail prefilled from the shared
 * preferences. Submit checks the fields in a fixed order and stops at the first failure with a
 * toast. Only when every check passes does it send one form field, "paramString", holding the JSON
 * of all values, through an HttpPostTask. The task reports back through doOnPostExecute. The
 * layout's background follows the screen orientation.
 */
package com.calrerix.ssmplus;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.calrerix.ssmplus.common.BaseActivity;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ContactUs_Activity extends BaseActivity implements TaskListener
{
	private Button btn_back;
	private Button btn_reason;
	private Button btn_submit;

	private EditText editName;
	private EditText editCompany;
	private EditText editEmail;
	private EditText editMessage;
	private LinearLayout linearLayout1;

	private String[] reasons;
	/**
	 * Stays empty until the reason dialog sets it, so submit refuses to send until a reason has
	 * been picked.
	 */
	private String reason = "";

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contact);

		btn_back = (Button)findViewById(R.id.btn_back);
		btn_reason = (Button)findViewById(R.id.button_reason);
		btn_submit = (Button)findViewById(R.id.btn_Submit);
		editName = (EditText)findViewById(R.id.editname);
		editCompany = (EditText)findViewById(R.id.editcompany);
		editEmail = (EditText)findViewById(R.id.editaddress);
		editMessage = (EditText)findViewById(R.id.editmessage);
		linearLayout1 = (LinearLayout)findViewById(R.id.linearLayout1);
		reasons = getResources().getStringArray(R.array.Contact_Reason);

		SharedPreferenceHelper sph = new SharedPreferenceHelper(this);
		editCompany.setText(sph.getCompanyName());
		editEmail.setText(sph.getEmailAddress());

		btn_back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Treats the on-screen button as the Back key, reusing the activity's key
				// handling. The event argument is null, so that handling must not read it.
				onKeyDown(KeyEvent.KEYCODE_BACK, null);
			}
		});

		btn_reason.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The dialog is built on the parent activity, as the other screens of this app do.
				new AlertDialog.Builder(getParent()).setTitle(R.string.contact_us_pick_reason)
						.setItems(reasons, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								// which is the tapped row's index in reasons, so the stored text
								// is exactly the array entry, and the button shows it.
								reason = reasons[which];
								btn_reason.setText(reason);
							}
						}).show();
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String name = editName.getText().toString().trim();
				String company = editCompany.getText().toString().trim();
				String email = editEmail.getText().toString().trim();
				String message = editMessage.getText().toString().trim();

				// Checks run in this order and only the first failure is reported, so a user with
				// several empty fields fixes them one toast at a time.
				if (TextUtils.isEmpty(name))
				{
					showToast(R.string.contactus_validateName_Str);
				}
				else if (TextUtils.isEmpty(company))
				{
					showToast(R.string.contactus_validateCompany_Str);
				}
				else if (TextUtils.isEmpty(email))
				{
					showToast(R.string.contactus_validateEmailAddress_Str);
				}
				else if (!Pattern.matches("^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$", email))
				{
					showToast(R.string.contactus_EamilAddressError);
				}
				else if (TextUtils.isEmpty(reason))
				{
					showToast(R.string.contactus_validateReason_Str);
				}
				else if (TextUtils.isEmpty(message))
				{
					showToast(R.string.contactus_validateMessage_Str);
				}
				else
				{
					// http post to server
					String url = "https://www.shipping-portal.example/appleapp/rest/ssrrmobilepaid/contactUs";
					Hashtable<String,Object> param = new Hashtable<String,Object>();
					param.put("name", name);
					param.put("email", email);
					param.put("company", company);
					param.put("partnerCode", "ANDROID_SSMPLUS");
					// The device's ANDROID_ID is read once and cached in Constant.DEVICES_ID for
					// later calls.
					if (Constant.DEVICES_ID == null){Constant.DEVICES_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);}
					param.put("identifyId", Constant.DEVICES_ID);
					param.put("userId", Constant.USER_ID(ContactUs_Activity.this));
					param.put("contactReason", reason);
					param.put("message", message);

					List<NameValuePair> paramString = new ArrayList<NameValuePair>();
					// The server receives a single form field whose value is the whole Hashtable
					// serialized by Gson.
					paramString.add(new BasicNameValuePair("paramString", new Gson().toJson(param)));

					HttpPostTask contactTask = new HttpPostTask(getParent(), url, paramString);
					contactTask.SetTaskListener(ContactUs_Activity.this);
					contactTask.execute();
				}
			}
		});
	}

	public void doOnPostExecute(String jsonResult)
	{
		if (jsonResult != null)
		{
			// Only a body that is exactly {"value":false} counts as unavailable; any other
			// non-null body, even other JSON, shows the submitted toast. A null result shows
			// nothing.
			if (jsonResult.equals("{\"value\":false}"))
			{
				showToast(R.string.message_suggestion_unavailable);
			}
			else
			{
				showToast(R.string.message_suggestion_submitted);
			}
		}
	}

	private void showToast(int resId)
	{
		Toast tst = Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT);
		// Centers the toast, halving its default offsets.
		tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
		tst.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		changeBackGround();
	}

	@Override
	public void changeBackGround()
	{
		// Orientations other than landscape or portrait leave the current background in place.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
		}
	}
}
