/*
 * Lets the user pick an origin or destination city for the sailing schedule, either from a short
 * per-direction history or from a remote city search. The intent's "flag" extra sets the
 * direction, which picks both the history key suffix and the preference keys written when a city
 * is chosen. Typing three or more non-blank characters starts an HttpGetTask request; its listener
 * parses the reply with Gson into a CityList, drops entries without a parent city id, sorts the
 * rest with CitySort and shows them. Tapping a city records it in history, may store its name,
 * getUNLOCODE value and parent id in preferences, calls back() on the parent BaseGroup and sends
 * an "SS" local broadcast carrying the direction.
 */
package com.calrerix.ssmplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrerix.ssmplus.asynctask.HttpGetTask;
import com.calrerix.ssmplus.asynctask.TaskListener;
import com.calrerix.ssmplus.beans.City;
import com.calrerix.ssmplus.beans.CityList;
import com.calrerix.ssmplus.common.BaseActivity;
import com.calrerix.ssmplus.common.BaseGroup;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;
import com.calrerix.ssmplus.utils.VibratorHelper;
import com.calrerix.ssmplus.view.SimpleListItemAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Runs inside a BaseGroup parent: getParent() is cast to BaseGroup for navigation, and it also
 * serves as the context for the HTTP task and the token dialog.
 */
public class Schedule_Orign_City_Activity extends BaseActivity{
	
	/**
	 * Read by the text watcher, which starts no search while this is true; each result path of a
	 * search sets it back to false.
	 */
	private Boolean doSearching = false;
    private int cityNumber;
    /**
     * 0 for origin and 1 for destination; it is appended to the history key, so each direction
     * keeps its own list, for example "ListHistory0" and "ListHistory1".
     */
    private int flag = 0;
	private Context ctx;
	List<City> listCityHistory;
	
	private SharedPreferences sharedpreferences;
	private SharedPreferenceHelper sph;
	
	/**
	 * Holds a comma-separated string whose parts become the autocomplete suggestions in onCreate.
	 */
	private static final String preInputHistoryKey = "InputHistory";
	private static final String preListHistoryKey = "ListHistory";
	/**
	 * Caps the stored history: adding a sixth distinct city removes the entry at index 0, so the
	 * oldest one goes first.
	 */
	private static final int MAX_HISTORY_COUNT = 5;
	/**
	 * These dialog ids and the two declared below onCreateDialog share one switch, so all four
	 * values must stay distinct.
	 */
	private final int ID_DIALOG_AUTHCODE_EXPIRED = 15;
	private final int ID_DIALOG_SUBSCRIBE_INVALID = 16;	
	/**
	 * Compared with the common_city_schedule_search_type string resource; a selection is written
	 * to preferences only when the two are equal.
	 */
	private String citySearchType = "";
	
	Gson gson;
	
	TextView recent_searchTextView;
	AutoCompleteTextView inputSearchCity;
	ListView listViewCity;
	private HttpGetTask task;
	
	private LinearLayout linearLayout;
	private String bFlag;
	private TextView textView;
	private long cityKey;
	private Dialog dialog = null;
	
