/*
 * Shows a list of sailing schedule search results taken from the intent extras and lets the user
 * re-sort it, load more pages, share rows and save the search as a favorite. fillView reads the
 * list and the paging counters from the extras. Sort header clicks either sort the list in memory
 * (when opened from the calendar screen) or send a new JSON search through
 * SailingScheduleSearchTask, and pull-to-refresh asks for the next page the same way. Both
 * requests report to one listener, which replaces the list for a first page or appends to it
 * otherwise, then logs the transaction and timing figures. A share mode picked from the options
 * menu turns row clicks from opening details into checking rows, which are then sent as an SMS
 * body or as an HTML file written to external storage.
 */
package com.calrerix.ssmplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calrerix.ssmplus.asynctask.SailingScheduleSearchTask;
import com.calrerix.ssmplus.asynctask.SailingScheduleTaskListener;
import com.calrerix.ssmplus.asynctask.TransactionLogTask;
import com.calrerix.ssmplus.beans.SailingSchedule;
import com.calrerix.ssmplus.beans.SailingScheduleList;
import com.calrerix.ssmplus.beans.ScheduleSearchCriteria;
import com.calrerix.ssmplus.beans.ScheduleSearchCriteriaDisplay;
import com.calrerix.ssmplus.beans.ScheduleSearchTranscation;
import com.calrerix.ssmplus.common.BaseActivity;
import com.calrerix.ssmplus.common.BaseGroup;
import com.calrerix.ssmplus.common.CommonUtils;
import com.calrerix.ssmplus.common.Sort;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.sqllite.FavoriteSailingSchedule;
import com.calrerix.ssmplus.sqllite.FavoriteSailingScheduleDao;
import com.calrerix.ssmplus.utils.NetworkHelper;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;
import com.calrerix.ssmplus.utils.UIUtility;
import com.calrerix.ssmplus.view.PushToRefreshListView;
import com.calrerix.ssmplus.view.ScheduleResultHeaderAdapter;
import com.calrerix.ssmplus.view.ScheduleResultListAdapter;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Schedule_Search_Result_Activity extends BaseActivity {
	/**
	 * The request sent to the server. Its sort column, order and lastIndex are changed in place
	 * before each request, so every later request carries the earlier settings.
	 */
	ScheduleSearchCriteria s_criteria;
	ScheduleSearchCriteriaDisplay s_criteria_display;
	Gson gson;
	PushToRefreshListView listResult;
	/**
	 * Rows shown by resultAdapter. Pages are appended here, and the checked flag on each item
	 * drives sharing. It comes from the extras and may be null.
	 */
	List<SailingSchedule> listdata;
	RadioGroup radioGroup;
	RadioButton btn_carrier, btn_pol, btn_pod, btn_time, btn_service;
	ScheduleResultListAdapter resultAdapter;
	ScheduleResultHeaderAdapter gridheaderAdapter;
	TextView txt_search_criteria;
	ImageButton imgbtn_search_criteria;
	Button moreButton, backButton;
	File sdCard1, saveFile;
	private Context ctx;
	private LinearLayout linearLayout1;
	String date;
	/**
	 * Paging counters, first from the extras and then from each response. lastIndex is sent back
	 * as the start of the next request, and loading more stops once listdata's size reaches
	 * totalRecordsCount.
	 */
	int lastIndex ;
	int totalRecordsCount ;
	int pageCount ;
	String TAG = "Search_Result";
	/**
	 * Created in the constructor and handed to each task. The result listener replaces it with the
	 * finished task's transaction and then logs it.
	 */
	ScheduleSearchTranscation transcation = null;
	/**
	 * task serves sort requests and loadingMoreTask serves next-page requests; the listener uses
	 * isLoadingMore to choose whose transaction to read.
	 */
	SailingScheduleSearchTask task;
	SailingScheduleSearchTask loadingMoreTask;
	private String errorCode;
	private String errorMessage;
	private String performanceStr;
	/**
	 * Dialog IDs dispatched by onCreateDialog and refreshed by onPrepareDialog.
	 */
	private final int ID_DIALOG_SERVICE_UNAVAILABLE = 10;
	private static final int ID_DIALOG_TOKEN = 11;
	private final int ID_DIALOG_AUTHCODE_EXPIRED = 15;
	private final int ID_DIALOG_SUBSCRIBE_INVALID = 16;
	private final int ID_DIALOG_PERFORMANCE_TRACKING = 17;	
	BaseGroup parent;
	private ProgressDialog progressDialog;
	/**
	 * Sort direction for each column: 0 means ascending (▲ arrow, "ASC"), any other value means
	 * descending. All start at 0, and sort_index 1 picks the POL column, which matches the ▲ that
	 * setupView puts on btn_pol.
	 */
	int direction_carrier = 0;
	int direction_pol = 0;
	int direction_pod = 0;
	int direction_time = 0;
	int direction_service = 0;
	int sort_index = 1;
	/**
	 * share_mode holds one of the adapter's select modes. shareButton is true while moreButton
	 * acts as the send button, and selected is set while the share content is built.
	 */
	int share_mode;
	Boolean selected = false;
	boolean shareButton = false;
	/**
	 * Read from the "ActivityFrom" extra. "Schedule_Calendar_Activity" makes sorting local.
	 * SailingScheduleSort sets it to "Schedule_Search_Result_Activity" before a server request,
	 * and the result listener checks that value before dismissing the progress dialog.
	 */
	private String activityFrom;
	String fromActivity = "";
	/**
	 * Header labels indexed by sort_index: 0 carrier, 1 POL, 2 POD, 3 transit time, 4 service.
	 * SetFocus and SetText both index this array.
	 */
	int textIds[] = { R.string.column_carrier,  R.string.column_POL,// First Port of Loading
			R.string.column_POD,  R.string.column_transit_time,
			R.string.column_service };
	private Dialog dialog = null;
	
	/**
	 * The transaction exists before any task runs, so the first search task receives a non-null
	 * one.
	 */
	public Schedule_Search_Result_Activity() {
		transcation = new ScheduleSearchTranscation();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_search_result);
		moreButton = (Button) findViewById(R.id.moreButton);
		backButton = (Button) findViewById(R.id.cancelButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Acts only in a select mode: restores normal row clicks, clears the send state
				// and hides this button.
				if (share_mode != ScheduleResultListAdapter.NONE_SELECT_MODE) {
					setNoneSelectMode();
					shareButton = false;
					backButton.setVisibility(View.GONE);
				}
			}
		});

		moreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// moreButton does two jobs. Outside share mode it opens the options menu. Once a
				// share item has set shareButton, it sends the checked rows and then returns to
				// normal mode with the sort buttons enabled again.
				if (!shareButton) {
					openOptionsMenu();
				} else {
					Share();
					setNoneSelectMode();
					enableSortButton();
					shareButton = false;
					backButton.setVisibility(View.GONE);
				}
			}
		});
		ctx = getApplicationContext();
		gson = new Gson();
		setupView();
		fillView();
		share_mode = ScheduleResultListAdapter.NONE_SELECT_MODE;
		linearLayout1 = (LinearLayout) findViewById(R.id.bg);
		long endTime = System.currentTimeMillis();
		Constant.setRenderTime(ctx, endTime);
		this.collectTime();
}
	/**
	 * Swaps the background on rotation, using linearLayout1 as assigned at the end of onCreate.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
		}
	}

	@Override
	public void changeBackGround() {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
		}
	}

	private void setupView() {
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		btn_carrier = (RadioButton) findViewById(R.id.rd_carrier);
		btn_pol = (RadioButton) findViewById(R.id.rd_first_pol);
		btn_pol.setText(getText(textIds[sort_index]) + "\u25b2");
		btn_pod = (RadioButton) findViewById(R.id.rd_last_pod);
		btn_time = (RadioButton) findViewById(R.id.rd_transit_time);
		btn_service = (RadioButton) findViewById(R.id.rd_service);
		listResult = (PushToRefreshListView) findViewById(R.id.list_search_result);
		txt_search_criteria = (TextView) findViewById(R.id.search_criteria);
		// The hosting BaseGroup, used to switch screens and to go back when there is no data.
		parent = (BaseGroup) getParent();
		// Pulling on this list loads the next page rather than reloading the current one.
		listResult.setOnRefreshListener(onLoadMoreListener);
	}

	public boolean isLoadingMore = false;
	PushToRefreshListView.OnRefreshListener onLoadMoreListener = new PushToRefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Everything is loaded, so the refresh is ended and pulling is turned off. For
			// example, with 20 rows loaded and totalRecordsCount 20, no request is sent.
			if (listdata.size() >= totalRecordsCount) {
				listResult.onRefreshComplete();
				listResult.changePushRefreshStatus(false);

			} else {
				// The start time is stored for collectTime. The criteria are wrapped as
				// {"searchCriteria": …}, serialized by Gson and sent as the form value
				// "paramString". The lastIndex from the previous response tells the server where
				// to continue. isLoadingMore makes the listener read this task's transaction and
				// append the rows.
				Constant.setStartTime(ctx, System.currentTimeMillis());
				isLoadingMore = true;
				listResult.changePushRefreshStatus(true);
				listResult.showRefreshView();
				s_criteria.setLastIndex(lastIndex );
				Hashtable<String, Object> searchCriteria = new Hashtable<String, Object>();
				searchCriteria.put("searchCriteria", s_criteria);
				String sSearchCriteria = gson.toJson(searchCriteria);
				List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
				nameValues.add(new BasicNameValuePair("paramString",
						sSearchCriteria));
				loadingMoreTask = new SailingScheduleSearchTask(getParent(),
						nameValues, transcation, progressDialog);
				loadingMoreTask.SetTaskListener(mSearchResultTaskListner);
				loadingMoreTask.execute();
			}

		}
	};

	private void loadMoreSearchResult() {
		if (listdata.size() >= totalRecordsCount) {
			listResult.changePushRefreshStatus(false);
		}
		resultAdapter.notifyDataSetChanged();
	}

	SailingScheduleTaskListener mSearchResultTaskListner = new SailingScheduleTaskListener() {
		@Override
		public void doOnPostExecute(SailingScheduleList result) {
			// Takes the transaction from whichever task just finished and logs it, together with
			// the criteria, through TransactionLogTask.
			if (isLoadingMore) {
				transcation = loadingMoreTask.getTransaction();
			} else {
				transcation = task.getTransaction();
			}
			TransactionLogTask logTask = new TransactionLogTask(getParent(),
					s_criteria, transcation);
			logTask.execute();
			// The progress dialog is only created by server sort requests, which set activityFrom
			// to this value before showing it.
			if (activityFrom.equals("Schedule_Search_Result_Activity")) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			Boolean networkAvailable = NetworkHelper
					.isNetworkAvailable(ctx);
			// A null result while the network is up is shown as no data. With no network, this
			// branch shows nothing.
			if (networkAvailable && result == null) {
				showToast(getString(R.string.info_no_data));
			} else if (result != null) {
				errorCode = result.getErrorCode();
				errorMessage = result.getErrorDescription();
				// A non-empty error description goes to checkErrorCode, and any rows in the result
				// are ignored.
				if (errorMessage != null && errorMessage.length() > 0) {
					checkErrorCode(errorCode, errorMessage);
					listResult.hidRefreshView();
				} else if (result.getSearchResultRecord() != null) {
					// An empty page shows no data and returns early. On this path the
					// onRefreshComplete call, the isLoadingMore reset and the timing steps at the
					// end of this method do not run.
					if (result.getSearchResultRecord().size() <= 0) {
						showToast(getString(R.string.info_no_data));
						listResult.hidRefreshView();
						return;
					}

					// The counters arrive as strings. parseInt throws NumberFormatException if one
					// of them is not numeric.
					lastIndex = Integer.parseInt(result.getLastIndex());
					totalRecordsCount = Integer.parseInt(result.getTotalRecordsCount());
					pageCount = Integer.parseInt(result.getPageCount());

					// Sort requests send lastIndex 1, and a response lastIndex of 2 is treated as
					// the first page: the list is replaced and given a fresh adapter and the
					// normal click listener. Any other value appends the page to listdata and
					// refreshes the existing adapter.
					if (lastIndex == 2) {
						listdata.clear();
						listdata.addAll(result.getSearchResultRecord());
						resultAdapter = new ScheduleResultListAdapter(
								Schedule_Search_Result_Activity.this,
								listdata, ScheduleResultListAdapter.NONE_SELECT_MODE);
						listResult.setAdapter(resultAdapter);
						listResult.setOnItemClickListener(new OnitemNormalClickListener());
					} else if (listdata != null) {
						listdata.addAll(result.getSearchResultRecord());
						loadMoreSearchResult();
					}
					
				} else {
					showToast(getString(R.string.info_no_data));
				}
			}
			// Runs for null, error and appended results alike. It ends the refresh indicator,
			// clears the load flag and records the render time so collectTime can rebuild the
			// performance text.
			listResult.onRefreshComplete();
			isLoadingMore = false;
			Constant.setRenderTime(ctx, System.currentTimeMillis());
			collectTime();
		}
	};

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case ID_DIALOG_SERVICE_UNAVAILABLE:
			dialog = createServiceUnavailable();
			break;
		case ID_DIALOG_TOKEN:
			dialog = createTokenAlertDialog();
			break;
		case ID_DIALOG_AUTHCODE_EXPIRED:
			dialog = createAuthTokenExpiredDialog();
			break;
		case ID_DIALOG_SUBSCRIBE_INVALID:
			dialog = createSubscribeInvalidDialog();
			break;
		case ID_DIALOG_PERFORMANCE_TRACKING:
			dialog = createPerformanceTrackingDialog();
			break;
		}
		return dialog;
	}

	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		// A cached dialog keeps its first message. The service-unavailable and performance dialogs
		// therefore get their text reset from errorMessage and performanceStr each time they are
		// shown.
		if (id == ID_DIALOG_SERVICE_UNAVAILABLE) {
			((AlertDialog) dialog).setMessage(errorMessage);
		} else if(id == ID_DIALOG_PERFORMANCE_TRACKING){
			((AlertDialog)dialog).setMessage(performanceStr);
		}

	}
	
	/**
	 * Reads the four timestamps held by SharedPreferenceHelper and formats them with hh, a 12-hour
	 * field with no AM/PM marker. Intervals are in seconds: request = end − start, parse = parse −
	 * end, render = render − parse. For example, start 1000 ms and end 2500 ms give a request
	 * interval of "1.5".
	 */
	public void collectTime(){
		SharedPreferenceHelper sph = new SharedPreferenceHelper(ctx);		
		long startTime = sph.getStartTime();
		long endTime = sph.getEndTime();
		long parseTime = sph.getParseTime();
		long renderTime = sph.getRenderTime();
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd-hh:mm:ss"); 
		String startTimeStr = formatter.format(new Date(startTime));
		String endTimeStr = formatter.format(new Date(endTime));
		String parseTimeStr = formatter.format(new Date(parseTime));
		String renderTimeStr = formatter.format(new Date(renderTime));
		
		String requestInterval = String.valueOf(Double.valueOf((endTime - startTime)
				/ 1000.0));
		String  parseInterval  = String.valueOf(Double.valueOf((parseTime - endTime)
				/ 1000.0));
		String  renderInterval  = String.valueOf(Double.valueOf((renderTime - parseTime)
				/ 1000.0));
		
		performanceStr= "request time:" +"("+startTimeStr+")"+"\n"
				+ "response time:" +"("+ endTimeStr+")"+"\n"
				+ "interval:"+"("+ requestInterval+"s)"+"\n"  + "parse time:" +"("+parseTimeStr+")"+"\n"
				+ "interval:"+"("+  parseInterval  + "s)"+"\n"  + "render time:" +"("+renderTimeStr+")"+"\n"
				+ "interval:"+"("+  renderInterval  + "s)";
	}
	
	public Dialog createPerformanceTrackingDialog() {
		// Returns null while the hosting parent is finishing. The OK button only closes the
		// dialog.
		if (getParent().isFinishing()) {
			return null;
		}
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(getParent())
				.setMessage(performanceStr)
				.setPositiveButton(R.string.common_phrase_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
		return builder.create();
	}

	@Override
	public void reLogin() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("RequestCode", 1);
		intent.setClass(ctx, Login_Activity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void showToast(String message) {
		// Centered short toast built on the application context, with the default offsets halved.
		Toast tst = Toast.makeText(ctx, message, Toast.LENGTH_SHORT);
		tst.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL,
				tst.getXOffset() / 2, tst.getYOffset() / 2);
		tst.show();
	}

	private void fillView() {
		// When the check changes, the newly checked header turns white with the selector
		// background, the other four are reset through SetText, and all five directions are set to
		// 1. CompoundButton.performClick toggles the check before calling the click listener. So
		// when switching columns, the click handler below flips 1 to 0 and the new column sorts
		// ascending. Clicking the column that is already checked leaves the check unchanged, so
		// only its direction flips.
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (btn_carrier.isChecked()) {
							btn_carrier.setTextColor(Color.WHITE);
							btn_carrier
									.setBackgroundResource(R.drawable.head_click_selector);
							btn_carrier.setGravity(Gravity.LEFT
									| Gravity.CENTER_VERTICAL);
							SetText(btn_pol, 1);
							SetText(btn_pod, 2);
							SetText(btn_time, 3);
							SetText(btn_service, 4);
							direction_carrier = 1;
							direction_pol = 1;
							direction_pod = 1;
							direction_time = 1;
							direction_service = 1;
						} else if (btn_pol.isChecked()) {
							SetText(btn_carrier, 0);
							btn_pol.setTextColor(Color.WHITE);
							btn_pol.setBackgroundResource(R.drawable.head_click_selector);
							btn_pol.setGravity(Gravity.LEFT
									| Gravity.CENTER_VERTICAL);
							SetText(btn_pod, 2);
							SetText(btn_time, 3);
							SetText(btn_service, 4);
							direction_carrier = 1;
							direction_pol = 1;
							direction_pod = 1;
							direction_time = 1;
							direction_service = 1;
						} else if (btn_pod.isChecked()) {
							SetText(btn_carrier, 0);
							SetText(btn_pol, 1);
							btn_pod.setTextColor(Color.WHITE);
							btn_pod.setBackgroundResource(R.drawable.head_click_selector);
							btn_pod.setGravity(Gravity.LEFT
									| Gravity.CENTER_VERTICAL);
							SetText(btn_time, 3);
							SetText(btn_service, 4);
							direction_carrier = 1;
							direction_pol = 1;
							direction_pod = 1;
							direction_time = 1;
							direction_service = 1;
						} else if (btn_time.isChecked()) {
							SetText(btn_carrier, 0);
							SetText(btn_pol, 1);
							SetText(btn_pod, 2);
							btn_time.setTextColor(Color.WHITE);
							btn_time.setBackgroundResource(R.drawable.head_click_selector);
							btn_time.setGravity(Gravity.LEFT
									| Gravity.CENTER_VERTICAL);
							SetText(btn_service, 4);
							direction_carrier = 1;
							direction_pol = 1;
							direction_pod = 1;
							direction_time = 1;
							direction_service = 1;
						} else if (btn_service.isChecked()) {
							SetText(btn_carrier, 0);
							SetText(btn_pol, 1);
							SetText(btn_pod, 2);
							SetText(btn_time, 3);
							btn_service.setTextColor(Color.WHITE);
							btn_service.setBackgroundResource(R.drawable.head_click_selector);
							btn_service.setGravity(Gravity.LEFT
									| Gravity.CENTER_VERTICAL);
							direction_carrier = 1;
							direction_pol = 1;
							direction_pod = 1;
							direction_time = 1;
							direction_service = 1;
						}
					}
				});

		// Each header click first cancels any page load still running. It then stores the column
		// index, flips that column's direction and applies it through SetFocus.
		btn_carrier.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoadingMore) {
					cancelLoadingMore();
				}
				sort_index = 0;
				direction_carrier = direction_carrier == 0 ? 1 : 0;
				SetFocus(sort_index, direction_carrier);
			}
		});
		btn_pol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoadingMore) {
					cancelLoadingMore();
				}
				sort_index = 1;
				direction_pol = direction_pol == 0 ? 1 : 0;
				SetFocus(sort_index, direction_pol);
			}
		});
		btn_pod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoadingMore) {
					cancelLoadingMore();
				}
				sort_index = 2;
				direction_pod = direction_pod == 0 ? 1 : 0;
				SetFocus(sort_index, direction_pod);
			}
		});
		btn_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoadingMore) {
					cancelLoadingMore();
				}
				sort_index = 3;
				direction_time = direction_time == 0 ? 1 : 0;
				SetFocus(sort_index, direction_time);
			}
		});
		btn_service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoadingMore) {
					cancelLoadingMore();
				}
				sort_index = 4;
				direction_service = direction_service == 0 ? 1 : 0;
				SetFocus(sort_index, direction_service);
			}
		});
		// Data is loaded last, once every listener is in place.
		getPrimativeSailingSchedules();
	}

	/**
	 * Asks the task to cancel without interrupting it, closes the refresh indicator and turns
	 * pulling back on so the page can be requested again. Clearing isLoadingMore makes the next
	 * result be read as coming from task.
	 */
	private void cancelLoadingMore() {
		if (loadingMoreTask != null) {
			loadingMoreTask.cancel(false);
		}
		listResult.onRefreshComplete();
		listResult.changePushRefreshStatus(true);
		isLoadingMore = false;
	}

	private void getPrimativeSailingSchedules() {
		String dateFormat = (String) getText(R.string.dateFormat);
		// The extras must be present; a null Bundle here would throw. With the calendar flag
		// false, the header shows the formatted criteria plus the transit time text. Otherwise it
		// shows a date line for range type "S" (sailing) or "A" (arrival), and any other type
		// leaves the header unchanged.
		Bundle bundle = this.getIntent().getExtras();
		s_criteria_display = (ScheduleSearchCriteriaDisplay) bundle
				.getSerializable("s_criteria_display");
		s_criteria = (ScheduleSearchCriteria) bundle
				.getSerializable("s_criteria");
		date = (String) bundle.getSerializable("date");
		activityFrom = bundle.getString("ActivityFrom");
		if (s_criteria_display != null) {
			if (!s_criteria.getIsFromCalendar()) {
				UIUtility.setTextViewHtmlWithIcon(this, txt_search_criteria,
						s_criteria_display.toFormatString(dateFormat));
				txt_search_criteria
						.append(getString(R.string.sailing_schedule_transit_time));
			} else {
				if (s_criteria.getDateRangeType().equals("S")) {
					txt_search_criteria.setText("Sailing on " + date);
				} else if (s_criteria.getDateRangeType().equals("A")) {
					txt_search_criteria.setText("Arrival on " + date);
				}
			}
		}
		// Missing ints default to 0. If the total is no larger than the list size, pulling is
		// disabled; for example, a total of 0 with a non-empty list turns it off.
		listdata = (List<SailingSchedule>) bundle.getSerializable("listdata");
		lastIndex = bundle.getInt("lastIndex");
		totalRecordsCount = bundle.getInt("totalRecordsCount");
		pageCount = bundle.getInt("pageCount");
		
		if (listdata != null && totalRecordsCount <= listdata.size()) {
			listResult.changePushRefreshStatus(false);
		}
		showListData();
	}

	private void showListData() {
		// When opened from the calendar screen, the list is sorted in memory by the current POL
		// direction before the adapter is built. With no list, a toast is shown and the parent
		// group goes back.
		if (listdata != null) {
			if (activityFrom.equals("Schedule_Calendar_Activity")) {
				SailingScheduleSort(direction_pol);
			}
			
			resultAdapter = new ScheduleResultListAdapter(this, listdata, ScheduleResultListAdapter.NONE_SELECT_MODE);
			listResult.setAdapter(resultAdapter);
			listResult.setOnItemClickListener(new OnitemNormalClickListener());

		} else {
			Toast tst = Toast.makeText(Schedule_Search_Result_Activity.this,
					R.string.info_no_data, Toast.LENGTH_SHORT);
			tst.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL,
					tst.getXOffset() / 2, tst.getYOffset() / 2);
			tst.show();
			parent.back();
		}
	}

	/**
	 * Sorts either locally or through a server request, depending on activityFrom. Any exception
	 * from the local sort is swallowed and no message is shown.
	 */
	private void SailingScheduleSort(int direction){
		if (activityFrom.equals("Schedule_Calendar_Activity")) {
			if (listdata != null) {
				try {
					Collections.sort(listdata,
							new Sort(sort_index, direction));
				} catch (Exception exc) {
				}
			}
		} else {
			// Changing activityFrom here sends every later sort to the server and lets the result
			// listener dismiss the progress dialog.
			activityFrom = "Schedule_Search_Result_Activity";
			String sort_column_name = "POL";
			// The column name is taken from the resource array at sort_index, or "POL" if the
			// array is empty. Direction 0 gives ASC, anything else DESC. lastIndex 1 restarts
			// paging from the first record.
			String[] sortArray = getResources().getStringArray(
					R.array.schedule_result_sort_index);
			if (sortArray.length > 0) {
				sort_column_name = sortArray[sort_index];
			}
			String sort_direction = "ASC";
			if (direction == 0) {
				sort_direction = "ASC";
			} else {
				sort_direction = "DESC";
			}
			s_criteria.setSortBy(sort_column_name);
			s_criteria.setOrder(sort_direction);
			s_criteria.setLastIndex(1);
			
			// The back key can cancel the dialog, but a touch outside cannot. The dismiss listener
			// cancels task and runs on any dismissal, including the one made by the result
			// listener.
			progressDialog = ProgressDialog.show(getParent(), null,"Loading...");
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					task.cancel(false);
					progressDialog.cancel();
				}
			});
			
			// Same wrapping as the load-more request: {"searchCriteria": …} as JSON in the
			// "paramString" form value.
			Hashtable<String, Object> searchCriteria = new Hashtable<String, Object>();
			searchCriteria.put("searchCriteria", s_criteria);
			String sSearchCriteria = gson.toJson(searchCriteria);
			List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
			nameValues.add(new BasicNameValuePair("paramString", sSearchCriteria));
			task = new SailingScheduleSearchTask(getParent(), nameValues,
					transcation, progressDialog);
			task.SetTaskListener(mSearchResultTaskListner);
			task.execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	private boolean menu_created = false;
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Inflates only once: menu_schedule_result when there is no date extra, otherwise
		// menu_schedule_calendar.
		if(!menu_created){
			MenuInflater menuInflater = getMenuInflater();
			if (date == null) {
				menuInflater.inflate(R.menu.menu_schedule_result, menu);
			} else {
				menuInflater.inflate(R.menu.menu_schedule_calendar, menu);
			}
			menu_created = true;
		}

		// Every time the menu opens, all checked flags are cleared, so a share starts with nothing
		// checked. In a select mode the first three items are hidden. getItem throws if the
		// inflated menu has fewer than three items.
		for (SailingSchedule s : listdata) {
			s.checked = false;
		}
		if (share_mode != ScheduleResultListAdapter.NONE_SELECT_MODE) {
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
			menu.getItem(2).setVisible(false);
		} else {
			menu.getItem(0).setVisible(true);
			menu.getItem(1).setVisible(true);
			menu.getItem(2).setVisible(true);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent();
		List<String> carrierList = s_criteria.getCarrierSCAC();
		String originKey = s_criteria.getOrigCityKey();
		String originTag = s_criteria.getOrigCityUnlocode();
		String destinationKey = s_criteria.getDestCityKey();
		String destinationTag = s_criteria.getDestCityUnlocode();
		switch (item.getItemId()) {
		case R.id.sharebyattachment:
			setMultipleSelectMode();
			break;
		case R.id.Sharebymessage:
			setSingleSelectMode();
			break;
		case R.id.favorite:
			// The favorite holds the carrier codes joined with "," (codes X and Y give "X,Y"), the
			// display carriers with ", " spacing, the city keys, UN/LOCODEs and names, and the
			// current user ID. isExists prevents a duplicate entry, and a toast reports either
			// outcome.
			FavoriteSailingScheduleDao dao = new FavoriteSailingScheduleDao(
					this);
			String carriers = "";
			for (String carrier : carrierList) {
				if (carriers != "") {
					carriers = carriers + "," + carrier;
				} else {
					carriers = carrier;
				}
			}

			FavoriteSailingSchedule data = new FavoriteSailingSchedule(
					carriers,
					s_criteria_display.Carriers.replace(",", ", "),
					originTag, originKey, s_criteria_display.origCityName,
					destinationTag, destinationKey,
					s_criteria_display.destCityName, Constant.USER_ID(ctx));
			if (!dao.isExists(data)) {
				dao.add(data);
				Toast tst = Toast.makeText(Schedule_Search_Result_Activity.this,
								R.string.schedule_favorite_saved,
								Toast.LENGTH_SHORT);
				tst.setGravity(Gravity.CENTER_VERTICAL
								| Gravity.CENTER_HORIZONTAL,tst.getXOffset() / 2,
								tst.getYOffset() / 2);
				tst.show();
			} else {
				Toast tst = Toast.makeText(Schedule_Search_Result_Activity.this,
						R.string.message_favorite_exist, Toast.LENGTH_SHORT);
				tst.setGravity(Gravity.CENTER_VERTICAL
						| Gravity.CENTER_HORIZONTAL, tst.getXOffset() / 2,
						tst.getYOffset() / 2);
				tst.show();
			}
			break;
		case R.id.calendar:
			// Sends the current list, criteria and display criteria to the calendar screen through
			// the parent group.
			Bundle b = new Bundle();
			b.putSerializable("listdata", (Serializable) listdata);
			b.putSerializable("s_criteria", s_criteria);
			b.putSerializable("s_criteria_display", s_criteria_display);
			intent.putExtras(b);
			intent.setClass(this, Schedule_Calendar_Activity.class);
			parent.switchActivity("Schedule_Calendar_Activity", intent,
					R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
		// super is called for every item, including those already handled above.
		return super.onOptionsItemSelected(item);
	}

	private void Share() {
		// Single-select path. The message comes from the last checked row found, and single mode
		// keeps at most one row checked. The SMS composer is opened with no recipient.
		if (share_mode != ScheduleResultListAdapter.MUTIPLE_SELECT_MODE) {
			selected = false;
			String message = "";
			for (SailingSchedule sailingSchedule : listdata) {
				if (sailingSchedule.checked) {
					selected = true;
					message = sailingSchedule.getSailingScheduleMessage(sailingSchedule);
				}
			}
			if (selected) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
				intent.putExtra("sms_body", message);
				startActivity(intent);
			} else {
				Toast tst = Toast
						.makeText(Schedule_Search_Result_Activity.this,
								R.string.validation_no_schedule_for_share,
								Toast.LENGTH_SHORT);
				tst.setGravity(Gravity.CENTER_VERTICAL
						| Gravity.CENTER_HORIZONTAL, tst.getXOffset() / 2,
						tst.getYOffset() / 2);
				tst.show();
			}
		} else {
			// WriterSDCard must run before selected is read, because GetSearch inside it sets that
			// flag. With a file, it is sent as an attachment with the criteria HTML as text
			// through a chooser. With nothing checked, a validation toast is shown. With rows
			// checked but no file, a storage toast is shown.
			File pathsailing = WriterSDCard();
			if (selected && pathsailing != null) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("multipart/form-data");
				intent.putExtra(Intent.EXTRA_SUBJECT,"Portvoy Sailing Schedules");
				intent.putExtra(Intent.EXTRA_TEXT,
						Html.fromHtml(s_criteria_display.toHtmlstring()));
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pathsailing));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, getTitle()));
			} else if (!selected) {
				Toast tst = Toast
						.makeText(Schedule_Search_Result_Activity.this,
								R.string.validation_no_schedule_for_share,
								Toast.LENGTH_SHORT);
				tst.setGravity(Gravity.CENTER_VERTICAL
						| Gravity.CENTER_HORIZONTAL, tst.getXOffset() / 2,
						tst.getYOffset() / 2);
				tst.show();
			} else if (pathsailing == null) {
				Toast tst = Toast.makeText(Schedule_Search_Result_Activity.this,
						R.string.Storage_Space_Share, Toast.LENGTH_SHORT);
				tst.setGravity(Gravity.CENTER_VERTICAL
						| Gravity.CENTER_HORIZONTAL, tst.getXOffset() / 2,
						tst.getYOffset() / 2);
				tst.show();
			}
		}
	}

	private File WriterSDCard() {
		// The file name is the template string plus year_month_day_hour_minute_second, with the
		// month 1-based and no zero padding, then .html. Returns null if storage is not mounted,
		// nothing is checked, or space is short.
		Calendar date = Calendar.getInstance();
		String cal = date.get(Calendar.YEAR) + "_"
				+ (date.get(Calendar.MONTH) + 1) + "_"
				+ date.get(Calendar.DATE) + "_" + date.get(Calendar.HOUR_OF_DAY)
				+ "_" + date.get(Calendar.MINUTE) + "_"
				+ date.get(Calendar.SECOND);
		cal = getResources().
				getString(R.string.email_template_name) + cal;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String contents = GetSearch();
			if (selected) {
				File sd = Environment.getExternalStorageDirectory();
				// The directories are created one level at a time under the external storage root,
				// and the mkdir results are not checked.
				String PATH = sd.getPath() + "/SSM20";
				File sdCard = new File(PATH);
				if (!sdCard.exists()) {
					sdCard.mkdir();
				}
				String PATH1 = sdCard.getPath() + "/SailingSchedule";
				File sdCard1 = new File(PATH1);
				if (!sdCard1.exists()) {
					sdCard1.mkdir();
				}
				// Compares free bytes (available blocks × block size) with the character count of
				// the content. For example, 10 free blocks of 4096 bytes allow content up to 40960
				// characters.
				StatFs statfs = new StatFs(sdCard1.getPath());
				long availBlock = statfs.getAvailableBlocks();
				long blockSize = statfs.getBlockSize();
				long fileSize = (long) contents.length();
				boolean enoughSpace = availBlock * blockSize < fileSize ? false : true;
				saveFile = new File(sdCard1, cal + ".html");
				if (enoughSpace) {
					try {
						FileOutputStream outStream = new FileOutputStream(saveFile);
						outStream.write(contents.getBytes());
						outStream.close();
					} catch (Exception e) {
						saveFile = null;
					}
					return saveFile;
				}
			}

		}
		return null;
	}

	private String GetSearch() {
		// selected is reset and then set again if any row is checked. The HTML is the criteria
		// display HTML, followed by each checked schedule's share HTML, followed by a fixed
		// promotional footer.
		selected = false;
		String html = "<html>";
		html += s_criteria_display.toHtmlString();
		for (SailingSchedule sailingSchedule : listdata) {
			if (sailingSchedule.checked) {
				html += sailingSchedule.getSailingScheduleShare(sailingSchedule, this);
				selected = true;
			}
		}
		html = html + "<html><body><br />"
				+ "<a href=\"http://www.portvoy.example/en/solutions/ssmplus.htm\">Download</a>"
				+ "</body></html> SSM+ to access multiple-carrier sailing schedules and schedule reliability on the go.";
		html = html
				+ "<html><body><br><br></body></html>Visit Portvoy at ";
		html += "<html><body><a href=\"http://www.portvoy.example\">http://www.portvoy.example</a></body></html> for more information about its products and solutions.";
		return html;
	}

	/**
	 * Called on entering either select mode. enableSortButton runs after moreButton sends the
	 * share.
	 */
	private void disableSortButton() {
		btn_carrier.setEnabled(false);
		btn_pol.setEnabled(false);
		btn_pod.setEnabled(false);
		btn_pod.setEnabled(false);
		btn_time.setEnabled(false);
		btn_service.setEnabled(false);
	}

	private void enableSortButton() {
		btn_carrier.setEnabled(true);
		btn_pol.setEnabled(true);
		btn_pod.setEnabled(true);
		btn_pod.setEnabled(true);
		btn_time.setEnabled(true);
		btn_service.setEnabled(true);
	}

	/**
	 * In multiple mode each row toggles on its own. moreButton becomes the send button and the
	 * back button is shown so the mode can be left.
	 */
	private void setMultipleSelectMode() {
		disableSortButton();
		share_mode = ScheduleResultListAdapter.MUTIPLE_SELECT_MODE;
		resultAdapter.selectMode = share_mode;
		moreButton.setText(R.string.button_send_title);
		shareButton = true;
		listResult.setOnItemClickListener(new OnItemShareClickListener());
		resultAdapter.notifyDataSetChanged();
		backButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Same as multiple mode, except a click leaves exactly one row checked.
	 */
	private void setSingleSelectMode() {
		disableSortButton();
		share_mode = ScheduleResultListAdapter.SINGLE_SELECT_MODE;
		resultAdapter.selectMode = share_mode;
		shareButton = true;
		moreButton.setText(R.string.button_send_title);
		listResult.setOnItemClickListener(new OnItemShareClickListener());
		resultAdapter.notifyDataSetChanged();
		backButton.setVisibility(View.VISIBLE);
	}
	/**
	 * Restores the More label and normal row clicks. Callers reset shareButton and the back
	 * button's visibility themselves.
	 */
	private void setNoneSelectMode() {
		moreButton.setText(R.string.tab_more_title);
		share_mode = ScheduleResultListAdapter.NONE_SELECT_MODE;
		resultAdapter.selectMode = ScheduleResultListAdapter.NONE_SELECT_MODE;
		listResult.setOnItemClickListener(new OnitemNormalClickListener());
		resultAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In a select mode, the back key leaves that mode and consumes the event; otherwise
		// default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (share_mode != ScheduleResultListAdapter.NONE_SELECT_MODE) {
				setNoneSelectMode();
				shareButton = false;
				backButton.setVisibility(View.GONE);
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Records the request start time, then shows ▲ for direction 0 and ▼ otherwise. It passes that
	 * column's direction field, which holds the same value the click handlers passed in, to the
	 * sort. POL and POD also get extra padding. notifyDataSetChanged shows an in-memory sort at
	 * once; a server sort arrives later through the result listener.
	 */
	public void SetFocus(int index, int direction) {
		Constant.setStartTime(ctx, System.currentTimeMillis());
		
		switch (index) {
		case 0:
			if (direction == 0) {
				btn_carrier.setText(getText(textIds[index]) + "\u25b2");
			} else {
				btn_carrier.setText(getText(textIds[index]) + "\u25bc");
			}
			btn_carrier.setGravity(Gravity.CENTER);
			SailingScheduleSort(direction_carrier);
			break;
		case 1:
			if (direction == 0) {
				btn_pol.setText(getText(textIds[index]) + "\u25b2");
			} else {
				btn_pol.setText(getText(textIds[index]) + "\u25bc");
			}
			btn_pol.setGravity(Gravity.CENTER);
			btn_pol.setPadding(5, 0, 5, 0);
			SailingScheduleSort(direction_pol);
			break;
		case 2:
			if (direction == 0) {
				btn_pod.setText(getText(textIds[index]) + "\u25b2");
			} else {
				btn_pod.setText(getText(textIds[index]) + "\u25bc");
			}
			btn_pod.setGravity(Gravity.CENTER);
			btn_pod.setPadding(5, 0, 5, 0);
			SailingScheduleSort(direction_pod);
			break;
		case 3:
			if (direction == 0) {
				btn_time.setText(getText(textIds[index]) + "\u25b2");
			} else {
				btn_time.setText(getText(textIds[index]) + "\u25bc");
			}
			btn_time.setGravity(Gravity.CENTER);
			SailingScheduleSort(direction_time);
			break;

		case 4:
			if (direction == 0) {
				btn_service.setText(getText(textIds[index]) + "\u25b2");
			} else {
				btn_service.setText(getText(textIds[index]) + "\u25bc");
			}
			btn_service.setGravity(Gravity.CENTER);
			SailingScheduleSort(direction_service);
			break;
		}
		resultAdapter.notifyDataSetChanged();
	}

	/**
	 * Resets a header that is not selected: blue text, the label without an arrow, a transparent
	 * background and 10 px side padding.
	 */
	private void SetText(Button btn, int index) {
		btn.setTextColor(getResources().getColor(R.color.title_blue));
		btn.setText(getText(textIds[index]));
		btn.setBackgroundResource(R.drawable.transparent_background);
		btn.setGravity(Gravity.CENTER);
		btn.setPadding(10, 0, 10, 0);
	}

	private class OnItemShareClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			// The row's ViewHolder comes from the view tag. In multiple mode the flag toggles and
			// the icon is swapped directly on this row view, with no adapter refresh. In single
			// mode an unchecked row becomes the only checked one and the list refreshes, while
			// clicking the row already checked does nothing.
			ScheduleResultListAdapter.ViewHolder holder = (ScheduleResultListAdapter.ViewHolder) view.getTag();
			if (share_mode == ScheduleResultListAdapter.MUTIPLE_SELECT_MODE) {
				listdata.get(position).checked = !listdata.get(position).checked;
				if (listdata.get(position).checked) {
					holder.image.setBackgroundResource(R.drawable.ic_control_add2);
				} else {
					holder.image.setBackgroundResource(R.drawable.ic_unselected);
				}
			} else if (share_mode == ScheduleResultListAdapter.SINGLE_SELECT_MODE) {
				if (!listdata.get(position).checked) {
					listdata.get(position).checked = true;
					for (int i = 0; i < listdata.size(); i++) {
						if (i != position) {
							listdata.get(i).checked = false;
						}
					}
					resultAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	private class OnitemNormalClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// The click is ignored when CommonUtils.isFastDoubleClick returns true. Otherwise the
			// item is taken from the list view at this position and passed as "selectedItem" to
			// the detail screen through the parent group.
			if(!CommonUtils.isFastDoubleClick()) {
				SailingSchedule sailingSchedule = (SailingSchedule) listResult.getItemAtPosition(position);
			
				SailingSchedule schedule = listdata.get(position);
			
				Intent intent = new Intent();
				intent.setClass(Schedule_Search_Result_Activity.this, Schedule_Detail_Info_Activity.class);
				Bundle bundle = new Bundle(); 
				bundle.putSerializable("selectedItem", sailingSchedule);
				intent.putExtras(bundle);
				parent.switchActivity("Schedule_Detail_Info_Activity", intent, R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}    	
    }	
}
