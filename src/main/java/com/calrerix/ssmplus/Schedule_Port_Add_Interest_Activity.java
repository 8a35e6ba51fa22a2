/*
 * Collects a port suggestion with the sender's name, company and email, checks the fields, and
 * posts them to a server in the background as a contact request. onCreate binds the views, fills
 * in company and email from saved preferences and wires two buttons. The submit handler validates
 * the fields in order. Only if every check passes does it build a JSON payload and start an
 * HttpPostTask with this activity as its listener. The task later calls doOnPostExecute, which
 * turns the reply into a success or failure toast.
 */
package com.calrerix.ssmplus;

import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Schedule_Port_Add_Interest_Activity extends BaseActivity implements TaskListener
{
	private EditText editPortName;
	private Button btn_back;
	private Button btn_submit;
	
	private EditText editName;
	private EditText editCompany;
	private EditText editEmail;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.schedule_add_interest_port);
		
		editPortName = (EditText)findViewById(R.id.editport);
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_submit = (Button)findViewById(R.id.btn_submit_suggest_port);
		editName = (EditText)findViewById(R.id.editname);
		editCompany = (EditText)findViewById(R.id.editcompany);
		editEmail = (EditText)findViewById(R.id.editemail);
		
		// The saved values only fill in the form; the submit handler rereads all four fields from
		// the views, so the user's edits win.
		SharedPreferenceHelper sph = new SharedPreferenceHelper(this);
		String company = sph.getCompanyName();
		String email = sph.getEmailAddress();
		
		editCompany.setText(company);
		editEmail.setText(email);
		
		btn_back.setOnClickListener(new View.OnClickListener()
		{		
			public void onClick(View v)
			{
				// Passes a null event, so the on-screen button goes through the same onKeyDown
				// handling as the hardware back key.
				onKeyDown(KeyEvent.KEYCODE_BACK, null);				
			}
		});
		
		btn_submit.setOnClickListener(new View.OnClickListener()
		{		
			public void onClick(View v)
			{
				String port = editPortName.getText().toString();
				String name = editName.getText().toString();
				String company = editCompany.getText().toString();
				String email = editEmail.getText().toString();
				
				// Checks stop at the first empty field in the order port, name, company, email, so
				// one tap shows at most one message.
				if(TextUtils.isEmpty(port))
				{
					Toast tst = Toast.makeText(getApplicationContext(), R.string.validation_port_empty, Toast.LENGTH_SHORT);
					// Centers the toast and halves its default offsets; every toast in this file
					// uses the same placement.
					tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
    	            tst.show();
				}
				else if(TextUtils.isEmpty(name))
				{
					Toast tst = Toast.makeText(getApplicationContext(), R.string.validation_name_empty, Toast.LENGTH_SHORT);
					tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
    	            tst.show();
				}
				else if(TextUtils.isEmpty(company))
				{
					Toast tst = Toast.makeText(getApplicationContext(), R.string.validation_company_empty2, Toast.LENGTH_SHORT);
					tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
    	            tst.show();
				}
				else if(TextUtils.isEmpty(email))
				{
					Toast tst = Toast.makeText(getApplicationContext(), R.string.validation_email_empty2, Toast.LENGTH_SHORT);
					tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
    	            tst.show();
				}
				else
				{				
					Pattern patternEmail = Pattern.compile("^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");  
					
					Matcher matcherEmail = patternEmail.matcher(email);
					
					if(!matcherEmail.matches())
					{
						Toast tst = Toast.makeText(getApplicationContext(), R.string.validation_email_invalid, Toast.LENGTH_SHORT);
						tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
	    	            tst.show();
					}
					else
					{
						try
						{
							// http post to server	
							String url = "https://www.shipping-portal.example/appleapp/rest/ssrrmobilepaid/contactUs";		
							Hashtable<String,Object>param=new Hashtable<String,Object>();				 
							param.put("name",name);  
							param.put("email",email); 
							param.put("company",company);		    
							param.put("partnerCode", "ANDROID_SSMPLUS");			
				            // The device ID is kept in a shared static field, so it is read from
				            // ANDROID_ID only on the first submit that finds it still null.
				            if (Constant.DEVICES_ID == null){Constant.DEVICES_ID=Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);  }	   
				            param.put("identifyId", Constant.DEVICES_ID);
							param.put("userId", Constant.USER_ID(Schedule_Port_Add_Interest_Activity.this));
							param.put("contactReason", "Suggest a Port");
							// The port appears only in the message text, prefixed with Port:,
							// under a fixed contact reason.
							param.put("message", "Port:"+port);
						    
							Gson g=new Gson();            
							// The whole table becomes one JSON string, which is sent as the single
							// form field paramString.
							String s= g.toJson(param);
							
							List<NameValuePair> paramString=new ArrayList<NameValuePair>();
				            paramString.add(new BasicNameValuePair("paramString", s));
				            
							HttpPostTask addPortTask = new HttpPostTask(getParent(), url, paramString);	
							addPortTask.SetTaskListener(Schedule_Port_Add_Interest_Activity.this);
							// The request runs outside the click handler; its result comes back in
							// doOnPostExecute through the listener set just above.
							addPortTask.execute();
						}
						catch (Exception e)
						{
							e.fillInStackTrace();
						}     
					}
				}
			}
		});		
	}
	
	public void doOnPostExecute(String jsonResult)
	{
		// A null result shows nothing. Only a reply exactly equal to {"value":false}, character
		// for character, counts as failure; any other text, including other JSON, shows the
		// submitted message.
		if (jsonResult != null)
		{
			if(jsonResult.equals("{\"value\":false}"))
			{
				// .. fail 
				Toast tst = Toast.makeText(getApplicationContext(), R.string.message_suggestion_unavailable, Toast.LENGTH_SHORT);
				tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
				tst.show();
			}
			else
			{
				// .. success
				Toast tst = Toast.makeText(getApplicationContext(), R.string.message_suggestion_submitted, Toast.LENGTH_SHORT);
				tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
				tst.show();
			}
		}
	}
}
