/*
 * Lists the current user's saved favorite sailing routes from a local DAO, lets the user switch
 * into an edit mode to tick and delete entries, and lets a tap on a row run a two-week schedule
 * search for that route. setListView rebuilds the list from the DAO whenever the mode or the data
 * changes, and onResume reloads it. A tapped row becomes a ScheduleSearchCriteria, serialized with
 * Gson into a single "paramString" form value and sent by a background task. The task's listener
 * then shows an error, shows a toast, or hands the results to the search result screen through the
 * enclosing main activity and group. The bottom promotion banner is shown or hidden by a version
 * and expiry check, and that check is run again when a login or free-trial local broadcast
 * arrives.
 */
package com.calrerix.ssmplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calrerix.ssmplus.asynctask.GetPromotionMessage;
import com.calrerix.ssmplus.asynctask.SailingScheduleTaskListener;
import com.calrerix.ssmplus.beans.Port;
import com.calrerix.ssmplus.beans.SailingSchedule;
import com.calrerix.ssmplus.beans.SailingScheduleList;
import com.calrerix.ssmplus.beans.ScheduleSearchCriteria;
import com.calrerix.ssmplus.beans.ScheduleSearchCriteriaDisplay;
import com.calrerix.ssmplus.common.BaseActivity;
import com.calrerix.ssmplus.common.BaseGroup;
import com.calrerix.ssmplus.common.CommonUtils;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.sqllite.FavoriteSailingSchedule;
import com.calrerix.ssmplus.sqllite.FavoriteSailingScheduleDao;
import com.calrerix.ssmplus.utils.NetworkHelper;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;
import com.calrerix.ssmplus.view.FavoriteScheduleAdapter;
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Favorite_Schedule_Activity extends BaseActivity{
	private FavoriteScheduleAdapter listItemAdapter;
	private FavoriteSailingScheduleDao dao;
	/**
	 * The same list object is handed to every adapter, because setListView clears and refills it
	 * in place; the delete handler reads each entry's selected flag from it.
	 */
	private List<FavoriteSailingSchedule> searchlist;
	private Button btn_edit;
	private Button btn_cancel;
	private Button btn_delete;
	Gson gson;
	private ListView list_sailing_schedule;
	private Context ctx;
	/**
	 * Latest search task; the progress dialog's dismiss listener cancels whatever this field holds
	 * at that moment.
	 */
	private SailingScheduleSearchTask task;
	private ProgressDialog  progressDialog;
	private ImageView img_banner;
	private WebView web_banner;
	private RelativeLayout bannerLayout;
	private LinearLayout linearLayout1,mLinearLayout;
	private SharedPreferenceHelper sph;
	/**
	 * Free port name cut at its first comma by initFreeTrial; a row whose origin or destination
	 * text equals it may be searched even when the version and expiry check blocks searches.
	 */
	private String originalCity;
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	private final int ID_DIALOG_SERVICE_UNAVAILABLE = 10;
	private static final int ID_DIALOG_TOKEN = 11;
	private final int ID_DIALOG_AUTHCODE_EXPIRED = 15; 
	private final int ID_DIALOG_SUBSCRIBE_INVALID = 16;
	/**
	 * Error code of the most recent search result, passed to checkErrorCode with the description.
	 */
	private String errorCode;
	/**
	 * Search window length in weeks, added to today's date; a search started on the 3rd ends on
	 * the 17th.
	 */
	private final int WEEK_WITHIN = 2;
	/**
	 * Holds the last dialog built; an unknown id makes onCreateDialog return this previous value.
	 */
	private Dialog  dialog = null;
	/**
	 * Passed to the adapter to choose between read mode and tick-to-delete mode.
	 */
	private boolean isEditable = false;
	private String errorMessage = "";
    @Override
    protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_schedule);
		sph = new SharedPreferenceHelper(Favorite_Schedule_Activity.this);
		ctx =getApplicationContext();
		mLinearLayout = (LinearLayout)findViewById(R.id.linearLayout);
		list_sailing_schedule =(ListView)findViewById(R.id.list_sailingschedual);
		// Both checks false hides the banner; any other combination loads the promotion banner.
		if(!Constant.getAppVersion(Favorite_Schedule_Activity.this) && !Constant.isExpired(Favorite_Schedule_Activity.this))
			initBanner(false);
		else
			initBanner(true);
		gson = new Gson();
		dao = new FavoriteSailingScheduleDao(this);
		// Must be loaded before setListView, which clears and refills this list rather than
		// creating one.
		searchlist = dao.selectAllByUser(Constant.USER_ID(ctx));
		// Sets originalCity, which the row click handler compares against.
		initFreeTrial();
		setListView(isEditable);
	
		btn_edit=(Button)findViewById(R.id.editButton);
		btn_cancel=(Button)findViewById(R.id.cancelButton);
		btn_delete=(Button)findViewById(R.id.deleteButton);
		// With no favorites there is nothing to edit, so the edit button is hidden.
		if(searchlist.size() == 0){
			btn_edit.setVisibility(View.GONE);
		}else{
			btn_edit.setVisibility(View.VISIBLE);
		}
		
		//handle button edit
		btn_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isFastDoubleClick makes a second rapid tap do nothing.
				if(CommonUtils.isFastDoubleClick()){
					return;
				}
				// Rebuilds the adapter in editable mode and swaps the edit button for cancel and
				// delete.
				isEditable = true;
				setListView(isEditable);
				btn_edit.setVisibility(View.GONE);
				btn_cancel.setVisibility(View.VISIBLE);
				btn_delete.setVisibility(View.VISIBLE);
			}
		});
		//handle button cancel
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(CommonUtils.isFastDoubleClick()){
					return;
				}
				// Leaves edit mode by rebuilding the adapter read-only, which reloads entries from
				// the DAO.
				isEditable = false;
				setListView(isEditable);
				btn_cancel.setVisibility(View.GONE);
				btn_delete.setVisibility(View.GONE);
				btn_edit.setVisibility(View.VISIBLE);
			}
		});
		//handle button delete
		btn_delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(CommonUtils.isFastDoubleClick()){
							return;
						}
						// Collects the indices of deleted rows only to learn whether any row was
						// ticked; deleting rows 0 and 2 gives "02", length 2.
						StringBuffer result = new StringBuffer();
						for (int i = 0; i < searchlist.size(); i++) {
							if (searchlist.get(i).getSelected()) {
								dao.delete(searchlist.get(i));
								result.append(i);
							}
						}				
						if (result.length() > 0) {
							// Reloads from the DAO in read mode, so deleted rows disappear.
							setListView(false);
							btn_cancel.setVisibility(View.GONE);
							btn_delete.setVisibility(View.GONE);
							// Queried again so the edit button is hidden once the last favorite is
							// gone.
							List<FavoriteSailingSchedule> list = dao
									.selectAllByUser(Constant.USER_ID(ctx));
							if (list.size() == 0){
								btn_edit.setVisibility(View.GONE);
							}else{
								btn_edit.setVisibility(View.VISIBLE);
							}
						} else {
							// Nothing was ticked, so nothing is deleted and edit mode stays on.
							Toast tst = Toast.makeText(Favorite_Schedule_Activity.this,
									"No item is selected ", Toast.LENGTH_SHORT);
							// Centers the toast, halving its default offsets.
							tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2,
									tst.getYOffset() / 2);
							tst.show();
						}

			       }
		 });
		
		//go to new screen to query schedule for one item
		list_sailing_schedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int i, long id) {
				if(CommonUtils.isFastDoubleClick()){
        			return;
        		}
				// The row's tag holds the route texts, keys, tags and carriers used to build the
				// query.
				com.calrerix.ssmplus.view.FavoriteScheduleAdapter.FavoriteSchduleViewHoler viewHolder =
						(FavoriteScheduleAdapter.FavoriteSchduleViewHoler) v.getTag();
				// The search runs when the version and expiry check passes, or when either end of
				// the route matches the free port.
				if((!Constant.getAppVersion(Favorite_Schedule_Activity.this) && !Constant.isExpired(Favorite_Schedule_Activity.this))||
				   viewHolder.originTextView.getText().toString().equals(originalCity)||viewHolder.destinationTextView.getText().toString().equals(originalCity)){
					
					// The dialog is owned by the hosting parent activity and can be cancelled with
					// back; dismissing it calls cancel(false) on the task, so onPostExecute is
					// skipped and the result is dropped.
					progressDialog = ProgressDialog.show(getParent(), null,
							"Loading...");
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					    public void onDismiss(DialogInterface dialog) {
					    	task.cancel(false);
							progressDialog.cancel();
					    }
					});
					
					// build the search criteria
					String carrier = viewHolder.carriers.toString();
					// The carrier string is split on commas; "A,B" gives the list [A, B] sent as
					// SCAC codes.
					String[] carrierArray = carrier.split(",");
					List<String> carrierList = new ArrayList<String>();
					for (int j = 0; j <= carrierArray.length - 1; j++) {
						carrierList.add(carrierArray[j]);
					}

					// The window starts now; c2 copies that moment and adds WEEK_WITHIN weeks for
					// the end date.
					Calendar c = Calendar.getInstance();
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					Date date_from = c.getTime();
					Calendar  c2 = Calendar.getInstance();
					c2.setTime(c.getTime());
					c2.add(Calendar.WEEK_OF_MONTH, WEEK_WITHIN);
					Date date_to = c2.getTime();

					ScheduleSearchCriteria s_criteria = new ScheduleSearchCriteria();
					// Display copy of the criteria, passed in the bundle alongside the request
					// criteria.
					ScheduleSearchCriteriaDisplay s_criteria_display = new ScheduleSearchCriteriaDisplay();

					s_criteria_display.Carriers = viewHolder.carrierTextView.getText().toString();
					s_criteria_display.date_from = date_from;
					s_criteria_display.date_to = date_to;
					s_criteria_display.origCityName = viewHolder.originTextView.getText().toString();
					s_criteria_display.destCityName = viewHolder.destinationTextView.getText().toString();
					s_criteria_display.date_range = "S";
					s_criteria_display.week = String.valueOf(WEEK_WITHIN);
					s_criteria_display.day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
					s_criteria_display.month = (String) DateFormat.format("MMMM", c.getTime());
					s_criteria_display.year = String.valueOf(c.get(Calendar.YEAR));

					s_criteria.setPartnerCode("ANDROID_SSMPLUS");
					// A key that is null, empty or the text "NULL" in any case is sent as null.
					if(viewHolder.originKey != null && viewHolder.originKey.length()>0 && !viewHolder.originKey.toUpperCase().equals("NULL")){
						s_criteria.setOrigCityKey(viewHolder.originKey);
	                }else{
	                	s_criteria.setOrigCityKey(null);		                	
	                }
					
					// Missing origin tags become an empty string; this check compares against
					// "NULL" exactly, without upper-casing.
					if(viewHolder.originTag != null && viewHolder.originTag.length()>0 && !viewHolder.originTag.equals("NULL")){
						s_criteria.setOrigCityUnlocode(viewHolder.originTag);
	                }else{
	                	s_criteria.setOrigCityUnlocode("");		                	
	                }
					
					// Destination key and tag follow the same rules as the origin, with the tag
					// also compared after upper-casing.
					if(viewHolder.destinationKey != null && viewHolder.destinationKey.length()>0 && !viewHolder.destinationKey.toUpperCase().equals("NULL")){
						s_criteria.setDestCityKey(viewHolder.destinationKey);
					}else{
						s_criteria.setDestCityKey(null);
					}
					
					if(viewHolder.destinationTag != null && viewHolder.destinationTag.length()>0 && !viewHolder.destinationTag.toUpperCase().equals("NULL")){
						s_criteria.setDestCityUnlocode(viewHolder.destinationTag);
					}else{
						s_criteria.setDestCityUnlocode("");		                	
					}
		                
					s_criteria.setDateRangeType("S");
					s_criteria.setFromDate(formatter.format(date_from));
					s_criteria.setEndDate(formatter.format(date_to));
					s_criteria.setSortBy("ETD_POL");
					s_criteria.setGroupByCarrier(0);
					s_criteria.setCargoNature("GC");
					s_criteria.setNearbyPort(0);
					// Asks for the first page of results; the result screen receives lastIndex and
					// pageCount for further paging.
					s_criteria.setLastIndex(1);
					s_criteria.setCarrierSCAC(carrierList);
					s_criteria.setUserId(Constant.USER_ID(Favorite_Schedule_Activity.this));
					s_criteria.setIdentifyId(Constant.DEVICES_ID);
					s_criteria.setServiceCode("");
					
					// The criteria are wrapped under the "searchCriteria" key before JSON
					// encoding, then sent as one "paramString" form value.
					Hashtable<String, Object> searchCriteria = new Hashtable<String, Object>();
					searchCriteria.put("searchCriteria", s_criteria);
					String sSearchCriteria = gson.toJson(searchCriteria);
					List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
					nameValues.add(new BasicNameValuePair("paramString", sSearchCriteria));
					task = new SailingScheduleSearchTask(getParent(), nameValues);
					task.SetTaskListener(new SailingScheduleTaskListener() {
						@Override
						public void doOnPostExecute(SailingScheduleList result) {
							// Dismissing here also fires the dismiss listener, which cancels the
							// already finished task.
							progressDialog.dismiss();						
							if(result!=null){
								errorCode= result.getErrorCode();
								String errorDescription = result.getErrorDescription();
								// A non-empty error description takes priority over any records
								// and is handed to checkErrorCode.
								if (errorDescription!=null && errorDescription.length()>0){
									errorMessage = errorDescription;
									checkErrorCode(errorCode,errorMessage);
								}else if(result.getSearchResultRecord() != null){
									List<SailingSchedule> listdata = result.getSearchResultRecord();
									Intent intent = new Intent(Favorite_Schedule_Activity.this,
											Schedule_Search_Result_Activity.class);
	
									Bundle b = new Bundle();
									b.putSerializable("s_criteria", s_criteria);
									b.putSerializable("s_criteria_display", s_criteria_display);
									b.putSerializable("listdata", (Serializable) listdata);
									// The counts arrive as strings; a null or non-numeric value
									// makes Integer.parseInt throw before navigation.
									b.putInt("totalRecordsCount", Integer.parseInt(result.getTotalRecordsCount()));
									b.putInt("lastIndex", Integer.parseInt(result.getLastIndex()));
									b.putInt("pageCount", Integer.parseInt(result.getPageCount()));
									b.putSerializable("listdata", (Serializable) listdata);
									b.putString("ActivityFrom", "Favorite_Schedule_Activity");
									intent.putExtras(b);
	
									// The parent's parent is the main activity; tab 0 is selected,
									// and its current activity, a BaseGroup, pops earlier result
									// screens before pushing this one with a slide-left animation.
									SSMPLUS_Main_Activity ssmplus_main = (SSMPLUS_Main_Activity) getParent().getParent();
									ssmplus_main.SwitchActivity(0);
									BaseGroup group = (BaseGroup) ssmplus_main.getLocalActivityManager().getCurrentActivity();
									group.popSome("Schedule_Search_Result_Activity");
									group.switchActivity("Schedule_Search_Result_Activity", intent,
											R.anim.push_left_in, R.anim.push_left_out);
								}else if(result.getErrorDescription() != null && result.getErrorDescription().equals(getString(R.string.session_expired_title)) ){
									showDialog(ID_DIALOG_TOKEN);
								}else{
									// No error and no records: a no-schedule toast is shown.
									progressDialog.dismiss();
									Toast tst= Toast.makeText(Favorite_Schedule_Activity.this, R.string.info_no_schedule_data, Toast.LENGTH_SHORT);
									tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
									tst.show();
								}
							}else{
								// A null result comes from the service or from a swallowed
								// exception in doInBackground, and is shown as "no data".
								progressDialog.dismiss();
								Toast tst= Toast.makeText(Favorite_Schedule_Activity.this, R.string.info_no_data, Toast.LENGTH_SHORT);
								tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
								tst.show();
							}
						}			
					});				
						task.execute();
					}else{
						// The route does not touch the free port, so the search is refused.
						Toast tst= Toast.makeText(Favorite_Schedule_Activity.this,R.string.free_port_unmatched, Toast.LENGTH_SHORT);
						tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
						tst.show();
					}
			}
        });
		
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		// One receiver serves both actions; both registrations are removed in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageLoginReceiver,
			      new IntentFilter("com.calrerix.ssmplus.LOGIN"));  
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageLoginReceiver,
			      new IntentFilter("com.calrerix.ssmplus.FREETRY"));  
	}
    
    /**
     * Reruns the banner decision after login or a free-trial change, since either can change its
     * outcome.
     */
    private BroadcastReceiver mMessageLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	if(!Constant.getAppVersion(Favorite_Schedule_Activity.this)&&!Constant.isExpired(Favorite_Schedule_Activity.this))
        		initBanner(false);
    		else
    			initBanner(true);
  
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait and landscape get different backgrounds; any other orientation value leaves the
        // background as it was.
        if (newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
        	linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
        }else if (newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
        	linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
        }
    }
    
	@Override
	public void changeBackGround(){
		 // Same orientation rule as onConfigurationChanged, applied to the current configuration.
		 if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			 linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
	        }else if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
	        	linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
	        }
		 
	 }
	
	/**
	 * Runs the network search off the UI thread and returns the result to the listener on the UI
	 * thread.
	 */
	private class SailingScheduleSearchTask extends
			AsyncTask<Void, Integer, SailingScheduleList> {
		SailingScheduleTaskListener mTaskListener;
		Context mContext;
		List<NameValuePair> mSearchCriteria;
		Boolean networkAvailable = true;

		public SailingScheduleSearchTask(Context context,List<NameValuePair> searchCriteria){
			mContext = context;
			mSearchCriteria = searchCriteria;
		}
				
		@Override
		protected void onPostExecute(SailingScheduleList list) {
			mTaskListener.doOnPostExecute(list);
		}

		@Override
		protected SailingScheduleList doInBackground(Void... params) {
			SailingScheduleList sailingList = null;
			try{
	            // Any exception is swallowed, leaving null, which the listener shows as a no-data
	            // toast.
	            sailingList = DataService.getSailingSchedule(mContext, mSearchCriteria);
			}catch(Exception e){
				
			}
	        
	        return sailingList;
		}
		@Override
		public void onPreExecute(){
			// Without a network the task is cancelled before its request, so onPostExecute is
			// skipped and onCancelled only dismisses the dialog, with no toast.
			networkAvailable = NetworkHelper.isNetworkAvailable(mContext);	
			if(!networkAvailable){
				this.cancel(true);
			}
		}
		@Override
		public void onCancelled(){
			super.onCancelled();
			// Also reached through the dismiss listener's cancel(false), so the shared progress
			// dialog is closed on every cancel path.
			progressDialog.dismiss();
		}
		
		/**
		 * Must be called before execute, because onPostExecute calls the listener without a null
		 * check.
		 */
		public void SetTaskListener(SailingScheduleTaskListener listener){
			mTaskListener = listener;
		}
		
		
	}

	/**
	 * Reloads from the DAO on every call and builds a new adapter, so ticks from a previous
	 * adapter are not carried over.
	 */
	private void setListView(boolean isEditor) {
		searchlist.clear();
		searchlist.addAll(dao.selectAllByUser(Constant.USER_ID(ctx)));
		listItemAdapter = new FavoriteScheduleAdapter(this, searchlist, isEditor);
		list_sailing_schedule.setAdapter(listItemAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-initializes the DataService statics when its token listener has been lost.
		if (DataService.updateTokenListener == null)
			DataService.initial(ctx);
		searchlist = dao.selectAllByUser(Constant.USER_ID(ctx));
		// Edit mode is reset only when favorites exist; with none, the edit button is just hidden.
		if(searchlist.size() == 0){
			btn_edit.setVisibility(View.GONE);
		}else{
			btn_edit.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.GONE);
			btn_delete.setVisibility(View.GONE);
			isEditable = false;
		}
		setListView(isEditable);
	}
	
	/**
	 * Looks up the banner views on every call; true loads the promotion and lets its close image
	 * collapse the banner, and false collapses it at once.
	 */
	private void initBanner(Boolean flag) {

		img_banner = (ImageView) findViewById(R.id.banner_delete);
		web_banner = (WebView) findViewById(R.id.banner_webview);
		bannerLayout = (RelativeLayout) findViewById(R.id.bottombanner);
		if(flag){
			new GetPromotionMessage(this, web_banner,getString(R.string.favorite_banner_tag),bannerLayout,mLinearLayout).execute();
			img_banner.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
					parms.setMargins(0, 0, 0, 0);
					// Resets mLinearLayout to fill the frame with zero margins so the content
					// takes up the banner's space.
					mLinearLayout.setLayoutParams(parms);
					bannerLayout.setVisibility(View.GONE);
				}
			});
			
		}else{
			FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
			parms.setMargins(0, 0, 0, 0);
			mLinearLayout.setLayoutParams(parms);
			bannerLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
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
			default: 
				break;
		}
		return dialog;
	}
	
	private Dialog CreateTokenAlertDialog(){
		
		// Built on the parent activity; confirming calls reLogin.
		AlertDialog.Builder buidler = new AlertDialog.Builder(getParent())
			.setMessage(R.string.session_expired)
			.setPositiveButton(R.string.punctuality_dialog_confirm_btn, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					reLogin();
				}
			});
			
		return buidler.create();
	}
	
	private void initFreeTrial() {
		// Reads the free port saved in shared preferences.
		Port port =sph.getFreePortSetting();

		originalCity =port.getPortName();
		if(originalCity != null && originalCity.length()>0){
			// Keeps the text before the first comma, so "Alpha, Beta" becomes "Alpha"; a name with
			// no comma gives indexOf -1 and substring throws.
			originalCity = originalCity.substring(0, originalCity.indexOf(","));
		}
		

	}

    @Override
	protected void onDestroy() {
    	// Unregisters the receiver that was registered twice in onCreate before the activity is
    	// torn down.
    	LocalBroadcastManager.getInstance(this).
    		unregisterReceiver(mMessageLoginReceiver);
		super.onDestroy();
	}
}
