/*
 * Shows a scrollable list of ports grouped under A–Z headers, with a side letter strip for jumping
 * between groups, and saves the port the user picks as the free port setting before moving on to
 * the next screen. onCreate sets up the banner and views, then starts PortListDataTask, which
 * fetches the ports off the UI thread and reports a result string. onPostExecute either builds the
 * sections and the letter strip through bindDataList or turns errors into dialogs and toasts. A
 * port tap either proceeds at once or first asks for confirmation when it differs from the saved
 * setting. Several fields are static, so their values are shared by every instance of this
 * activity.
 */
package com.calrerix.ssmplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrerix.ssmplus.asynctask.GetPromotionMessage;
import com.calrerix.ssmplus.asynctask.PortTaskListener;
import com.calrerix.ssmplus.beans.Port;
import com.calrerix.ssmplus.beans.PortList;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.sqllite.FavoriteSailingScheduleDao;
import com.calrerix.ssmplus.sqllite.RecentSailingScheduleDao;
import com.calrerix.ssmplus.utils.NetworkHelper;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;
import com.calrerix.ssmplus.view.FreePortSelectionAdapter;
import com.calrerix.ssmplus.view.SectionedAdapter;
import com.calrerix.ssmplus.view.UITableView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class Free_Port_List_Activity extends Activity {
	Button btn_portback;
	private SharedPreferenceHelper sph;
	private ProgressDialog progressDialog;
	int versionInt;
	String versionStr;

	private Button btnSuggestPort;
	TextView sectionHeaderTextView;
	/**
	 * Read by setPortListItem and the confirm dialog. bindDataList assigns it the same list object
	 * held in getPortList, not a copy.
	 */
	public static List<Port> mFilterPorts;

	private RelativeLayout bannerLayout;
	private LinearLayout linearLayout1;

	/**
	 * Dialog ids are passed to showDialog and mapped to their builders in onCreateDialog.
	 */
	private static final int ID_DIALOG_SERVICE_UNAVAILABLE = 10;
	private final int ID_DIALOG_AUTHCODE_EXPIRED = 15;
	private final int ID_DIALOG_SUBSCRIBE_INVALID = 16;
	private final int ID_DIALOG_TOKEN = 11;
	/**
	 * PortListDataTask only fetches when the index it was built with equals this value; any other
	 * value leaves the result empty.
	 */
	public static final int indexFrom = 0;
	private LinearLayout listView_Content;
	/**
	 * Written by doInBackground on the worker thread and read after onPostExecute by
	 * checkErrorCode and the error dialogs.
	 */
	private String errorCode;
	private String errorMessage = "";
	private PortListDataTask task;
	private Dialog dialog = null;
	UITableView tableView;
	FrameLayout titleLin;

	/**
	 * Filled by the task. It is set to null when the service reports zero records, and
	 * bindDataList then shows nothing.
	 */
	public List<Port> getPortList;
	public static LinearLayout linearLayout;
	public static SectionedAdapter sectionAdapter;

	private static final int ID_DIALOG_CONFIRM = 1;
	private static final int ID_DIALOG_NO_PORT = 2;

	FrameLayout layout;
	List<String> al;
	/**
	 * Maps each letter that has ports to that letter's section list. The letter strip uses the
	 * section sizes to turn a letter into a list position.
	 */
	TreeMap<String, List<Port>> portCount_toIndex;
	private String message = "";
	/**
	 * Last port chosen in a section. createConfirmDialog, onPrepareDialog and startUpActivity
	 * dereference it, so it must be set before any of them run.
	 */
	public Port leftSelectPort;
	private String portSettingCode;
	private String portSettingName;
	private String newPortSettingCode;
	private String newPortSettingName;
	
	private ImageView img_banner;
	private WebView web_banner;

	public List<String> portUnlocode_list;
	public List<String> portName_list ;
	public static List<String> portUnlocodeList = new ArrayList<String>();
	public static List<String> portNameList = new ArrayList<String>();
	public String trade;
	/**
	 * Reset to false each time the list is bound.
	 */
	public static boolean mChangeSelect = false;


	/**
	 * Names the screen that opened this one. The back button and startUpActivity use it to choose
	 * which screen to reopen or finish; any other value, or null, matches neither branch.
	 */
	private String from;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_port_list);
		sph = new SharedPreferenceHelper(getApplicationContext());

		linearLayout = (LinearLayout) this.findViewById(R.id.listview_index);
		// listView_Content must be looked up before initBanner, because both banner branches
		// change its layout params.
		listView_Content = (LinearLayout) this.findViewById(R.id.listView_Content);
		btnSuggestPort = (Button)this.findViewById(R.id.suggestButton);

		from = getIntent().getStringExtra("from");
		
		// When the flag is true the promotion banner is loaded; when false the banner is hidden
		// and the content fills the screen.
		if(Constant.getAppVersion(this)){
			initBanner(true);
		}else{
			initBanner(false);
		}

		// Must run before the task starts, because setPortListItem relies on tableView and
		// sectionAdapter being created here.
		findViews();

		// The index strip is hidden in landscape and shown in portrait. Any other orientation
		// value leaves it as inflated.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			if (linearLayout != null){
				linearLayout.setVisibility(View.GONE);
			}
		}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			if (linearLayout != null){
				linearLayout.setVisibility(View.VISIBLE);
			}
		}

		// Must not be null when the task runs, because the fallback path in doInBackground calls
		// clear and addAll on it.
		getPortList = new ArrayList<Port>();	
		task = new PortListDataTask(this, Free_Port_List_Activity.indexFrom);
		task.execute();
		// Kept in a field so onConfigurationChanged can swap its background later.
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);

		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
			if (linearLayout != null){
				linearLayout.setVisibility(View.GONE);
			}
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
			if (linearLayout != null){
				linearLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void findViews() {
		tableView = (UITableView)this.findViewById(R.id.list);
		btn_portback = (Button) this.findViewById(R.id.btn_port_back);
		sectionHeaderTextView = (TextView) this.findViewById(R.id.txt_SectionHeader);
		titleLin = (FrameLayout) this.findViewById(R.id.titlelin);

		portUnlocode_list = new ArrayList<String>();
		// The new ArrayList is discarded at once, so portUnlocode_list and portName_list refer to
		// the shared static lists.
		portUnlocode_list = portUnlocodeList;
		portName_list = new ArrayList<String>();
		portName_list = portNameList;

		sectionAdapter = new SectionedAdapter(this) {
			// Inflates a fresh header only when there is no view to recycle, or when the recycled
			// view carries a tag other than "title". An untagged or "title"-tagged view is reused.
			protected View getHeaderView(String caption, int index, View convertView, ViewGroup parent) {
				TextView result = (TextView) convertView;
				if(result == null || (convertView.getTag() != null && !convertView.getTag().equals("title"))) {
					result = (TextView) Free_Port_List_Activity.this.getLayoutInflater().inflate(R.layout.port_list_header, null);
					result.setTag("title");
				}
				result.setText(caption);
				return result;
			}
		};
		btn_portback.setOnClickListener(new View.OnClickListener() {
			// Starts a new copy of the launching search screen, then finishes both this screen and
			// the old search instance through its static field. Nothing happens when from is null
			// or unrecognised.
			public void onClick(View v) {
				Intent intent = new  Intent();
				if(from != null){
					if(from.equals("Free_Port_Search_Activity")){
						intent.setClass(Free_Port_List_Activity.this, Free_Port_Search_Activity.class);
						startActivity(intent);
						finish();
						Free_Port_Search_Activity.instance.finish();
					}else if(from.equals("PortSearchForFreeActivity")){
						intent.setClass(Free_Port_List_Activity.this, PortSearchForFreeActivity.class);
						startActivity(intent);
						finish();
						PortSearchForFreeActivity.instance.finish();
					}
				}

			}
		});
		//Suggest Port
		btnSuggestPort.setOnClickListener(new View.OnClickListener() {

			// Opens the suggestion screen and keeps this one on the back stack.
			public void onClick(View v) {
				Intent suggestIntent = new Intent();
				suggestIntent.setClass(Free_Port_List_Activity.this, Free_port_Suggest_Activity.class);
				startActivity(suggestIntent);

			}
		});

	}

	/**
	 * Rebuilds every section from mFilterPorts. For ports "Aarhus", "All" and "Busan", section A
	 * becomes [All, Aarhus] and section B becomes [Busan]. Letters with no ports get no section
	 * and no key in portCount_toIndex.
	 */
	public void setPortListItem(){

		// Old sections and header titles are cleared first, so a second bind does not duplicate
		// sections.
		sectionAdapter.removeAllSection();

		tableView.clearTitleMap();
		tableView.setSectionHeader(sectionHeaderTextView);

		tableView.setAdapter(sectionAdapter);
		sectionAdapter.notifyDataSetChanged();

		String[] alphabetsArray = { "A", "B", "C", "D","E", "F", "G", "H","I", "J", "K", "L","M", "N", "O", "P","Q", "R", "S", "T","U", "V", "W", "X","Y", "Z"};
		List<Port> alphSection ;
		Port port;
		portCount_toIndex = new TreeMap<String, List<Port>>();

		for (String alphabet : alphabetsArray) {

			alphSection = new ArrayList<Port>();

			for(int i=0;i< mFilterPorts.size(); i++){
				port = mFilterPorts.get(i);

				// The comparison is exact and case-sensitive. A name whose first character is not
				// an uppercase A–Z matches no letter and appears in no section.
				if(port.getPortName().charAt(0) ==  alphabet.charAt(0)){
					if(port.getPortName().equals("All")){
						// "All" is inserted at index 0, so it always heads section A whatever its
						// position in the source list.
						alphSection.add(0, port);
					}else{
						if(port != null){
							alphSection.add(port);
						}
					}
				}
			}
			if (alphSection.size() != 0) {
				portCount_toIndex.put(alphabet, alphSection);
				FreePortSelectionAdapter portSelectionAdapter = new FreePortSelectionAdapter(this, alphSection);
				portSelectionAdapter.SetTaskListener(new PortTaskListener() {
					@Override
					public void doOnPostExecute(Port result) {
						// A null result means nothing was picked, so the user is asked by toast to
						// choose a port.
						if(result == null){
							Toast tst = Toast.makeText(Free_Port_List_Activity.this, R.string.reliability_select_port, Toast.LENGTH_SHORT);
							tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);						
							tst.show();
						} else {
							leftSelectPort = result;

							Port port = sph.getFreePortSetting();
							portSettingName = port.getPortName();
							if (portSettingName == null){
								portSettingName = "";	
							}
							// Builds the "name, country" form used for the saved setting, with a
							// null part replaced by an empty string.
							String selectPortSettingName = (leftSelectPort.getPortName() == null ? "" : leftSelectPort.getPortName()) + ", " + (leftSelectPort.getCountryName() == null ? "" : leftSelectPort.getCountryName());

							// Three outcomes. With no saved name and an empty-unlocode pick, it
							// proceeds directly; with a pick that differs from the saved name, it
							// asks first; with the same port, it proceeds directly.
							if (portSettingName.equals("") && leftSelectPort.getPortUnlocode().equals("")) {
								sectionAdapter.notifyDataSetChanged();
								startUpActivity();
							} else if (!portSettingName.equals(selectPortSettingName)) {
								showDialog(ID_DIALOG_CONFIRM);
							} else {
								sectionAdapter.notifyDataSetChanged();
								startUpActivity();
							}
						}
					}
				});
				// The letter doubles as the section caption shown by getHeaderView.
				sectionAdapter.addSection(alphabet, portSelectionAdapter, R.layout.list_port_alphabet_item);	
			}
		}
		sectionAdapter.notifyDataSetChanged();

	}

	/**
	 * Builds the 26-letter list and attaches the touch handler that scrolls the table when the
	 * index strip is touched.
	 */
	public void createTextView(){

		layout = (FrameLayout)findViewById(R.id.layout);
		al = new ArrayList<String>();
		al.clear();

		al.add(0, "A");
		al.add(1, "B");
		al.add(2, "C");
		al.add(3, "D"); 
		al.add(4, "E");
		al.add(5, "F");
		al.add(6, "G");
		al.add(7, "H"); 
		al.add(8, "I");
		al.add(9, "J");
		al.add(10, "K");
		al.add(11, "L"); 
		al.add(12, "M");
		al.add(13, "N");
		al.add(14, "O");
		al.add(15, "P"); 
		al.add(16, "Q");
		al.add(17, "R");
		al.add(18, "S");
		al.add(19, "T"); 
		al.add(20, "U");
		al.add(21, "V");
		al.add(22, "W");
		al.add(23, "X"); 
		al.add(24, "Y");
		al.add(25, "Z");

		// The handler returns true for every event, so the strip consumes all touches. It only
		// highlights and scrolls when there is more than one section.
		linearLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int iIndexSection = 0;
				int iTotalSection = portCount_toIndex.size();
				if (iTotalSection > 1) {
					linearLayout.setBackgroundResource(R.drawable.index_listview_select);

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Maps the touch height to a letter slot, shifted up by one and clamped to
						// 0–25. With a height of 520 each slot is 20 pixels, so y=70 gives
						// 70/20-1=2, which is "C". Both of the top two slots map to "A".
						int alphaIndex=((int) (event.getY() /( linearLayout.getHeight() / 26)))-1;
						if(alphaIndex >=25){
							alphaIndex = 25;
						}else if(alphaIndex <= 0){
							alphaIndex = 0;
						}

						tableView.requestFocusFromTouch();
						String sCurrentAlpha = al.get(alphaIndex);

						Log.v("SSMPlus",sCurrentAlpha);

						// Walks the letters in order. Each present section before the target adds
						// its port count plus one header row; the first present letter at or after
						// the target adds one and stops. With A holding 3 ports, C holding 2 and
						// target "B", the total becomes 4 and then 5, so the selection is 4, the C
						// header. A target past every section ends on the last row.
						for (String key : al) 
						{
							if(portCount_toIndex.containsKey(key)){
								if (sCurrentAlpha.equals(key) || (  key.compareTo(sCurrentAlpha) >= 0 ) ){
									iIndexSection++;
									break;
								} else{
									iIndexSection = portCount_toIndex.get(key).size() + iIndexSection +1;
								}
							}
						}
						tableView.setSelection(iIndexSection- 1);
						break;
					case MotionEvent.ACTION_MOVE:
						// Adds half a slot before dividing, which rounds to the nearest slot. With
						// a height of 520 and y=70, (70+10)/20-1=3 gives "D".
						int alphaIndexMove=((int) (((event.getY()+linearLayout.getHeight()/26/2) /( linearLayout.getHeight()/ 26))))-1;
						if(alphaIndexMove >=25){
							alphaIndexMove = 25;
						}else if(alphaIndexMove <= 0){
							alphaIndexMove = 0;
						}

						tableView.requestFocusFromTouch();
						String sCurrentAlphaMove = al.get(alphaIndexMove);
						// Unlike ACTION_DOWN, this loop stops at the first letter at or after the
						// target even when that letter has no section. Sections before it still
						// add their size plus one header row.
						for (String key : al) 
						{
							if (sCurrentAlphaMove.equals(key) ||  (key.compareTo(sCurrentAlphaMove) >= 0 ))
							{
								iIndexSection++;
								break;
							}
							else
							{
								if(portCount_toIndex.containsKey(key)){
									iIndexSection = portCount_toIndex.get(key).size() + iIndexSection +1;

								}
							}

						}
						tableView.setSelection(iIndexSection- 1);
						break;
					case MotionEvent.ACTION_UP:
						// Lifting the finger removes the highlight set on the first touch.
						linearLayout.setBackgroundResource(0);
						break;
					}	
				}
				return true;
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {

		switch (id) {
		case ID_DIALOG_CONFIRM:
			dialog = createConfirmDialog(ID_DIALOG_CONFIRM);
			break;
		case ID_DIALOG_NO_PORT:
			dialog = createNoSelectPortDialog();
			break;
		case ID_DIALOG_SERVICE_UNAVAILABLE:
			dialog = createServiceUnavailable();
			break;
		case ID_DIALOG_AUTHCODE_EXPIRED:
			dialog = createAuthCodeExpiredDialog();
			break;
		case ID_DIALOG_SUBSCRIBE_INVALID:
			dialog = createSubscribeInvalidDialog();
			break;
		case ID_DIALOG_TOKEN:
			dialog = createTokenAlertDialog();
			break;
		}

		return dialog;
	}

	/**
	 * Deletes the recent and favourite schedules stored for the user id that Constant currently
	 * reports.
	 */
	public void clearRecentAndFavRecordsbyUser(){

		RecentSailingScheduleDao dao = new RecentSailingScheduleDao(this);
		dao.deleteAllByUser(Constant.USER_ID(this));

		FavoriteSailingScheduleDao faDao = new FavoriteSailingScheduleDao(this);
		faDao.deleteAllByUser(Constant.USER_ID(this));

	}

	public Dialog createAuthCodeExpiredDialog() {

		// Not cancelable, so OK is the only way out. Unless the app-version flag is set, OK
		// deletes the user's records; it then opens login and finishes this screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(
				errorMessage).setNegativeButton(
						R.string.common_phrase_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface paramDialogInterface,
									int paramInt) {
								if (!Constant.getAppVersion(Free_Port_List_Activity.this)){
									clearRecentAndFavRecordsbyUser();
								}

								// to login
								Intent loginIntent = new Intent();
								loginIntent.setClass(Free_Port_List_Activity.this, Login_Activity.class);
								startActivity(loginIntent);
								finish();
							}
						});
		builder.setCancelable(false);
		return builder.create();
	}

	public Dialog createSubscribeInvalidDialog() {

		// OK marks the account expired and sends the local FREETRY broadcast. It then goes to port
		// search when no free port is saved; otherwise it casts the parent's parent to
		// SSMPLUS_Main_Activity and switches that activity to index 0, so it needs this screen
		// hosted two levels inside it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(
				errorMessage).setNegativeButton(
						R.string.common_phrase_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface paramDialogInterface,
									int paramInt) {

								Constant.setExpired(Free_Port_List_Activity.this, true);
								if (!Constant.getAppVersion(Free_Port_List_Activity.this)){
									clearRecentAndFavRecordsbyUser();
								}

								Intent freeIntent = new Intent("com.calrerix.ssmplus.FREETRY");
								LocalBroadcastManager.getInstance(Free_Port_List_Activity.this).sendBroadcast(freeIntent);

								SharedPreferenceHelper sph = new SharedPreferenceHelper(Free_Port_List_Activity.this);
								if(sph.getFreePortSettingCode() == null|| sph.getFreePortSettingCode().length() == 0){
									Intent i = new Intent();
									i.setClass(Free_Port_List_Activity.this, PortSearchForFreeActivity.class);
									startActivity(i);
									finish();
								}else{
									Intent intent = new Intent();
									intent.setClass(Free_Port_List_Activity.this,  SSMPLUS_Main_Activity.class);
									((SSMPLUS_Main_Activity)Free_Port_List_Activity.this.getParent().getParent()).SwitchActivity(0);		
								}
							}
						});
		builder.setCancelable(false);
		return builder.create();
	}

	public Dialog createTokenAlertDialog() {

		// Session-expiry prompt. OK hands off to reLogin.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(
				R.string.session_expired).setPositiveButton(
						R.string.common_phrase_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface paramDialogInterface,
									int paramInt) {
								reLogin();
							}
						});
		return builder.create();
	}

	/**
	 * A saved free port code sends the user to login; without one it sends them back to free port
	 * search. Either way this screen finishes.
	 */
	public void reLogin(){
		Intent intent = new Intent();
		if(sph.getFreePortSettingCode() != null &&sph.getFreePortSettingCode().length() > 0){		
			intent.setClass(Free_Port_List_Activity.this, Login_Activity.class);
		}else{
			intent.setClass(Free_Port_List_Activity.this, Free_Port_Search_Activity.class);
		}

		startActivity(intent);
		finish();
	}

	private Dialog createServiceUnavailable() {
		// Shows the service's error text. OK only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setMessage(errorMessage)
		.setPositiveButton(
				R.string.common_phrase_ok,
				new DialogInterface.OnClickListener() {

					public void onClick(
							DialogInterface paramDialogInterface,
							int paramInt) {
					}
				});
		return builder.create();
	}
	/**
	 * Plain reminder to pick a port. The neutral button simply closes it.
	 */
	protected Dialog createNoSelectPortDialog() {

		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setMessage(getString(R.string.reliability_select_port));
		dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});

		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog , Bundle args){
		super.onPrepareDialog(id, dialog, args);

		if (id == ID_DIALOG_CONFIRM) {
			message = String.format(getText(R.string.setting_port_confirm_select_port).toString(), leftSelectPort.getPortName());
			((AlertDialog) dialog).setMessage(message);
		}
		sectionAdapter.notifyDataSetChanged();
	}


	/**
	 * The button labelled back undoes the pick by unmarking the chosen port. It then marks the
	 * first port matching the saved setting: an empty saved name matches an empty unlocode,
	 * otherwise the "name, country" form must match. The confirm button commits through
	 * startUpActivity.
	 */
	private Dialog createConfirmDialog(int dialogid) {
		message = String.format(getText(R.string.setting_port_confirm_select_port).toString(),
				leftSelectPort.getPortName());

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setMessage(message)
		.setPositiveButton(R.string.back, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface paramDialogInterface,
					int paramInt) {
				if (leftSelectPort != null) {
					leftSelectPort.selected = false; 
				}
				Port port;
				for(int i = 0; i < mFilterPorts.size(); i++){
					port = mFilterPorts.get(i);
					if ("".equals(portSettingName) && (port.getPortUnlocode().equals(""))) {
						port.selected = true; 
						break;
					} else if (!"".equals(portSettingName) && portSettingName.equals(port.getPortName()+ ", " + port.getCountryName())) {
						port.selected = true; 
						break;
					}
				}
				sectionAdapter.notifyDataSetChanged();
			}
		}).setNegativeButton(R.string.punctuality_dialog_confirm_btn, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				startUpActivity();
			}
		});
		return builder.create();
	}

	/**
	 * Same deletion as the no-argument version, for an explicitly given user id.
	 */
	public void clearRecentAndFavRecordsbyUser(String userId){

		RecentSailingScheduleDao dao = new RecentSailingScheduleDao(this);
		dao.deleteAllByUser(userId);

		FavoriteSailingScheduleDao faDao = new FavoriteSailingScheduleDao(this);
		faDao.deleteAllByUser(userId);

	}

	public void startUpActivity(){

		// When neither the app-version flag nor the expired flag is set, the user's records and
		// stored credentials are wiped. Both flags are then set and the logged-in port setting is
		// cleared before the new free port is saved.
		if(!Constant.getAppVersion(this) && !Constant.isExpired(this)){

			// delete recent and favorite records.
			clearRecentAndFavRecordsbyUser(Constant.USER_ID(this));
			sph.setUserID(null);
			sph.setPassword(null);
			sph.setAuthCode(null);
			sph.setSessionToken(null);
			// mark as app version
			Constant.setAppVersion(this, true);
			Constant.setExpired(this, true);//set expired true.
			Constant.clearLoginedPortSetting(this);
		}

		// The code and the "name, country" form are saved together as the free port setting;
		// leftSelectPort must be non-null here.
		newPortSettingCode = leftSelectPort.getPortUnlocode();
		newPortSettingName= leftSelectPort.getPortName() + ", " +leftSelectPort.getCountryName();
		//save free port setting
		sph.setFreePortSetting(newPortSettingCode, newPortSettingName);

		Intent intent = new Intent();

		// Evaluated after the block above may have changed those flags. The capture page receives
		// the launching screen's name as "portSearchFrom".
		if(sph.isSkipCapturePage() || (!Constant.getAppVersion(this) && !Constant.isExpired(this))){
			intent.setClass(this,SSMPLUS_Main_Activity.class);
		}else{
			intent.setClass(this,Capture_Information_Activity.class);
			intent.putExtra("portSearchFrom", from);
		}

		startActivity(intent);
		finish();

		// Finishes the launching search screen through its static instance, so going back does not
		// land on it. That instance must exist when from names it.
		if(from != null){
			if(from.equals("Free_Port_Search_Activity")){
				Free_Port_Search_Activity.instance.finish();
			}else if(from.equals("PortSearchForFreeActivity")){
				PortSearchForFreeActivity.instance.finish();
			}

		}

		
	}

	/**
	 * The progress dialog is dismissed on both branches. It is created in onPreExecute, so this
	 * must only run after that succeeded.
	 */
	public void bindDataList(){
		mChangeSelect = false;

		if(getPortList != null){
			mFilterPorts = getPortList;
			setPortListItem();
			createTextView();
			progressDialog.dismiss();
		}else{
			progressDialog.dismiss();
		}
	}

	/**
	 * A subscription error shows its dialog and also performs the same expiry steps right away.
	 * When no free port is saved, it also leaves for port search at once. Without an error code,
	 * the session-expired title selects the token dialog; any other non-empty message shows the
	 * generic one.
	 */
	public void checkErrorCode(){
		if(errorCode != null){
			if (errorCode.equals(getString(R.string.ERR_LOGIN_INVALID))) {
				showDialog(ID_DIALOG_AUTHCODE_EXPIRED);
			} else if (errorCode.equals(getString(R.string.ERR_SUBSCRIPTION_INVALID))) {
				showDialog(ID_DIALOG_SUBSCRIBE_INVALID);

				Constant.setExpired(this, true);
				Intent freeIntent = new Intent("com.calrerix.ssmplus.FREETRY");
				LocalBroadcastManager.getInstance(this).sendBroadcast(freeIntent);
				SharedPreferenceHelper sph = new SharedPreferenceHelper(Free_Port_List_Activity.this);
				if(sph.getFreePortSettingCode() == null|| sph.getFreePortSettingCode().length() == 0){
					Intent i = new Intent();
					i.setClass(Free_Port_List_Activity.this, PortSearchForFreeActivity.class);
					startActivity(i);
					finish();
				}
			} else if (errorCode.equals(getString(R.string.ERR_SERVER_UNAVAILABLE))) {
				if (errorMessage != null){
					showDialog(ID_DIALOG_SERVICE_UNAVAILABLE);
				}
			}
		}else{
			if(errorMessage != null && errorMessage.length() > 0){
				if(errorMessage.equals(getString(R.string.session_expired_title))){
					showDialog(ID_DIALOG_TOKEN);
				}else{
					showDialog(ID_DIALOG_SERVICE_UNAVAILABLE);
				}

			}
		}
	}
	/**
	 * Reports its outcome to onPostExecute as a string: "OK", "No Found", "Exception", "ERROR", or
	 * an empty string when nothing was fetched.
	 */
	private class PortListDataTask extends AsyncTask<Void, Integer, String> {
		private Context mContext;
		private Integer mIndexFrom;
		public Boolean networkAvailable = true;

		public PortListDataTask(Context context, Integer indexFrom) {
			mContext = context;
			mIndexFrom = indexFrom;
		}

		@Override
		protected void onPostExecute(String result) {

			// Without a network the task was cancelled in onPreExecute, and AsyncTask then calls
			// onCancelled instead of this method.
			if(networkAvailable && result.equals("ERROR")){
				progressDialog.dismiss();
				Toast tst = Toast.makeText(mContext, R.string.message_suggestion_unavailable, Toast.LENGTH_SHORT);
				tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
				tst.show();
			}else{
				// An empty result comes from a task whose index did not match indexFrom; only the
				// spinner is removed.
				if(result == null|| "".equals(result)){
					progressDialog.dismiss();
				}else{
					if (result.equals("Exception")) {
						progressDialog.dismiss();
						checkErrorCode();

					}else if (result.equals("OK")) {

						bindDataList();
					}else if (result.equals("No Found")) {
						progressDialog.dismiss();
						Toast tst = Toast.makeText(mContext, R.string.validation_free_port_unavailable, Toast.LENGTH_SHORT);
						tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
						tst.show();
					}else {
						progressDialog.dismiss();
						Toast tst = Toast.makeText(mContext, R.string.message_suggestion_unavailable, Toast.LENGTH_SHORT);
						tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
						tst.show();
					}
				}
			}
		}

		@Override
		protected String doInBackground(Void... params) {

			String result="";
			try {
				result = "";
				if (mIndexFrom == indexFrom) {

					PortList portList = DataService.getReliabilityPortList(Free_Port_List_Activity.this, "", true);

					if (portList != null) {

						// A non-empty error description takes precedence over any records, and its
						// code and text are kept for checkErrorCode.
						if (portList.getErrorDescription() != null &&portList.getErrorDescription().length() > 0) {

							errorCode = portList.getErrorCode();
							errorMessage = portList.getErrorDescription();

							result = "Exception";

						} else {
							if (portList.getNumberOfRecordsFound() > 0) {
								getPortList = portList.getPort();
								result =  "OK";
							} else {
								// Zero records nulls the list, so a later bindDataList would draw
								// nothing.
								getPortList = null;
								result =  "No Found";
							}
						}
					} else {
						// fall back to the port list passed in with the intent
						ArrayList<Port> arrayPortList = (ArrayList<Port>) getIntent().getSerializableExtra("postList");

						// The list is refilled in place rather than replaced. An absent extra
						// makes addAll throw, which the catch below turns into "ERROR".
						getPortList.clear();
						getPortList.addAll(arrayPortList);

						result =  "OK";
					}
				}


			} catch (Exception e) {
				// Any failure, whether in the service call or in the fallback, becomes "ERROR",
				// which is shown as the suggestion-unavailable toast.
				result="ERROR";
			}
			return result;
		}

		@Override 
		public void onPreExecute() {
			// Checked on the UI thread before any background work. Cancelling here means no
			// progress dialog is ever created.
			networkAvailable = NetworkHelper.isNetworkAvailable(mContext, false);
			if(!networkAvailable){
				cancel(true);
			}else{
				// Not cancelable, so it stays up until one of the onPostExecute branches dismisses
				// it.
				progressDialog = ProgressDialog.show(mContext, null, "Loading...");
				progressDialog.setCancelable(false);
			}

		}

		@Override
		public void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * With the flag set, the promotion text is loaded into the web view and the delete icon later
	 * collapses the banner. Without it, the banner is collapsed at once. Collapsing zeroes the
	 * content margins so the list fills the space the banner used.
	 */
	private void initBanner(boolean flag){

		img_banner = (ImageView) this.findViewById(R.id.banner_delete);
		web_banner = (WebView) this.findViewById(R.id.banner_webview);
		bannerLayout = (RelativeLayout) this.findViewById(R.id.bottombanner);
		if(flag){
			GetPromotionMessage getPromo = new GetPromotionMessage(this, web_banner, getString(R.string.free_port_banner_tag),bannerLayout, listView_Content);
			getPromo.execute();

			img_banner.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

					parms.setMargins(0, 0, 0, 0); 
					listView_Content.setLayoutParams(parms);    				   

					bannerLayout.setVisibility(View.GONE);
				}

			});
		}else{
			FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			parms.setMargins(0, 0, 0, 0); 
			listView_Content.setLayoutParams(parms);    				   

			bannerLayout.setVisibility(View.GONE);
		}

	}
}
