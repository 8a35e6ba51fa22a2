/*
 * Lets the user pick ports from an alphabetically sectioned, searchable list, stores the choice in
 * shared preferences and then returns to the "Reliability_Search_Result_Activity" screen through
 * the parent BaseGroup. When indexFrom is 0, tapping one port saves it as the port setting; when
 * it is 1, OK prunes the saved code and name lists against the loaded ports. onCreate reads saved
 * values and indexFrom first, then takes the ports from the intent or loads them with
 * PortListDataTask; bindDataList then wires search, sections and the side index. Search results go
 * into the static mFilterPorts, which the sections, the index and the confirm dialog's cancel
 * handler all read.
 */
package com.calrerix.ssmplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrerix.ssmplus.asynctask.PortTaskListener;
import com.calrerix.ssmplus.beans.Port;
import com.calrerix.ssmplus.beans.PortList;
import com.calrerix.ssmplus.common.BaseActivity;
import com.calrerix.ssmplus.common.BaseGroup;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.utils.NetworkHelper;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;
import com.calrerix.ssmplus.view.PortSelectionAdapter;
import com.calrerix.ssmplus.view.SectionedAdapter;
import com.calrerix.ssmplus.view.UITableView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class Punctuality_Port_Selection_Activity extends BaseActivity {
	
	/**
	 * Ids passed to showDialog and mapped to builders in onCreateDialog; NO_PORT_RECORD is the
	 * task result that onPostExecute compares against.
	 */
	private final static int ID_DIALOG_CONFIRM = 1;
	private final static int ID_DIALOG_NO_PORT = 2;
	private final static String NO_PORT_RECORD = "No port record";
	
	TextView sectionHeaderTextView;
	UITableView tableView;
	List<String> alphabets;
	
	/**
	 * Static, so it outlives one instance; onCreate resets it and bindDataList sets it when any
	 * saved code appears in the loaded list.
	 */
	public static boolean isSavedPortsInList = false;
	/**
	 * Side alphabet index; static, hidden in landscape by onCreate and onConfigurationChanged.
	 */
	public static LinearLayout linearLayout;
	public static SectionedAdapter sectionAdapter;
	
	Button btn_portback, btn_portsuggest;
	ImageButton btn_search_delete;
	FrameLayout layout;
	AutoCompleteTextView inputSearchPort;
	FrameLayout titleLin;
	
	public List<String> portUnlocode_list;
	public List<String> portName_list;
	public List<Port> getPortList;
	/**
	 * Either the same list object as getPortList (no search text) or a new list of search matches;
	 * setPortListItem builds its sections from this.
	 */
	public  static List<Port> mFilterPorts;
	
	/**
	 * Filled by getDataFromSharePreferences from comma-separated stored strings; findViews points
	 * portUnlocode_list and portName_list at these same objects, so removing from one removes from
	 * the other.
	 */
	public  static List<String> portUnlocodeList = new ArrayList<String>();
	public  static List<String> portNameList = new ArrayList<String>();
	
	/**
	 * Letter to the ports in its section, holding only letters that have at least one port; the
	 * index touch handler turns it into list positions.
	 */
	TreeMap<String, List<Port>> portCount_toIndex;
	/**
	 * Read from "portIndexFrom"; 0 selects one port with a Suggest Port button, 1 edits the saved
	 * port lists with an OK button.
	 */
	private int indexFrom = 0;
	private boolean isNoPortList = false;
	
	public static boolean mChangeSelect = false;
	
	public static Punctuality_Port_Selection_Activity me;
	
	/**
	 * Set by the tap callback before startUpReliability or the confirm dialog reads it.
	 */
	public Port leftSelectPort;
	public String trade;
	
	private ProgressDialog progressDialog;
	private PortListDataTask task;
	private SharedPreferences preferences;
	private SharedPreferenceHelper sph;
	/**
	 * Current setting read in the tap callback; startUpReliability writes these as the "old"
	 * values.
	 */
	private String portSettingCode;
	private String portSettingName;
	/**
	 * Returned as-is by onCreateDialog, so an unknown id returns whatever dialog was built last.
	 */
	private Dialog dialog = null;
	
	int versionInt;
	String versionStr;
	
	private Context ctx;
	private LinearLayout linearLayout1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.port_select_item_main);
		
		linearLayout = (LinearLayout) findViewById(R.id.listview_index);
		ctx = getApplicationContext();
		sph =  new SharedPreferenceHelper(ctx);
		// Has to run before findViews, which reads indexFrom for the button labels and aliases the
		// static port lists.
		getDataFromSharePreferences();
		findViews();
		
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			linearLayout.setVisibility(View.GONE);
		}
	
		// In landscape the index stays visible only when versionInt lies in 11 to 13; portrait
		// always shows it.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			if (linearLayout != null){
				if (versionInt >= 11 && versionInt <= 13){
					linearLayout.setVisibility(View.VISIBLE);
				}else{
					 linearLayout.setVisibility(View.GONE);
				}
			
			}
		}else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			if (linearLayout != null){
				linearLayout.setVisibility(View.VISIBLE);
			}
		}
		
		// The flag is static, so a value left by an earlier instance is cleared here before
		// bindDataList recomputes it.
		isSavedPortsInList = false;
		
		getPortList = new ArrayList<Port>();
		@SuppressWarnings("unchecked")
		ArrayList<Port> arrayPortList = (ArrayList<Port>) getIntent().getSerializableExtra("portList");
		@SuppressWarnings("unchecked")
		ArrayList<Port> desinationPortList = (ArrayList<Port>)getIntent().getSerializableExtra("desinationPortList");
		
		// Mode 1 binds only the "desinationPortList" extra; without it nothing is bound and no
		// task is started, so the list stays empty.
		if (indexFrom == 1) {
			if(desinationPortList != null){
				getPortList.clear();
				getPortList.addAll(desinationPortList);
				bindDataList();
			}
		} else if (indexFrom == 0) {
			if (arrayPortList != null){
				getPortList.clear();
				getPortList.addAll(arrayPortList);
				bindDataList();	
			} else {
				// The parent activity is passed as context, so the task's progress dialog and
				// toasts are shown through it.
				task = new PortListDataTask(getParent(), indexFrom);
				task.execute();
			}
		}
		// Looked up last; onConfigurationChanged and changeBackGround set its background.
		linearLayout1 = (LinearLayout)findViewById(R.id.linearLayout1);
		
	}//onCreate
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Unlike onCreate there is no versionInt check here: landscape always hides the index and
		// portrait always shows it.
		super.onConfigurationChanged(newConfig);
		
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
			if (linearLayout != null){
				linearLayout.setVisibility(View.GONE);
			}

		}else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
			if (linearLayout != null){
				linearLayout.setVisibility(View.VISIBLE);
			}
			
		}
	}
	@Override
	public void changeBackGround(){
		// Picks the background for the current orientation without touching the index view.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);

		}else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
			
		}
	}
	/**
	 * Get Port Code
	 */
	private void getDataFromSharePreferences(){
		String portUnlocode;
		String portName;
		SharedPreferences preferences = SharedPreferenceHelper.getInstance(ctx);
		// When both Constant.getAppVersion and Constant.isExpired return false the values come
		// from sph; otherwise from raw keys with defaults "" and "All".
		if ( !Constant.getAppVersion(ctx) && !Constant.isExpired(ctx)) {
			portUnlocode =  sph.getLoginedPortArrivalCode();
			portName = sph.getLoginedPortArrival_Name_List();
		} else {
			portUnlocode = preferences.getString("Port_Arrival_Code", "");
			portName = preferences.getString("Port_Arrival_Name_List", "All");
		}
		// indexFrom is read from the same preferences in either branch.
		indexFrom = preferences.getInt("portIndexFrom", 0);
		
		
		// Init:
		String[] arrayPortUnlocode = portUnlocode.split(",");
		// Example: a stored "A1, B2" splits into "A1" and " B2", which trim to "A1" and "B2"; an
		// empty string yields one empty element, which is skipped, and the name "All" is never
		// added.
		String[] arrayPortName = portName.split(",");
		
		// The lists are static, so old contents are cleared before refilling.
		portUnlocodeList.clear();
		portNameList.clear();
		
		for (String code : arrayPortUnlocode) {
			if (!code.equals(""))
				portUnlocodeList.add(code.trim());
		}
		
		for (String name : arrayPortName) {
			if (!name.equals("") && !name.equals("All"))
				portNameList.add(name.trim());
		}
	}
	
	public void findViews(){
		tableView = (UITableView) findViewById(R.id.list);
		btn_portback = (Button) findViewById(R.id.btn_port_back);
		btn_portsuggest = (Button) findViewById(R.id.btn_suggest_port);
		sectionHeaderTextView = (TextView) findViewById(R.id.txt_SectionHeader);
		inputSearchPort = (AutoCompleteTextView) findViewById(R.id.autoCompletePortSearch);
		
		InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputSearchPort.getWindowToken(), 0); 
		
		btn_search_delete = (ImageButton) findViewById(R.id.btn_delete);
		titleLin = (FrameLayout) findViewById(R.id.titlelin);
		
		// Each fresh list is replaced at once by the static list, so these fields end up as
		// aliases of portUnlocodeList and portNameList.
		portUnlocode_list = new ArrayList<String>();
		portUnlocode_list = portUnlocodeList;
		portName_list = new ArrayList<String>();
		portName_list = portNameList;
		preferences = SharedPreferenceHelper.getInstance(Punctuality_Port_Selection_Activity.this);

		sectionAdapter = new SectionedAdapter(this) {
			
			//    Create a header view. Pass in the section title.  
		    @Override
		    protected View getHeaderView(String caption, int index, View convertView, ViewGroup parent) {  
		    	TextView result = (TextView) convertView;
		    	 
		    	// A header is inflated only when there is no view to reuse or the recycled view
		    	// carries a tag other than "title"; otherwise the recycled TextView is reused.
		    	if (convertView == null || (convertView.getTag() != null && !convertView.getTag().equals("title"))) {  
		    		result = (TextView) getLayoutInflater().inflate(R.layout.port_list_header, null);  
		    		result.setTag("title");
		    	}
		    	result.setText(caption);  
		        return result;  
		    }  
		};
		btn_search_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Emptying the text fires the watcher's empty branch, which restores the full
				// list.
				inputSearchPort.setText("");
				
			}
		});
		
		btn_portback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputSearchPort.getWindowToken(), 0); 
				
				// Mode 0 goes through onKeyDown with a null event, which that method accepts; mode
				// 1 returns without saving anything.
				if(indexFrom == 0){
					onKeyDown(KeyEvent.KEYCODE_BACK, null);
				} else {
					Intent arrivalIntent = new Intent();
					arrivalIntent.setClass(Punctuality_Port_Selection_Activity.this, ReliabilityResultActivity.class);
					
					BaseGroup parent = (BaseGroup) getParent();
					
					parent.popSome("Reliability_Search_Result_Activity");	
					parent.switchActivity("Reliability_Search_Result_Activity", arrivalIntent, R.anim.push_left_in,R.anim.push_left_out);
					
				}
			}
		});
		
		if(indexFrom == 0){
			btn_portsuggest.setText("Suggest Port");
			btn_portsuggest.setVisibility(View.VISIBLE);
			btn_portback.setText("Back");
		}else{
			btn_portsuggest.setText("OK");
			btn_portsuggest.setVisibility(View.VISIBLE);
			btn_portback.setText("Reliability");
		}
		
		btn_portsuggest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mode 0 opens the add-interest screen; mode 1 keeps only saved entries present in
				// getPortList, saves them and returns.
				if(indexFrom == 0){
					Intent suggestIntent = new Intent();
					suggestIntent.setClass(Punctuality_Port_Selection_Activity.this, Schedule_Port_Add_Interest_Activity.class);
					((BaseGroup) getParent()).switchActivity("Schedule_Port_Add_Interest_Activity", suggestIntent, R.anim.push_left_in,R.anim.push_left_out);
				} else {
					//Filter portUnlocodeList;
					for (int i = 0; i < portUnlocodeList.size(); i++) {
						String currentCode = portUnlocodeList.get(i);
						boolean toRemove = true;
						
						for (Port port : getPortList) {
							if (port.getPortUnlocode().equals(currentCode)) {
								toRemove = false;
								break;
							}
						}
						// Removal shifts later items left, so i is stepped back to check the item
						// now in slot i; e.g. [A1, X9, B2] with X9 absent removes X9 at i=1, and
						// the next pass checks B2 at i=1.
						if (toRemove) {
							portUnlocodeList.remove(currentCode);
							i--;
						}
						
					}
					
					// Same pruning for names, matched against getPortName instead of the code.
					for (int i = 0; i < portName_list.size(); i++) {
						String currentName = portName_list.get(i);
						boolean toRemove = true;
						
						for (Port port : getPortList) {
							if (port.getPortName().equals(currentName)) {
								toRemove = false;
								break;
							}
						}
						if (toRemove) {
							portName_list.remove(currentName);
							i--;
						}
						
					}
					InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(inputSearchPort.getWindowToken(), 0); 
					SharedPreferences.Editor editor = preferences.edit();
					// In the sph branch the editor only carries isNoPortList; the code and name
					// strings go through sph instead.
					editor.putBoolean("isNoPortList", isNoPortList);
					// Port code
					if (!Constant.getAppVersion(ctx) && !Constant.isExpired(ctx)) {
						// List.toString gives "[A1, B2]"; stripping the brackets leaves "A1, B2",
						// which getDataFromSharePreferences splits and trims back, and an empty
						// list is stored as "".
						sph.setLoginedPortArrivalCode(portUnlocodeList.toString().replace("[","").replace("]", ""));
						sph.setLoginedPortArrival_Name_List(portName_list.toString().replace("[","").replace("]", ""));
					} else {
						editor.putString("Port_Arrival_Code",portUnlocodeList.toString().replace("[","").replace("]", ""));
						editor.putString("Port_Arrival_Name_List",portName_list.toString().replace("[","").replace("]", ""));
					}
					editor.commit();
					Intent arrivalIntent = new Intent();
					arrivalIntent.setClass(Punctuality_Port_Selection_Activity.this, ReliabilityResultActivity.class);
					
					BaseGroup parent = (BaseGroup) getParent();
					
					// Pops back to the reliability entry before switching to it with the slide
					// animation.
					parent.popSome("Reliability_Search_Result_Activity");	
					parent.switchActivity("Reliability_Search_Result_Activity", arrivalIntent, R.anim.push_left_in,R.anim.push_left_out);
				}
			}
		});
		
	}
	/**
	 * Each call adds another watcher to the search box; bindDataList is the caller.
	 */
	public void setPortSearch() {
		inputSearchPort.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					doPortSearch(s.toString());
				}
				
				if (s.length() == 0) {
					sectionAdapter.removeAllSection();
					// Points the filter at the full list object again rather than a copy.
					mFilterPorts = getPortList;
					setPortListItem();
					sectionAdapter.notifyDataSetChanged();
					
                }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * Case-insensitive prefix match, rebuilding the sections from the result; getPortName must not
	 * be null here.
	 */
	private void doPortSearch(String input) {
		sectionAdapter.removeAllSection();
		List<Port> inPortList = new ArrayList<Port>();
        for (Port port : getPortList) {
        	// With a country and a name other than "All", the input is matched against "name,
        	// country", so "sin" and "singapore, s" both match a port named "Singapore" in country
        	// "Singapore"; otherwise only the name is matched.
        	if (port.getCountryName() != null && !port.getPortName().equals("All")) {
        		String search = port.getPortName().toLowerCase() + ", " + port.getCountryName().toLowerCase();
                if (search.startsWith(input.toLowerCase())) {
                	inPortList.add(port);
                }
        	} else if (port.getPortName().toLowerCase().startsWith(input.toLowerCase())) {
        		inPortList.add(port);
        	}
        }
        mFilterPorts = inPortList;
        setPortListItem();
        sectionAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds every section from mFilterPorts and resets the table and its header before adding
	 * them.
	 */
	public void setPortListItem() {
			sectionAdapter.removeAllSection();
			tableView.clearTitleMap();
			tableView.setSectionHeader(sectionHeaderTextView);
			tableView.setAdapter(sectionAdapter);
			sectionAdapter.notifyDataSetChanged();
			String[]alphabetsArray = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z",};
			portCount_toIndex = new TreeMap<String, List<Port>>();
			for (String alphabet : alphabetsArray) {
				
				List<Port> alphSection = new ArrayList<Port>();
				
				for (Port port : mFilterPorts) {
					// The comparison is case-sensitive and uses only the first character, so a
					// port whose name starts with anything other than an uppercase A to Z gets no
					// section.
					if(port.getPortName().charAt(0)==alphabet.charAt(0)){
						if(port.getPortName().equals("All")){
							// The "All" port is put at the front of the "A" section.
							alphSection.add(0, port);
						}else{
							alphSection.add(port);
						}
					}
				}
				
				// Letters without ports get no section and no key in portCount_toIndex, which the
				// index handler relies on.
				if(alphSection.size()==0)
					continue;
				
				portCount_toIndex.put(alphabet, alphSection);
				PortSelectionAdapter portSelectionAdapter = new PortSelectionAdapter(this, alphSection);
				
				// Only mode 0 reacts to taps; mode 1 sections get no listener.
				if(indexFrom == 0){
					portSelectionAdapter.SetTaskListener(new PortTaskListener() {
						
						@Override
						public void doOnPostExecute(Port result) {
							
							if(result == null){
								Toast tst = Toast.makeText(Punctuality_Port_Selection_Activity.this, R.string.reliability_select_port,Toast.LENGTH_SHORT);
			   					tst.setGravity(Gravity.CENTER, tst.getXOffset()/2, tst.getYOffset()/2);
			   					tst.show();
							} else {
								leftSelectPort = result;
								if (!Constant.getAppVersion(ctx) && !Constant.isExpired(ctx)) {
									portSettingCode = sph.getLoginedPortSettingCode();
									portSettingName = sph.getLoginedPortSettingName();
								} else {
									portSettingCode = preferences.getString("Port_Setting_Code", "");
									portSettingName = preferences.getString("Port_Setting_Name", "");
								}
								
								// Builds the same "name, country" form that startUpReliability
								// stores, with a null part treated as "".
								String selectPortSettingName = (leftSelectPort.getPortName() == null ? "" : leftSelectPort.getPortName()) 
										+ ", " + (leftSelectPort.getCountryName() == null ? "" : leftSelectPort.getCountryName());
								
								// With no current setting and a tapped port whose code is empty,
								// or with an unchanged setting, it saves directly; a changed
								// setting saves directly in the sph branch and otherwise asks
								// through the confirm dialog.
								if (portSettingName.equals("") && leftSelectPort.getPortUnlocode().equals("")) {
									sectionAdapter.notifyDataSetChanged();
									startUpReliability();
								} else if (!portSettingName.equals(selectPortSettingName)) {
									if (!Constant.getAppVersion(ctx) && !Constant.isExpired(ctx)) {
										startUpReliability();
									} else {
										showDialog(ID_DIALOG_CONFIRM);
									}
								} else {
									sectionAdapter.notifyDataSetChanged();
									startUpReliability();
								}
							}
						}
					});
				}
				sectionAdapter.addSection(alphabet, portSelectionAdapter,R.layout.list_port_alphabet_item);	
			} 
			sectionAdapter.notifyDataSetChanged();	
	
	}
	
	/**
	 * Get port list data from server
	 * @return the ports, or null if no record was found
	 */
	public List<Port> getData() {
		// Runs on the task's background thread; a result with zero records is returned as null,
		// which doInBackground turns into NO_PORT_RECORD.
		PortList portList = DataService.getReliabilityPortList(Punctuality_Port_Selection_Activity.this, "");
		return portList.getNumberOfRecordsFound() > 0 ? portList.getPort() : null;
	}
	public void createTextView() {
		layout = (FrameLayout) findViewById(R.id.layout);
		// The 26 letters are indexed 0 to 25, matching the clamp bounds in the touch handler.
		alphabets = new ArrayList<String>();
		alphabets.clear();
		alphabets.add(0, "A");
		alphabets.add(1, "B");
		alphabets.add(2, "C");
		alphabets.add(3, "D");
		alphabets.add(4, "E");
		alphabets.add(5, "F");
		alphabets.add(6, "G");
		alphabets.add(7, "H");
		alphabets.add(8, "I");
		alphabets.add(9, "J");
		alphabets.add(10, "K");
		alphabets.add(11, "L");
		alphabets.add(12, "M");
		alphabets.add(13, "N");
		alphabets.add(14, "O");
		alphabets.add(15, "P");
		alphabets.add(16, "Q");
		alphabets.add(17, "R");
		alphabets.add(18, "S");
		alphabets.add(19, "T");
		alphabets.add(20, "U");
		alphabets.add(21, "V");
		alphabets.add(22, "W");
		alphabets.add(23, "X");
		alphabets.add(24, "Y");
		alphabets.add(25, "Z");

		linearLayout.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// With one section or none, touches do nothing but are still consumed, as the
				// handler returns true in every case.
				int iTotalSection =portCount_toIndex.size();
				String sCurrentAlpha ;
				if (iTotalSection > 1)
				{
					int iIndexSection = 0;
					linearLayout.setBackgroundResource(R.drawable.index_listview_select);
					switch (event.getAction()) {
					
					case MotionEvent.ACTION_DOWN:
						// Each letter gets height/26 pixels (integer division); e.g. height 520
						// gives 20 px, so y=65 gives 3 minus 1, index 2, "C", and the result is
						// clamped to 0..25.
						int position = (int) (event.getY() / (linearLayout.getHeight() / alphabets.size())) - 1;
					    if (position >= 25){
					    	position = 25;
					    }else if (position <= 0){
					    	position = 0;
					    }
					    
						tableView.requestFocusFromTouch();
						
						sCurrentAlpha = alphabets.get(position);
						Log.v("SSM20",sCurrentAlpha);
						// Each section before the touched letter adds its ports plus one header
						// row; the first present letter at or after it adds 1. With A holding 3
						// ports and C holding 2, touching "B" or "C" gives 3+1+1=5, so selection 4
						// is C's header row.
						for (String key : alphabets) {
							if( !portCount_toIndex.containsKey(key)) {
								continue;
							}
							if (sCurrentAlpha.equals(key) || key.compareTo(sCurrentAlpha) >= 0) {
								iIndexSection++;
								break;
							} else {
								iIndexSection = iIndexSection +(portCount_toIndex.get(key).size() ) + 1;
							}
						}
						tableView.setSelection(iIndexSection-1);
					
						break;
					case MotionEvent.ACTION_MOVE:
						// Half a letter height is added before dividing, so moves snap to the
						// nearest boundary; with 20 px letters y=75 gives 85/20=4, minus 1, index
						// 3, "D", where ACTION_DOWN would give "C".
						int iPosSel = (int)((event.getY() + linearLayout.getHeight()/alphabets.size()/2) / (linearLayout.getHeight() / alphabets.size())) - 1;
					    if (iPosSel >= 25){
					    	iPosSel = 25;
					    }else if (iPosSel <= 0){
					    	iPosSel = 0;
					    }
					    
						tableView.requestFocusFromTouch();
						
						sCurrentAlpha = alphabets.get(iPosSel);
						// Here the comparison is tested before presence, so the loop stops at the
						// touched letter even if it has no section; with A(3) and C(2), "B" still
						// gives 4+1=5 and selects C's header.
						for (String key : alphabets) {
							if (sCurrentAlpha.equals(key) || key.compareTo(sCurrentAlpha) >= 0) {
								iIndexSection++;
								break;
							} else if( portCount_toIndex.containsKey(key)){
								iIndexSection = iIndexSection +(portCount_toIndex.get(key).size() ) + 1;
							}
						}
						tableView.setSelection(iIndexSection-1);
						break;
					case MotionEvent.ACTION_UP:
						// Removes the highlight background set at the start of the touch.
						linearLayout.setBackgroundResource(0);
						break;
				}
			}
			return true;
		}});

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
		}
		return dialog;
	}
	protected Dialog createNoSelectPortDialog(){
		// Built on the parent activity; its OK button only closes the dialog.
		AlertDialog dialog = new AlertDialog.Builder(getParent()).create();
		dialog.setMessage(getString(R.string.reliability_select_port));
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
        return dialog;
	}
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		// Refreshes the list each time a dialog is about to be shown.
		sectionAdapter.notifyDataSetChanged();	
	}
	private Dialog createConfirmDialog(int dialogid) {
		String message = getText(R.string.punctuality_confirm_select_port).toString();
		
		// Confirm saves through startUpReliability; cancel restores the checkmark to the port
		// matching the current setting.
		return new AlertDialog.Builder(getParent())
        .setIcon(android.R.drawable.ic_popup_reminder)
        .setTitle(getString(R.string.punctuality_dialog_confimation))
        .setMessage(message)
        .setPositiveButton(
                R.string.punctuality_dialog_confirm_btn,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    	startUpReliability();
                    }
                })
        .setNegativeButton(R.string.common_phrase_cancel,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    	if (leftSelectPort != null)
                    		leftSelectPort.selected = false;
                    	
                    	// Only ports in the current filter can be re-marked; an empty setting
                    	// marks the first port with an empty code, otherwise the port whose "name,
                    	// country" equals the setting.
                    	for (Port port : mFilterPorts) {
                    		if ("".equals(portSettingName) && port.getPortUnlocode().equals("")) {
                    			port.selected = true;
                    			break;
                    		} else if (!"".equals(portSettingName) && portSettingName.equals(port.getPortName() + ", " + port.getCountryName())) {
                    			port.selected = true;
                    			break;
                    		}
                    	}
                    	sectionAdapter.notifyDataSetChanged();	

                    }
                }).create();
	}
	private String newPortSettingCode;
	private String newPortSettingName;
	/**
	 * Needs leftSelectPort set by the tap callback; also writes the previous setting under the
	 * "Port_Setting_Old" keys in both branches.
	 */
	public void startUpReliability(){
		boolean isPaidPortChanged = false;
		
		newPortSettingCode = leftSelectPort.getPortUnlocode();
		newPortSettingName = leftSelectPort.getPortName() + ", " + leftSelectPort.getCountryName();
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("Port_Setting_Old_Code", portSettingCode);
		editor.putString("Port_Setting_Old_Name", portSettingName);
		
		// Port code
		if (!Constant.getAppVersion(ctx) && !Constant.isExpired(ctx)) {
			sph.setLoginedPortSettingCode(newPortSettingCode);
			sph.setLoginedPortSettingName(newPortSettingName);
			
			// isPaidPortChanged is true only in the sph branch, in mode 0, when the name differs
			// from the one read at tap time.
			if (indexFrom == 0 && !portSettingName.equals(newPortSettingName)) {
				isPaidPortChanged = true;
			}
		} else {
			editor.putString("Port_Setting_Code", newPortSettingCode);
			editor.putString("Port_Setting_Name", newPortSettingName);
		}
		editor.commit();
		
		Intent intent = new Intent();
    	intent.setClass(Punctuality_Port_Selection_Activity.this, ReliabilityResultActivity.class);
    	intent.putExtra("isPaidPortChanged", isPaidPortChanged);
    	BaseGroup parent = (BaseGroup) getParent();
    	parent.popSome("Reliability_Search_Result_Activity");	
		// Passing -1 for both animations switches without the slide used elsewhere.
		parent.switchActivity("Reliability_Search_Result_Activity", intent, -1,-1);
	}
	
	public void bindDataList() {
		mChangeSelect = false;
		
		// In both branches any progress dialog left by PortListDataTask is dismissed.
		if (getPortList != null) {
			// The filter starts as the same list object as the full list, so search clears restore
			// it without copying.
			mFilterPorts = getPortList;
			
			setPortSearch();
			setPortListItem();
			// The touch handler reads portCount_toIndex, which setPortListItem has just filled.
			createTextView();
			// update display by list after back:
			for (Port port : mFilterPorts) {
				if (portUnlocodeList.contains(port.getPortUnlocode())) {
					isSavedPortsInList = true;
				}
			}
			
			if (progressDialog != null)
				progressDialog.dismiss();
		} else {
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	}
	
	
	
	private class PortListDataTask extends AsyncTask<Void, Integer, String>  {
		/**
		 * Set in onPreExecute; when it is false the task is cancelled, AsyncTask then calls
		 * onCancelled rather than onPostExecute, and the list stays empty.
		 */
		public Boolean networkAvailable = true;
	 	private Context mContext;
	 	private Integer mIndexFrom;
	 	
	 	public PortListDataTask(Context context, Integer index) {
	 		mContext = context;
	 		mIndexFrom = index;
	 	}
	 	
		@Override
		public void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			// "ERROR" shows a toast, null or empty only dismisses, NO_PORT_RECORD shows an alert
			// and sets isNoPortList, "OK" binds the list, and anything else shows the same toast.
			if(networkAvailable && result.equals("ERROR")){
				progressDialog.dismiss();
				Toast tst = Toast.makeText(mContext, R.string.message_suggestion_unavailable,Toast.LENGTH_SHORT);
				tst.setGravity(Gravity.CENTER, tst.getXOffset()/2, tst.getYOffset()/2);
				tst.show();
			}else if (result == null || "".equals(result)) {
				progressDialog.dismiss();
			} else if (result.equals(NO_PORT_RECORD)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());				
				builder.setMessage(getString(R.string.message_no_enough_data_to_show_reliability));				
				builder.setPositiveButton("OK",null);					
				Dialog dialog = builder.create();	
				dialog.show();
				isNoPortList = true;				
				progressDialog.dismiss();				
			} else if (result.equals("OK")) {
				isNoPortList = false;
				bindDataList();
			} else  {
				progressDialog.dismiss();
				Toast tst = Toast.makeText(mContext, R.string.message_suggestion_unavailable,Toast.LENGTH_SHORT);
				tst.setGravity(Gravity.CENTER, tst.getXOffset()/2, tst.getYOffset()/2);
				tst.show();
			}
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// Exceptions are swallowed, so a failure in the try block returns this default
			// "ERROR".
			String result = "ERROR";
			try {
				// Mode 0 fetches from the server and replaces getPortList; other modes copy the
				// "portList" extra into it.
				if (mIndexFrom == 0) {
					getPortList  = getData();
				} else {
					@SuppressWarnings("unchecked")
					ArrayList<Port> arrayPortList = (ArrayList<Port>) getIntent().getSerializableExtra("portList");
					
					if (getPortList == null) {
						getPortList = new ArrayList<Port>();
					}
					getPortList.clear();
					getPortList.addAll(arrayPortList);
					
					if (getPortList == null) {
						result = NO_PORT_RECORD;
						return result;
					}
				}
				// getData returns null when no record was found, which maps to NO_PORT_RECORD.
				result = getPortList == null ? NO_PORT_RECORD : "OK";
			} catch (Exception e) {
			}
			
			return result;
		
		}

		@Override
		public void onPreExecute() {
			// Checked on the UI thread before the background work; the progress dialog can be
			// cancelled by the user.
			networkAvailable = NetworkHelper.isNetworkAvailable(mContext);
			if (!networkAvailable){
				cancel(true);
			}else{
				progressDialog = ProgressDialog.show(mContext, null,"Loading...");
				progressDialog.setCancelable(true);
			}
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// event is null when invoked from the on-screen back button
		if (keyCode == KeyEvent.KEYCODE_BACK && (event == null || event.getRepeatCount() == 0))
		{
			InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputSearchPort.getWindowToken(), 0); 
			
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("isNoPortList", isNoPortList);
			editor.commit();
			
			Intent arrivalIntent = new Intent();
			arrivalIntent.setClass(Punctuality_Port_Selection_Activity.this, ReliabilityResultActivity.class);
			
			BaseGroup parent = (BaseGroup) getParent();	
			parent.popSome("Reliability_Search_Result_Activity");	
			parent.switchActivity("Reliability_Search_Result_Activity", arrivalIntent, R.anim.push_left_in,R.anim.push_left_out);
			
		}
		// Every back key, repeats included, is reported as handled; other keys go to the
		// superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
