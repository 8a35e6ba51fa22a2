/*
 * Shows a calendar of sailing schedule days for search criteria passed in through intent extras,
 * and opens the schedules behind a tapped day. In onCreate, the extras are read first, then a note
 * matching the date range type is set, then a ScheduleCalendarTask is started with the criteria
 * sent as JSON. The task listener closes the progress dialog, handles errors or empty results, and
 * fills the list through CalendarViewAdapter. A tap parses that row's schedules from JSON and
 * switches the parent BaseGroup either to the detail screen, for exactly one schedule, or to the
 * result list.
 */
package com.calrerix.ssmplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrerix.ssmplus.asynctask.ScheduleCalendarTask;
import com.calrerix.ssmplus.asynctask.ScheduleCalendarTaskListener;
import com.calrerix.ssmplus.beans.CalendarResult;
import com.calrerix.ssmplus.beans.Calendars;
import com.calrerix.ssmplus.beans.SailingSchedule;
import com.calrerix.ssmplus.beans.ScheduleSearchCriteria;
import com.calrerix.ssmplus.beans.ScheduleSearchCriteriaDisplay;
import com.calrerix.ssmplus.common.BaseActivity;
import com.calrerix.ssmplus.common.BaseGroup;
import com.calrerix.ssmplus.common.CommonUtils;
import com.calrerix.ssmplus.utils.NetworkHelper;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;
import com.calrerix.ssmplus.view.CalendarViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Schedule_Calendar_Activity extends BaseActivity {
	private Context ctx;
	private TextView calendar_note;
	private ListView calendar_result;
	private List<Calendars> calendars;
	ScheduleCalendarTask task;
	private String errorCode;
	Gson gson;

	Button backButton;
	/**
	 * These ids are passed to showDialog, and onCreateDialog maps each one to its builder method;
	 * only ID_DIALOG_TOKEN is requested in this class.
	 */
	private final int ID_DIALOG_TOKEN = 11;
	private final int ID_DIALOG_SERVICE_UNAVAILABLE = 10;
	private final int ID_DIALOG_AUTHCODE_EXPIRED = 15;
	private final int ID_DIALOG_SUBSCRIBE_INVALID = 16;
	ProgressDialog progressDialog;
	Dialog dialog;
	private LinearLayout linearLayout1 ;
	private ScheduleSearchCriteria s_criteria;
	private ScheduleSearchCriteriaDisplay s_criteria_display;
	private List<SailingSchedule> listdata;
	/**
	 * Starts empty; the task listener replaces it with the result's error description.
	 */
	private String errorMessage="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_calendar);
		// get view
		calendar_note = (TextView) findViewById(R.id.calendar_note);
		calendar_result = (ListView) findViewById(R.id.calendar_result);
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sends the back button through the back-key handling, with a null KeyEvent, so it
				// behaves like pressing the hardware back key.
				Schedule_Calendar_Activity.this.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			}
		});
		// init var
		ctx = getApplicationContext();
		gson = new Gson();
		// process
		getBundle();
		showNotes();
		getCalendarData();
		// linearLayout1 is assigned only here, after the task has started; onConfigurationChanged
		// and changeBackGround dereference it.
		linearLayout1 =  (LinearLayout) findViewById(R.id.linearLayout1);
		
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Landscape uses bg_horizontal and portrait uses welcome_screen; any other orientation
		// keeps the current background.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		 linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		 else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		 linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
	}
	@Override
	public void changeBackGround(){
		  // Applies the same orientation-to-background mapping as onConfigurationChanged, but
		  // reads the current configuration.
		  if(this.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE){
			  linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);		  
		  }
		else if(this.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT){
			 linearLayout1.setBackgroundResource(R.drawable.welcome_screen);		  
		  }
	}
	private void getBundle() {
		// Requires non-null extras; listdata is an unchecked cast from whatever Serializable the
		// sender stored.
		s_criteria = (ScheduleSearchCriteria)this.getIntent().getExtras().getSerializable("s_criteria");
		s_criteria_display = (ScheduleSearchCriteriaDisplay)this.getIntent().getExtras().getSerializable("s_criteria_display");
		listdata =(List<SailingSchedule>)this.getIntent().getExtras().getSerializable("listdata");
	}

	private void showNotes() {
		// Only "S" selects the sailing-date note; every other value gets the arrival note, and a
		// null type throws NullPointerException.
		if(s_criteria.getDateRangeType().equals("S"))
		calendar_note.setText(getResources().getString(R.string.Calendar_Note_Sailing));
		else
		calendar_note.setText(getResources().getString(R.string.Calendar_Note_Arrival));
	}

	private void getCalendarData() {

		 // Attached to the parent activity, because this screen runs inside a group.
		 progressDialog = ProgressDialog.show(getParent(),
				 null, "Loading...");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		// Any dismissal, whether a user cancel or the dismiss in doOnPostExecute, asks the task to
		// cancel without interrupting it, so a finished task also receives the cancel call.
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			 
			   public void onDismiss(DialogInterface dialog) {
	
				   task.cancel(false);
				   progressDialog.cancel();
			   }
			});
		// The request body wraps the criteria under one key, giving JSON like
		// {"searchCriteria":{...}}, and sends it as the single form field "paramString".
		Hashtable<String, Object> searchCriteria = new Hashtable<String, Object>();
		searchCriteria.put("searchCriteria", s_criteria);
		String sSearchCriteria = gson.toJson(searchCriteria);
		List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
		nameValues.add(new BasicNameValuePair("paramString", sSearchCriteria));

		task = new ScheduleCalendarTask(getParent(), nameValues, progressDialog);
		task.SetTaskListener(this.mScheduleCalendarTaskListener);
		task.execute();
	}
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Each id's builder result is stored in the shared dialog field and returned.
		switch (id) {
		case ID_DIALOG_TOKEN:
			dialog = CreateTokenAlertDialog();
			break;
		case ID_DIALOG_SERVICE_UNAVAILABLE:
			dialog = createServiceUnavailable();
			break;
		case ID_DIALOG_AUTHCODE_EXPIRED:
			dialog = createAuthTokenExpiredDialog();
			break;
		case ID_DIALOG_SUBSCRIBE_INVALID:
			dialog = createSubscribeInvalidDialog();
			break;
		}
		return dialog;
	}

	

	/**
	 * show session_expired dialog
	 */
	private Dialog CreateTokenAlertDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getParent())
				.setMessage(R.string.session_expired).setPositiveButton(
						R.string.common_phrase_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface,
									int i) {
								// reLogin finishes this activity, so confirming the message leaves
								// this screen.
								reLogin();
							}
						});
		return builder.create();
	}

	/*
	 * toast
	 */
	private void showToast(String message) {
		Toast tst= Toast.makeText(ctx, message, Toast.LENGTH_SHORT);
		// Centres the toast and halves its default offsets.
		tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
		tst.show();
	}
	
	
	 @Override
	   public void reLogin(){
	    Intent intent = new Intent();
		SharedPreferenceHelper sph = new SharedPreferenceHelper(this);
	     // A non-empty free-port setting code leads to Login_Activity; a null or empty one leads
	     // to Free_Port_Search_Activity. finish removes this screen from the back stack.
	     if( sph.getFreePortSettingCode()!= null
		  	&& sph.getFreePortSettingCode().length() >0 )
	     intent.setClass(Schedule_Calendar_Activity.this,Login_Activity.class);
	     else 
	     intent.setClass(Schedule_Calendar_Activity.this,Free_Port_Search_Activity.class);
		 startActivity(intent);
		 finish();
	     }
	/**
	 * ScheduleCalendarTask listener
	 */
	ScheduleCalendarTaskListener mScheduleCalendarTaskListener = new ScheduleCalendarTaskListener() {

		@Override
		public void doOnPostExecute(CalendarResult calendarResult) {
			// Dismissing also fires the onDismiss listener set in getCalendarData.
			progressDialog.dismiss();
			Boolean isNetworkAvilable = NetworkHelper
					.isNetworkAvailable(ctx);
			// A null result shows the no-data toast only when the network is available; with no
			// network, nothing is shown here.
			if (isNetworkAvilable && calendarResult == null) {
				showToast(getString(R.string.info_no_data));
			} else {

				if (calendarResult != null) {
					errorCode = calendarResult.getErrorCode();
					errorMessage = calendarResult.getErrorDescription();
					
					// A non-empty error description is passed, with its code, to checkErrorCode
					// and no list is built.
					if(errorMessage != null && errorMessage.length() > 0)
					{
						checkErrorCode(errorCode,errorMessage );
					}
					else	
					{
					
						if (calendarResult.getErrorDescription() != null
								&& calendarResult.getErrorDescription().equals(
										getString(R.string.session_expired_title))) {
							// session expired
							showDialog(ID_DIALOG_TOKEN);
						} else if (calendarResult.getErrorDescription() != null && calendarResult.getErrorDescription().length() > 0) {
							showToast(calendarResult.getErrorDescription());
						} else if(null != calendarResult.getCalendars()) {
							// With no error description, a non-null calendar list is shown only if
							// it has entries; an empty or null list shows the no-data toast.
							calendars = calendarResult.getCalendars();
							if (calendars.size() > 0) {
								showListData();
							} else {
								showToast(getString(R.string.info_no_data));
							}
						}else
						{
							showToast(getString(R.string.info_no_data));
						}
					}
				}
			}

		}
	};

	private void showListData() {
		if (calendars!= null) {
			CalendarViewAdapter resultAdapter = new CalendarViewAdapter(this,s_criteria,calendars);
			calendar_result.setAdapter(resultAdapter);
			calendar_result
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// Ignores rapid repeated taps, so one tap opens only one screen.
							if (!CommonUtils.isFastDoubleClick()) {

								// Each row carries its day's schedules as JSON text in this
								// TextView; empty text makes the tap do nothing.
								TextView jsonSailingScheduleListTextView = (TextView) view
										.findViewById(R.id.json_sailing_schedule_list);
								String jsonSailingScheduleList = jsonSailingScheduleListTextView
										.getText().toString();
								

								TextView dateTextView = (TextView) view.findViewById(R.id.date);
								
								String date = dateTextView.getText().toString();

								
								// Date(String) parses the displayed text and throws
								// IllegalArgumentException if the text cannot be parsed. The date
								// is then formatted in English as day, month and weekday, for
								// example "05 Mar (Tue)".
								SimpleDateFormat dateGmtFormat = new SimpleDateFormat("dd MMM (E)",Locale.ENGLISH);
								date = dateGmtFormat.format(new Date(date));
								if (!jsonSailingScheduleList.equals("")) {
									Gson gson = new Gson();
									List<SailingSchedule> sailingScheduleList = gson.fromJson(jsonSailingScheduleList, new TypeToken<List<SailingSchedule>>() {}.getType());

									// Sets the flag on this activity's own criteria object, so it
									// stays set for the bundle below and for later taps.
									s_criteria.setIsFromCalendar(true);
									
									// Exactly one schedule opens the detail screen. Zero or
									// several schedules open the result list with the date,
									// criteria and ActivityFrom marker.
									if (sailingScheduleList.size() == 1) {
										Bundle bundle = new Bundle();
										bundle.putSerializable("selectedItem",sailingScheduleList.get(0));
										Intent intent = new Intent();
										intent.putExtras(bundle);
										intent.setClass(Schedule_Calendar_Activity.this,Schedule_Detail_Info_Activity.class);
										((BaseGroup)getParent()).switchActivity("Schedule_Detail_Info_Activity", intent,R.anim.push_left_in,R.anim.push_left_out);
										} 
									
									  else{
								        
										Bundle bundle = new Bundle();
										// The cast relies on Gson building an ArrayList for a List
										// type, which is serializable.
										bundle.putSerializable("listdata", (Serializable) sailingScheduleList);
										bundle.putSerializable("s_criteria", s_criteria);
										bundle.putSerializable("s_criteria_display", s_criteria_display);
										bundle.putString("date", date);
										bundle.putString("ActivityFrom", "Schedule_Calendar_Activity");
										Intent intent = new Intent();
										intent.putExtras(bundle);
										intent.setClass(Schedule_Calendar_Activity.this,Schedule_Search_Result_Activity.class);
										((BaseGroup)getParent()).switchActivity("Schedule_Search_Result_Activity_Calendar", intent,R.anim.push_left_in,R.anim.push_left_out);
										}
									
								}
								
								
							}
						}
					});
		}
	}
}
