/*
 * Runs the Schedule tab's search form inside a BaseGroup. Cities are picked on a separate screen,
 * which writes them to the preferences and signals back through a local broadcast. Carriers are
 * fetched from the server on the first tap, and weeks plus start date are kept in the preferences
 * separately for sailing and arrival ranges. A search posts the criteria through
 * SailingScheduleSearchTask and logs the transaction. When records come back, it saves the
 * criteria as a recent search and switches the group to the result screen. In free or expired mode
 * the origin is locked to the free port's city, and a promotion banner is shown.
 */
package com.calrerix.ssmplus;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrerix.ssmplus.asynctask.GetPromotionMessage;
import com.calrerix.ssmplus.asynctask.HttpGetTask;
import com.calrerix.ssmplus.asynctask.SailingScheduleSearchTask;
import com.calrerix.ssmplus.asynctask.SailingScheduleTaskListener;
import com.calrerix.ssmplus.asynctask.TaskListener;
import com.calrerix.ssmplus.asynctask.TransactionLogTask;
import com.calrerix.ssmplus.beans.Carrier;
import com.calrerix.ssmplus.beans.CarrierList;
import com.calrerix.ssmplus.beans.Port;
import com.calrerix.ssmplus.beans.SailingScheduleList;
import com.calrerix.ssmplus.beans.ScheduleSearchCriteria;
import com.calrerix.ssmplus.beans.ScheduleSearchCriteriaDisplay;
import com.calrerix.ssmplus.beans.ScheduleSearchTranscation;
import com.calrerix.ssmplus.common.BaseActivity;
import com.calrerix.ssmplus.common.BaseGroup;
import com.calrerix.ssmplus.common.CommonUtils;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.sqllite.FavoriteSailingSchedule;
import com.calrerix.ssmplus.sqllite.RecentSailingScheduleDao;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;
import com.calrerix.ssmplus.view.MultipleChooseAdapter;
import com.calrerix.ssmplus.view.RecentSearchScheduleAdapter;
import com.google.gson.Gson;

import java.io.Serializable;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The search form, root of the Schedule tab: origin, destination, carriers and date range,
 * plus the user's recent searches.
 */
public class Schedule_Search_Activity extends BaseActivity {
	/**
	 * onCreateDialog maps these ids to the inherited dialog builders. onPrepareDialog gives every
	 * one except ID_DIALOG_TOKEN the latest errorMessage.
	 */
	private static final int ID_DIALOG_SERVICE_UNAVAILABLE = 10;
	private static final int ID_DIALOG_TOKEN = 11;
	private static final int ID_DIALOG_AUTHCODE_EXPIRED = 15;
	private static final int ID_DIALOG_SUBSCRIBE_INVALID = 16;
	/**
	 * loadCarriers appends the URL-encoded parameters to this address.
	 */
	private static final String CARRIER_URL = "https://www.schedules.example/appleapp/rest/ssrrmobilepaid/findCarrierList?paramString=";

	private SharedPreferenceHelper sph;
	private RecentSailingScheduleDao recentDao;
	private Gson gson = new Gson();
	private SimpleDateFormat dateFormat;
	private LinearLayout linearLayout1, topView;
	private Button[] cityButtons;
	private Button btn_week, btn_getdate;
	private TextView carrier_label, txt_from, txt_recent_title;
	private ListView listRecent;
	private ProgressDialog progressDialog;
	/**
	 * Kept in a field so the progress dialog's dismiss listener can cancel it and the result
	 * listener can read its transaction.
	 */
	private SailingScheduleSearchTask task;