	Button button;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_city_search);			
		
		ctx=this;
		sph = new SharedPreferenceHelper(this);
		// Both extras are read once; bFlag is dereferenced with equals here and in the click
		// handler, so the "flag" extra is expected to be present.
		citySearchType=getIntent().getStringExtra("sourceType");
		bFlag = getIntent().getStringExtra("flag");
		textView = (TextView)findViewById(R.id.txt_schedule_title);
		button=(Button)findViewById(R.id.backButton);
		isInputCity=true;
		// Hides the soft keyboard first, then goes through the activity's own onKeyDown with
		// KEYCODE_BACK and a null event, so the on-screen button takes the same path as the
		// hardware back key.
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
				Schedule_Orign_City_Activity.this.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			}
		});
		// Only the exact value "origin" selects origin mode; any other value selects destination
		// mode and retitles the screen.
		if(bFlag.equals("origin"))
		{
			flag = 0;
		}
		else
		{
			flag = 1;
			textView.setText("Destination City");
		}
		inputSearchCity=(AutoCompleteTextView)findViewById(R.id.autoCompleteTxtSearch);
		recent_searchTextView=(TextView)findViewById(R.id.recent_search);
		gson=new Gson();		
		listViewCity = (ListView) findViewById(R.id.lstcity);
		setupCitySearch();
		
		sharedpreferences=SharedPreferenceHelper.getInstance(this);
		String inputHistory=sharedpreferences.getString(preInputHistoryKey,"");
		
		// The empty default means nothing has been stored, so no suggestion adapter is set.
		if(!inputHistory.equals(""))
		{
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, inputHistory.split(","));
			inputSearchCity.setAdapter(adapter);

		}

		// A null result means no history is stored for this direction, so the "recent search"
		// label is hidden instead of showing an empty list.
		listCityHistory=getCityHistory(flag);
		if (listCityHistory!=null) {		
			updateCityListView(((ListView) findViewById(R.id.lstcity)),listCityHistory);
			recent_searchTextView.setVisibility(View.VISIBLE);
		}
		else
			recent_searchTextView.setVisibility(View.GONE);
		
		linearLayout = (LinearLayout)findViewById(R.id.linearLayout);
		
		// Paired with the unregister call in onDestroy, so the receiver lives exactly as long as
		// the activity.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageFreeReceiver, new IntentFilter("com.calrerix.ssmplus.FREETRY"));
	}
	
	/**
	 * On a "FREETRY" local broadcast it steps back in the parent BaseGroup, but only when
	 * canGoBack() allows it.
	 */
	private BroadcastReceiver mMessageFreeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			if (((BaseGroup)getParent()).canGoBack() )
				((BaseGroup)getParent()).back();
		}
	};
	
	/**
	 * Landscape and portrait each get their own background; any other orientation leaves the
	 * current background unchanged.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		 // Checks the orientation of the screen
       if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
       	linearLayout.setBackgroundResource(R.drawable.bg_horizontal);
       } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
       	linearLayout.setBackgroundResource(R.drawable.welcome_screen);
       }
	}
	
	/**
	 * Uses the same orientation-to-background mapping as onConfigurationChanged, but reads the
	 * current configuration instead of being handed one.
	 */
	@Override
	public void changeBackGround() {
		if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
        	linearLayout.setBackgroundResource(R.drawable.bg_horizontal);
        }
        else if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
        	linearLayout.setBackgroundResource(R.drawable.welcome_screen);
        }
	}
	
	/**
	 * Reads the Gson JSON stored under "ListHistory" plus the flag and returns null, not an empty
	 * list, when the key is absent.
	 */
	private List<City> getCityHistory(int flag){
		 List<City> list=null;
		 String city_gsonStr=sharedpreferences.getString(preListHistoryKey+flag, null);
		 if (city_gsonStr!=null) {
			 Type type = new TypeToken<List<City>>(){}.getType();
	         list=gson.fromJson(city_gsonStr,type);  
         }
	     return list;
	}
	
	private SimpleListItemAdapter<City> city_adapter;	
    /**
     * Builds a new adapter on every call rather than updating the old one, so the list always
     * shows exactly the list that was passed in.
     */
    private void updateCityListView(ListView listcity,List<City> list) {
        city_adapter = new SimpleListItemAdapter<City>(this, R.layout.list_simple_item,list);
        listcity.setAdapter(city_adapter);
    }
    /**
     * Must be true for a keystroke to start a search; every result branch sets it back to true.
     */
    private Boolean isInputCity = true;
    private void setupCitySearch() {

        while(doSearching)
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        ImageButton btn_city_search_delete = (ImageButton) findViewById(R.id.btn_delete);
        // Handles taps on both the history list and the search results, since both are shown in
        // the same ListView.
        listViewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				
				if(listCityHistory==null)
					listCityHistory=new ArrayList<City>();
				Boolean exist=false;
				// Duplicates are found by comparing toString() values, so two City objects with
				// the same text count as the same city.
				for(int i=0;i<=listCityHistory.size()-1;i++)
				{
					if(listCityHistory.get(i).toString().equals(((City)adapterView.getItemAtPosition(position)).toString()))
					{
						exist=true;
						break;
					}				
				}
				if(!exist)
				{
					// New entries go at the end, so the list runs from oldest to newest. With five
					// stored, adding one gives six, and remove(0) brings it back to five.
					listCityHistory.add((City)adapterView.getItemAtPosition(position));
					if(listCityHistory.size()>MAX_HISTORY_COUNT)
					{
						listCityHistory.remove(0);
					}
					
					// Saves the history only when it changed, so re-selecting a city already in
					// history writes nothing.
					updateCityHistory(flag);
				}
				InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
				((BaseGroup)getParent()).back();
				if (bFlag.equals("origin")) {
					
					// The chosen city's name, getUNLOCODE value and parent city id are stored
					// under keys named for the direction, for example "originCity_Key" for the
					// parent id.
					if (citySearchType.equals(ctx.getResources().getString(R.string.common_city_schedule_search_type))) {
			            sph.setKeyValue("originCity_Text", ((City)adapterView.getItemAtPosition(position)).getCityName());
			            sph.setKeyValue("originCity_Tag", ((City)adapterView.getItemAtPosition(position)).getUNLOCODE());
			            sph.setKeyValue("originCity_Key", ((City)adapterView.getItemAtPosition(position)).getparentCityID());
						
													
			        }				  
				}
				else {
					if (citySearchType.equals(ctx.getResources().getString(R.string.common_city_schedule_search_type))) {
						sph.setKeyValue("destinationCity_Text", ((City)adapterView.getItemAtPosition(position)).getCityName());
						sph.setKeyValue("destinationCity_Tag", ((City)adapterView.getItemAtPosition(position)).getUNLOCODE());
						sph.setKeyValue("destinationCity_Key", ((City)adapterView.getItemAtPosition(position)).getparentCityID());
				   }				  
				}
				// broadcast to refresh the sailing schedule screen
				Intent pvgtservice = new Intent("com.calrerix.ssmplus.SS");        	
	        	// The "source" extra carries bFlag, so the receiver of "com.calrerix.ssmplus.SS"
	        	// can tell an origin selection from a destination selection.
	        	pvgtservice.putExtra("source", bFlag);
	        	LocalBroadcastManager.getInstance(Schedule_Orign_City_Activity.this).sendBroadcast(pvgtservice);
	        	      	
				
			}
		});
    	
    	inputSearchCity.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
				// The length is checked after trimming, so "  ab " (two real characters) starts no
				// search, while "abc" does as long as no search is in progress and isInputCity is
				// set.
				if (s.toString().trim().length() > 2 && !doSearching) {
					if(!s.toString().replaceAll(" ", "").equals("") && isInputCity)
                    doCitySearch(s.toString());
				}
				
				// Below three trimmed characters the saved history is read from preferences again
				// on each change, so the list goes back to recent cities. If none are stored, the
				// list is cleared and the label is hidden.
				if(s.toString().trim().length()<3){
					 recent_searchTextView.setVisibility(View.VISIBLE);
					 listCityHistory = getCityHistory(flag);
						if (listCityHistory == null) {
							
							recent_searchTextView.setVisibility(View.GONE);
							listViewCity.setAdapter(null);
						}else {
							updateCityListView(listViewCity, listCityHistory);
						}
				}
				
				// Fires only when the text is exactly three spaces, prompting the user to type a
				// real city name.
				if(s.toString().replaceAll(" ","").equals("") && s.length() == 3)
				{
					Toast tst = Toast.makeText(Schedule_Orign_City_Activity.this, R.string.search_orign_city, Toast.LENGTH_SHORT);
		        	tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
		        	tst.show();
				}
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
    	
    	btn_city_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with empty input, which brings back the
                // history view.
                inputSearchCity.setText("");
            }
        });
		
	}
    private String errorCode;
    private String errorMessage = "";
    /**
     * Inputs shorter than three characters get a vibration and a toast and send no request. Longer
     * ones are URL-encoded into a single paramString query parameter and fetched with the session
     * token.
     */
    private void doCitySearch(String input){
		if (input.length() < 3) {
			
			VibratorHelper.Shake(this);
            Toast tst = Toast.makeText(this, R.string.validation_search_city_key, Toast.LENGTH_SHORT);
            tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
            tst.show();
        } else {
        	try {
				String params = "paramString=" + URLEncoder.encode(DataService.getFindCityListParams(this, input, 20), "UTF-8");
				String urlStr = "https://api.schedule-service.example/appleapp/rest/ssrrmobilepaid/findCityList?" + params;
				String sessionToken = Constant.SESSION_TOKEN(this);
                // A request still running is cancelled before the new one starts, and the flags
                // are reset so the newer text starts from a clean state.
                if (task != null && task.getStatus() != AsyncTask.Status.FINISHED ) {
                    task.cancel(true);
                    isInputCity = true;
                    doSearching = false;
                }
                
                task = new HttpGetTask(getParent(), urlStr, sessionToken);
                task.SetTaskListener(new TaskListener() {
					
					@Override
					public void doOnPostExecute(String result) {
						// The task's result is compared with localized resource strings first: a
						// result equal to the network-unavailable or suggestion-unavailable
						// message shows that message and empties the list.
						if(result.equals(getResources().getString(R.string.validation_network_unavailable))){
							Toast tst = Toast.makeText(Schedule_Orign_City_Activity.this, R.string.validation_network_unavailable, Toast.LENGTH_SHORT);
							tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
							tst.show();
							isInputCity=true;
							doSearching = false;
							List<City> list = new ArrayList<City>();
							updateCityListView(listViewCity, list);
						}
						else if(result.equals(getResources().getString(R.string.message_suggestion_unavailable)))
						{
							isInputCity=true;
							Toast.makeText(Schedule_Orign_City_Activity.this, R.string.message_suggestion_unavailable, Toast.LENGTH_SHORT).show();
							doSearching = false;
							List<City> list = new ArrayList<City>();
							updateCityListView(listViewCity, list);
						}else{
							// Any other result is treated as CityList JSON.
							Type listType = new TypeToken<CityList>() {}.getType();
							CityList cityList = gson.fromJson(result, listType);
		                    
							// A non-empty error description takes priority over the record count;
							// the code and message are saved in fields and passed to
							// checkErrorCode.
							if(cityList!=null && cityList.geterrorDescription() != null
							        && cityList.geterrorDescription().length()>0) {
			                    
								                    	
				               	isInputCity=true;
			                    doSearching = false;
			                    errorCode = cityList.getErrorCode();
			                    errorMessage = cityList.geterrorDescription();
			                    checkErrorCode(errorCode, errorMessage);
			                    
			                }
			                else if (cityList == null || cityList.getnumberOfRecordsFound()==null || cityList.getnumberOfRecordsFound().equals("0")) {

			                	Toast tst = Toast.makeText(ctx, R.string.info_no_data, Toast.LENGTH_SHORT);
					        	tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
					        	tst.show();
			                	
			                	isInputCity=true;
			                    doSearching = false;
			                    
			                    List<City> list = new ArrayList<City>();
			                    updateCityListView(listViewCity, list);
			                    return;
			                }
		                	isInputCity=true;
		                    List<City> cities = cityList.getcity();
		                    if (cities != null) {
		                    	cityNumber = cities.size();
		                    	// drop entries without a parent city id
		                    	for (int i = (cityNumber - 1); i >= 0; i--) {
									if ((cities.get(i).getparentCityID() == null)
											|| (cities.get(i).getparentCityID().equals("")))
										cities.remove(i);
								}
		                        // Sorts by name, then county, state and country, so a filtered
		                        // list of mixed names comes out alphabetical by city name.
		                        Collections.sort(cities, new CitySort());
		                        updateCityListView(listViewCity, cities);
		                    } else {
		                    	updateCityListView(listViewCity, new ArrayList<City>());
		                    }
		                    doSearching = false;
		                    // Hides the "recent search" label because the list now shows search
		                    // results, not history.
		                    recent_searchTextView.setVisibility(View.GONE);
							
							
						}
					}
				});
                task.runInSilent = true;
                task.execute();
			} catch (Exception e) {
			}
        }
	}
    
    /**
     * Writes the whole history list as JSON under the flag-specific key. commit() writes
     * synchronously, so the next getCityHistory call, such as one made while typing, reads the new
     * list.
     */
    private void updateCityHistory(int flag){
		if(listCityHistory!=null)
		{
		String jsonStr=gson.toJson(listCityHistory);
		SharedPreferences.Editor editor=sharedpreferences.edit();
		editor.putString(preListHistoryKey+flag, jsonStr);
		editor.commit();
		}
	}
    
    private static final int ID_DIALOG_SERVICE_UNAVAILABLE = 10;
    private static final int ID_DIALOG_TOKEN = 11;
    
    @SuppressWarnings("deprecation")
	@Override 
	protected Dialog onCreateDialog(int id, Bundle args){
	    switch (id) {
	        case ID_DIALOG_SERVICE_UNAVAILABLE:
	        	dialog = createServiceUnavailable();
	        	break;
	        case ID_DIALOG_TOKEN:
	        	dialog = CreateTokenAlertDialog();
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
	 * Hides the keyboard before showing the session-expired message; pressing OK calls reLogin.
	 */
	private Dialog CreateTokenAlertDialog(){
    	InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputSearchCity.getWindowToken(), 0);    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(getParent())
	   	.setMessage(R.string.session_expired)
	   		.setPositiveButton(R.string.common_phrase_ok, new DialogInterface.OnClickListener() {
	   			public void onClick(DialogInterface dialog, int id) {
	   				reLogin();
	   			}
	   		});
	   	return builder.create();
    }
	
	@Override
	public void reLogin() {
		Intent intent = new Intent();
		if (sph.getFreePortSettingCode() != null && sph.getFreePortSettingCode().length() >0){
			intent.setClass(this, Login_Activity.class);
		}else{
			intent.setClass(this, Free_Port_Search_Activity.class);
		}	
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageFreeReceiver);  
		super.onDestroy();	
	}

	
	
	
	  /**
	   * Compares with case-sensitive String.compareTo on city name, then county, state and
	   * country, and returns 0 only when all four are equal. For example, two "Springfield"
	   * entries are ordered by county first. A null in any compared field throws.
	   */
	  class CitySort implements Comparator<City> {
	        @Override
	        public int compare(City city1, City city2) {
	            if (city1.getCityName().compareTo(city2.getCityName()) > 0)
	                return 1;
	            if (city1.getCityName().compareTo(city2.getCityName()) < 0)
	                return -1;

	            if (city1.getCounty().compareTo(city2.getCounty()) > 0)
	                return 1;
	            if (city1.getCounty().compareTo(city2.getCounty()) < 0)
	                return -1;

	            if (city1.getState().compareTo(city2.getState()) > 0)
	                return 1;

	            if (city1.getState().compareTo(city2.getState()) < 0)
	                return -1;

	            if (city1.getcountry().compareTo(city2.getcountry()) > 0)
	                return 1;

	            if (city1.getcountry().compareTo(city2.getcountry()) < 0)
	                return -1;

	            return 0;
	        }
	    }

	    class CitySortbyName implements Comparator<City> {
	        @Override
	        public int compare(City city1, City city2) {
	            if (city1.toString().compareTo(city2.toString()) > 0)
	                return 1;
	            if (city1.toString().compareTo(city2.toString()) < 0)
	                return -1;
	            return 0;
	        }
	    }

}