	// index 0 = origin, 1 = destination; tag = UNLOCODE, key = parentCityID
	private String[] cityName = new String[2], cityTag = new String[2], cityKey = new String[2];
	private List<Carrier> carrierList;
	private List<String> carrierScacs = new ArrayList<String>(); // empty = All
	private String carrierNames;
	/**
	 * "S" searches by sailing date and "A" by arrival date; the radio button switches between
	 * them.
	 */
	private String rangeType = "S";
	/**
	 * weeks and date belong to the current rangeType; loadDates reloads both when the type
	 * changes.
	 */
	private int weeks;
	private Date date;
	private boolean isFree;
	/**
	 * The free port's name cut at its first comma; recent searches must match it on either end.
	 */
	private String freeCity;
	private boolean isEditable = false;
	private List<FavoriteSailingSchedule> recentList;
	/**
	 * Holds the last server error text, which onPrepareDialog puts into the error dialogs.
	 */
	private String errorMessage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_search);
		sph = new SharedPreferenceHelper(this);
		recentDao = new RecentSailingScheduleDao(this);
		// The English locale keeps stored date strings parseable whatever the device locale is.
		dateFormat = new SimpleDateFormat(getString(R.string.dateFormat_short), Locale.ENGLISH);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		topView = (LinearLayout) findViewById(R.id.linearLayout);
		carrier_label = (TextView) findViewById(R.id.carrier_label);
		txt_from = (TextView) findViewById(R.id.txt_from);
		txt_recent_title = (TextView) findViewById(R.id.txt_recent_title);
		btn_week = (Button) findViewById(R.id.btn_week);
		btn_getdate = (Button) findViewById(R.id.btn_getdate);
		listRecent = (ListView) findViewById(R.id.listRecentSearch);
		cityButtons = new Button[] { (Button) findViewById(R.id.btn_origin), (Button) findViewById(R.id.btn_destination) };

		carrierNames = getString(R.string.all_carrier);
		carrier_label.setText(carrierNames);
		findViewById(R.id.btn_carrier).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick()) {
					return;
				}
				// The carrier list is fetched once; later taps reopen the dialog on the cached
				// list with its current marks.
				if (carrierList == null) {
					loadCarriers();
				} else {
					showCarrierDialog();
				}
			}
		});
		for (int i = 0; i < 2; i++) {
			// The city screen gets this flag and sends it back as "source", which cityReceiver
			// uses to pick the side.
			final String flag = i == 0 ? "origin" : "destination";
			cityButtons[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (CommonUtils.isFastDoubleClick()) {
						return;
					}
					Intent intent = new Intent(Schedule_Search_Activity.this, Schedule_Orign_City_Activity.class);
					intent.putExtra("flag", flag);
					intent.putExtra("sourceType", getString(R.string.common_city_schedule_search_type));
					((BaseGroup) getParent()).switchActivity("Schedule_Orign_City_Activity", intent,
							R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		}
		((RadioButton) findViewById(R.id.rdosailing)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecked means arrival; loadDates then shows that type's own saved weeks and
				// date.
				rangeType = isChecked ? "S" : "A";
				loadDates();
			}
		});
		btn_week.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String[] items = getResources().getStringArray(R.array.Array_Weeks);
				new AlertDialog.Builder(getParent()).setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Each array entry must be an integer string, since it is parsed directly.
						weeks = Integer.parseInt(items[which]);
						saveDates();
					}
				}).show();
			}
		});
		btn_getdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				// date is never null here because loadDates always sets it during onCreate.
				c.setTime(date);
				new DatePickerDialog(getParent(), new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int month, int day) {
						Calendar picked = Calendar.getInstance();
						// The month from the picker is zero-based, as Calendar expects. Only year,
						// month and day are replaced, so the current time of day stays.
						picked.set(year, month, day);
						date = picked.getTime();
						saveDates();
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					doSearch();
				}
			}
		});
		txt_recent_title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toggleEdit();
			}
		});
		listRecent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				toggleEdit();
				return true;
			}
		});
		listRecent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!CommonUtils.isFastDoubleClick()) {
					searchRecent(recentList.get(position));
				}
			}
		});

		isFree = Constant.getAppVersion(this) || Constant.isExpired(this);
		if (isFree) {
			// the free trial searches from its free port's city only
			Port port = sph.getFreePortSetting();
			// For example, "Shanghai, China" becomes "Shanghai". A name without a comma, or
			// starting with one, is kept whole.
			freeCity = port.getPortName() == null ? "" : port.getPortName();
			if (freeCity.indexOf(",") > 0) {
				freeCity = freeCity.substring(0, freeCity.indexOf(","));
			}
			setCity(0, freeCity, port.getPortUnlocode(), null);
			// Only the button is locked; searchRecent can still replace the origin after its
			// free-city check.
			cityButtons[0].setClickable(false);
		}
		initBanner(isFree);
		loadDates();
		changeBackGround();
		// Paired with the unregister in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(cityReceiver, new IntentFilter("com.calrerix.ssmplus.SS"));
	}

	// the city screen writes the chosen city to the prefs, then sends this
	private BroadcastReceiver cityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any source other than "origin" is treated as destination. The city arrives under
			// keys such as "originCity_Text", "originCity_Tag" and "originCity_Key".
			String p = "origin".equals(intent.getStringExtra("source")) ? "originCity_" : "destinationCity_";
			setCity(p.equals("originCity_") ? 0 : 1, sph.getKeyValue(p + "Text"), sph.getKeyValue(p + "Tag"),
					sph.getKeyValue(p + "Key"));
		}
	};

	private void setCity(int i, String name, String tag, String key) {
		cityName[i] = name;
		cityTag[i] = tag;
		// Recent searches can carry the text "null", so that text, an empty key and a missing key
		// are all stored as null.
		cityKey[i] = (key == null || key.length() == 0 || key.equalsIgnoreCase("null")) ? null : key;
		cityButtons[i].setText(name);
	}

	private void loadDates() {
		boolean sailing = "S".equals(rangeType);
		String within = sailing ? sph.getSailingWithinString() : sph.getArrivalWithinString();
		// An empty preference gives 2 weeks, and an unparseable saved date falls back to today.
		weeks = within.length() > 0 ? Integer.parseInt(within) : 2;
		try {
			date = dateFormat.parse(sailing ? sph.getSailingDate() : sph.getArrivalDate());
		} catch (Exception e) {
			date = new Date();
		}
		showDates();
	}

	/**
	 * Writes only the preferences of the current range type, then refreshes the labels.
	 */
	private void saveDates() {
		if ("S".equals(rangeType)) {
			sph.setSailingWithinString(String.valueOf(weeks));
			sph.setSailingDate(dateFormat.format(date));
		} else {
			sph.setArrivalWithinString(String.valueOf(weeks));
			sph.setArrivalDate(dateFormat.format(date));
		}
		showDates();
	}

	private void showDates() {
		btn_week.setText(weeks + " " + getString(R.string.schedule_weeks_caption));
		txt_from.setText("S".equals(rangeType) ? R.string.schedule_from_caption : R.string.schedule_by_caption);
		btn_getdate.setText(dateFormat.format(date));
	}

	private void loadCarriers() {
		try {
			// Any exception while building or starting the request is swallowed, so the tap then
			// does nothing.
			String url = CARRIER_URL + URLEncoder.encode(DataService.getFindCarrierListParams(this), "UTF-8");
			HttpGetTask carrierTask = new HttpGetTask(getParent(), url, Constant.SESSION_TOKEN(this));
			carrierTask.SetTaskListener(new TaskListener() {
				public void doOnPostExecute(String result) {
					// The task reports failures as these localized messages, so the result is
					// compared against the same string resources.
					if (result.equals(getString(R.string.validation_network_unavailable))
							|| result.equals(getString(R.string.message_suggestion_unavailable))) {
						showToast(result);
						return;
					}
					CarrierList list = null;
					try {
						// A body Gson cannot parse leaves list null, and that ends in the no-data
						// toast.
						list = gson.fromJson(result, CarrierList.class);
					} catch (Exception e) {
					}
					if (list != null && list.geterrorDescription() != null && list.geterrorDescription().length() > 0) {
						errorMessage = list.geterrorDescription();
						checkErrorCode(list.getErrorCode(), errorMessage);
					} else if (list == null || list.getcarrier() == null || list.getcarrier().isEmpty()) {
						showToast(getString(R.string.info_no_data));
					} else {
						carrierList = list.getcarrier();
						// Adds an "All" entry with an empty SCAC at index 0. markCarriers and the
						// dismiss listener both treat index 0 as All.
						carrierList.add(0, new Carrier("", getString(R.string.all_carrier), getString(R.string.all_carrier)));
						markCarriers();
						showCarrierDialog();
					}
				}
			});
			carrierTask.execute();
		} catch (Exception e) {
		}
	}

	// marks the chosen carriers in the loaded list (All when none is named)
	private void markCarriers() {
		if (carrierList != null) {
			for (int i = 0; i < carrierList.size(); i++) {
				// Example: with carrierScacs holding one SCAC, row 0 is unchecked and only the row
				// with that SCAC is checked. With an empty carrierScacs, only row 0 is checked.
				carrierList.get(i).setSelected(i == 0 ? carrierScacs.isEmpty() : carrierScacs.contains(carrierList.get(i).getSCAC()));
			}
		}
	}

	private void showCarrierDialog() {
		ListView listView = new ListView(getParent());
		listView.setAdapter(new MultipleChooseAdapter(getParent(), carrierList));
		AlertDialog dialog = new AlertDialog.Builder(getParent()).setTitle(R.string.schedule_carrier_selection_title)
				.setView(listView).setPositiveButton(R.string.common_phrase_ok, null).create();
		// the adapter changes the selection in place: take it however the dialog closes
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				List<String> names = new ArrayList<String>();
				carrierScacs = new ArrayList<String>();
				// The loop does not run when All is checked, so All overrides individual picks. If
				// nothing at all is checked, carrierNames becomes empty and doSearch refuses with
				// the carrier toast.
				for (int i = 1; i < carrierList.size() && !carrierList.get(0).getSelected(); i++) {
					if (carrierList.get(i).getSelected()) {
						carrierScacs.add(carrierList.get(i).getSCAC());
						names.add(carrierList.get(i).getshortName());
					}
				}
				carrierNames = carrierList.get(0).getSelected() ? carrierList.get(0).getshortName() : TextUtils.join(",", names);
				carrier_label.setText(carrierNames);
			}
		});
		dialog.show();
	}

	private void searchRecent(FavoriteSailingSchedule recent) {
		// In free mode the recent search must start or end at the free city, compared by exact
		// name.
		if (isFree && !freeCity.equals(recent.getOriginName()) && !freeCity.equals(recent.getDestinationName())) {
			showToast(getString(R.string.free_port_unmatched));
			return;
		}
		setCity(0, recent.getOriginName(), recent.getOriginTag(), recent.getOriginKey());
		setCity(1, recent.getDestinationName(), recent.getDestinationTag(), recent.getDestinationKey());
		// Carriers are stored comma-joined; null or "null" means none were named, which is All.
		String scacs = recent.getCarrier() == null || recent.getCarrier().equals("null") ? "" : recent.getCarrier();
		carrierScacs = scacs.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(scacs.split(",")));
		carrierNames = recent.getCarrierName();
		carrier_label.setText(carrierNames);
		// Brings the loaded list's checks in line with the recent search, so a later carrier
		// dialog shows them.
		markCarriers();
		doSearch();
	}

	private void doSearch() {
		if (TextUtils.isEmpty(cityName[0])) {
			showToast(getString(R.string.validation_origin_city_empty));
			return;
		} else if (TextUtils.isEmpty(cityName[1])) {
			showToast(getString(R.string.validation_destination_city_empty));
			return;
		} else if (TextUtils.isEmpty(carrierNames)) {
			showToast(getString(R.string.validation_carrier_empty));
			return;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(date);
		// S: the weeks from the date; A: the weeks ending at the date
		c2.add(Calendar.WEEK_OF_YEAR, "S".equals(rangeType) ? weeks : -weeks);
		Date date_from = "S".equals(rangeType) ? c.getTime() : c2.getTime();
		Date date_to = "S".equals(rangeType) ? c2.getTime() : c.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

		final ScheduleSearchCriteria s_criteria = new ScheduleSearchCriteria();
		final ScheduleSearchCriteriaDisplay s_criteria_display = new ScheduleSearchCriteriaDisplay();
		s_criteria_display.Carriers = carrierNames;
		s_criteria_display.date_from = date_from;
		s_criteria_display.date_to = date_to;
		s_criteria_display.origCityName = cityName[0];
		s_criteria_display.destCityName = cityName[1];
		s_criteria_display.date_range = rangeType;
		s_criteria_display.week = String.valueOf(weeks);
		// Day, month and year shown to the user come from the picked date, which is date_to for
		// arrival searches.
		s_criteria_display.day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		s_criteria_display.month = (String) DateFormat.format("MMMM", c.getTime());
		s_criteria_display.year = String.valueOf(c.get(Calendar.YEAR));

		s_criteria.setPartnerCode("ANDROID_SSMPLUS");
		// A missing UNLOCODE is sent as an empty string, while a missing key stays null.
		s_criteria.setOrigCityUnlocode(cityTag[0] == null ? "" : cityTag[0]);
		s_criteria.setOrigCityKey(cityKey[0]);
		s_criteria.setDestCityUnlocode(cityTag[1] == null ? "" : cityTag[1]);
		s_criteria.setDestCityKey(cityKey[1]);
		s_criteria.setDateRangeType(rangeType);
		s_criteria.setFromDate(formatter.format(date_from));
		s_criteria.setEndDate(formatter.format(date_to));
		s_criteria.setSortBy("ETD_POL");
		s_criteria.setGroupByCarrier(0);
		s_criteria.setCargoNature("GC");
		s_criteria.setNearbyPort(0);
		// The first request asks for the first page; the result screen gets lastIndex and the page
		// counts to page on.
		s_criteria.setLastIndex(1);
		// A copy, so later carrier changes on this screen do not alter the criteria handed to the
		// result screen.
		s_criteria.setCarrierSCAC(new ArrayList<String>(carrierScacs));
		s_criteria.setUserId(Constant.USER_ID(this));
		s_criteria.setIdentifyId(Constant.DEVICES_ID);
		s_criteria.setServiceCode("");

		// Built before the search but saved only when records come back.
		final FavoriteSailingSchedule recent = new FavoriteSailingSchedule(TextUtils.join(",", carrierScacs), carrierNames,
				cityTag[0], cityKey[0], cityName[0], cityTag[1], cityKey[1], cityName[1], String.valueOf(isFree),
				Constant.USER_ID(this));

		Hashtable<String, Object> searchCriteria = new Hashtable<String, Object>();
		searchCriteria.put("searchCriteria", s_criteria);
		List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
		nameValues.add(new BasicNameValuePair("paramString", gson.toJson(searchCriteria)));

		Constant.setStartTime(this, System.currentTimeMillis());
		progressDialog = ProgressDialog.show(getParent(), null, "Loading...");
		// Back can dismiss the dialog but a touch outside cannot; either dismissal runs the
		// listener below.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// Also runs when the result listener dismisses the dialog. cancel(false) does not
				// interrupt a running request.
				task.cancel(false);
			}
		});
		task = new SailingScheduleSearchTask(getParent(), nameValues, new ScheduleSearchTranscation(), progressDialog);
		task.SetTaskListener(new SailingScheduleTaskListener() {
			public void doOnPostExecute(SailingScheduleList result) {
				progressDialog.dismiss();
				// The transaction is logged for every outcome, including null results and server
				// errors.
				new TransactionLogTask(getParent(), s_criteria, task.getTransaction()).execute();
				if (result == null) {
					showToast(getString(R.string.info_no_data));
				} else if (result.getErrorDescription() != null && result.getErrorDescription().length() > 0) {
					errorMessage = result.getErrorDescription();
					checkErrorCode(result.getErrorCode(), errorMessage);
				} else if (result.getSearchResultRecord() == null || result.getSearchResultRecord().isEmpty()) {
					showToast(getString(R.string.info_no_schedule_data));
				} else {
					String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
					// An existing recent search only gets a new timestamp, so the list holds no
					// duplicate entries.
					if (recentDao.isExists(recent)) {
						recentDao.update(recent, now);
					} else {
						recentDao.add(recent, now);
					}
					Bundle b = new Bundle();
					b.putSerializable("s_criteria", s_criteria);
					b.putSerializable("s_criteria_display", s_criteria_display);
					b.putSerializable("listdata", (Serializable) result.getSearchResultRecord());
					// The server sends these counts as strings; each must be an integer.
					b.putInt("lastIndex", Integer.parseInt(result.getLastIndex()));
					b.putInt("totalRecordsCount", Integer.parseInt(result.getTotalRecordsCount()));
					b.putInt("pageCount", Integer.parseInt(result.getPageCount()));
					b.putString("ActivityFrom", "Schedule_Search_Activity");
					Intent intent = new Intent(Schedule_Search_Activity.this, Schedule_Search_Result_Activity.class);
					intent.putExtras(b);
					BaseGroup group = (BaseGroup) getParent();
					group.popSome("Schedule_Search_Result_Activity");
					group.switchActivity("Schedule_Search_Result_Activity", intent, R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
		task.execute();
	}

	private void setRecentList() {
		recentList = recentDao.selectAllByUser(Constant.USER_ID(this));
		// Edit mode survives a reload only while there are rows to edit.
		isEditable = isEditable && !recentList.isEmpty();
		listRecent.setAdapter(new RecentSearchScheduleAdapter(this, recentList, isEditable));
		// While editing, the title reads Delete and a second tap on it deletes.
		txt_recent_title.setText(isEditable ? R.string.delete : R.string.recent_search_title);
		int visibility = recentList.isEmpty() ? View.GONE : View.VISIBLE;
		txt_recent_title.setVisibility(visibility);
		listRecent.setVisibility(visibility);
	}

	// first call: rows get check boxes and the title reads Delete; second call: deletes the checked rows
	private void toggleEdit() {
		isEditable = !isEditable;
		final List<FavoriteSailingSchedule> selected = new ArrayList<FavoriteSailingSchedule>();
		for (FavoriteSailingSchedule recent : recentList) {
			// Checked rows are collected only when leaving edit mode; entering it collects
			// nothing.
			if (!isEditable && recent.getSelected()) {
				selected.add(recent);
			}
		}
		setRecentList();
		// Cancelling the confirmation keeps the rows, but edit mode has already been switched off.
		if (!selected.isEmpty()) {
			new AlertDialog.Builder(getParent()).setTitle(R.string.delete)
					.setMessage(R.string.favorite_delete_confirm_info)
					.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							for (FavoriteSailingSchedule recent : selected) {
								recentDao.delete(recent);
							}
							setRecentList();
						}
					}).setNegativeButton(R.string.common_phrase_cancel, null).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume leaves edit mode and reloads the recent searches from the DAO, so searches
		// saved while away show up.
		isEditable = false;
		setRecentList();
	}

	private void initBanner(boolean show) {
		final RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.bottombanner);
		// The banner is used only in free mode; GetPromotionMessage receives the web view, the
		// banner and the top view.
		if (show) {
			new GetPromotionMessage(this, (WebView) findViewById(R.id.banner_webview),
					getString(R.string.sailing_schedule_banner_tag), bannerLayout, topView).execute();
			findViewById(R.id.banner_delete).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					hideBanner(bannerLayout);
				}
			});
		} else {
			hideBanner(bannerLayout);
		}
	}

	private void hideBanner(RelativeLayout bannerLayout) {
		// Gives topView full size with zero margins, so the form takes the space the banner
		// occupied.
		FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		parms.setMargins(0, 0, 0, 0);
		topView.setLayoutParams(parms);
		bannerLayout.setVisibility(View.GONE);
	}

	private void showToast(String message) {
		Toast tst = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
		tst.show();
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
		case ID_DIALOG_SERVICE_UNAVAILABLE:
			return createServiceUnavailable();
		case ID_DIALOG_TOKEN:
			return createTokenAlertDialog();
		case ID_DIALOG_AUTHCODE_EXPIRED:
			return createAuthTokenExpiredDialog();
		case ID_DIALOG_SUBSCRIBE_INVALID:
			return createSubscribeInvalidDialog();
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		// Runs on every showing, whereas onCreateDialog runs once per id. That is why the message
		// is replaced here.
		if (id != ID_DIALOG_TOKEN) {
			((AlertDialog) dialog).setMessage(errorMessage);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		changeBackGround();
	}

	@Override
	public void changeBackGround() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the activity is torn down so the local broadcast manager drops its
		// reference.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(cityReceiver);
		super.onDestroy();
	}
}
