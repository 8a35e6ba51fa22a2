/*
 * Runs a login screen whose submit button, after checking that both fields are filled, chains
 * three background tasks: AutoLoginTask, then GenerateTokenTask, then CheckExpiredReminderTask.
 * Each task reports to a listener that starts the next step, and a single progress dialog stays up
 * across the whole chain. The listeners share the userId, password, authCode and errorMessage
 * fields. Failures go through checkErrorCode to managed dialogs chosen by integer id. A full
 * success stores the credentials and session token, moves or deletes saved sailing-schedule
 * records, sends a local LOGIN broadcast and opens SSMPLUS_Main_Activity. The screen also opens
 * the port list and two web pages.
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
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerix.ssmplus.asynctask.AutoLoginTask;
import com.calrerix.ssmplus.asynctask.CheckExpiredReminderTask;
import com.calrerix.ssmplus.asynctask.GenerateTokenTask;
import com.calrerix.ssmplus.asynctask.LoginTaskListener;
import com.calrerix.ssmplus.asynctask.TaskListener;
import com.calrerix.ssmplus.beans.ExpiredReminderResult;
import com.calrerix.ssmplus.beans.LoginResult;
import com.calrerix.ssmplus.beans.LoginTokenResult;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.sqllite.FavoriteSailingScheduleDao;
import com.calrerix.ssmplus.sqllite.RecentSailingScheduleDao;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;

public class Free_Port_Search_Activity extends Activity {

	/**
	 * Assigned in onCreate to the most recently created instance of this activity.
	 */
	public static Free_Port_Search_Activity instance = null;
	private Button btnSelectPort;
	private String urlRegister;
	private EditText editUserId;
	private EditText editPassword;
	private Button btnLoginSubmit;
	private TextView txtForgetPass;
	private Button btnSubscribe;
	private LoginTaskListener	taskListener;
	private LinearLayout linearLayout1;
	
	private TaskListener tokenTaskListener;
	private TaskListener checkExpiredListener;
	private CheckExpiredReminderTask checkExpiredTask;
	private GenerateTokenTask tokenTask;
	/**
	 * userId and password are copied from the edit fields on submit, so the later listeners use
	 * the values as they were at submit time, not what the fields hold afterwards.
	 */
	private String userId;
	private String password;
	private String token;
	private AutoLoginTask loginTask;
	private String userIdFromWeb;
	private ProgressDialog progressDialog;
	private Context ctx;
	private String inputalerttitle;
	private String loginfailalerttitle;
	private String textOK;
	/**
	 * Dialog ids for showDialog and onCreateDialog, derived from zero: MISUSERID 0, MISPASSWORD 1,
	 * ID_DIALOG_EXPIRED_REMINDER 3, SERVER_ERROR 10, ID_DIALOG_TOKEN 11, ID_DIALOG_LOGIN_EXPIRED
	 * 12, AUTHCODE 15, SUBSCRIBE 16. They must stay distinct because the switch tells dialogs
	 * apart by value. They must also stay compile-time constants so they can serve as case labels.
	 */
	public final int	MISUSERID = 0;
	public final int	MISPASSWORD = MISUSERID + 1;
	public final int	SERVER_ERROR = MISUSERID + 10;
	public final int	ID_DIALOG_EXPIRED_REMINDER = MISUSERID + 3;
	public final int	ID_DIALOG_TOKEN = MISUSERID + 11;
	public final int	ID_DIALOG_LOGIN_EXPIRED = MISUSERID + 12;
	private final int ID_DIALOG_AUTHCODE_EXPIRED = MISUSERID+15;
	private final int ID_DIALOG_SUBSCRIBE_INVALID = MISUSERID+16;

	/**
	 * Holds the last error description from any step; checkErrorCode, onPrepareDialog and several
	 * dialogs read it.
	 */
	private String	errorMessage = "";
	private String expiredMessage;
	private SharedPreferenceHelper sph;
	private String authCode;
	private String loginExpiredMessage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_port_search);	
		instance = this;
		// The application context is handed to the tasks and DAOs, so they don't hold this
		// activity.
		ctx = getApplicationContext();
		sph  = new SharedPreferenceHelper(ctx);
		Intent intent = getIntent();
		// A user ID passed in the "userIdFromWebsite" extra is kept so initMember can prefill the
		// user ID field with it; the local variable shadows the userId field.
		if( intent != null ){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				String userId = bundle.getString("userIdFromWebsite");
				if(userId != null)
					userIdFromWeb = userId;
			}
		}
		// initMember must run first, because setListener attaches listeners to the views it looks
		// up.
		initMember();
		setListener();	
		linearLayout1=(LinearLayout) findViewById(R.id.linearLayout1);	
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Swaps the background image to suit the new orientation; any other orientation value
        // leaves the current background in place.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		}else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
		}
    }
    
    private void initMember(){
    	btnSelectPort = (Button)findViewById(R.id.port_setting_btn);
    	urlRegister = "https://www.carrier-portal.example/en/solutions/ssmplus-registration.htm";
    	btnLoginSubmit = (Button) findViewById(R.id.btn_port_search_submit);
    	txtForgetPass = (TextView)findViewById(R.id.forget_label);
    	btnSubscribe = (Button)findViewById(R.id.btn_setting_subscribe);
    	editPassword = (EditText)findViewById(R.id.btn_password);
        editUserId = (EditText)findViewById(R.id.btn_login);
        if(userIdFromWeb != null &&!userIdFromWeb.equals("")){
        	editUserId.setText(userIdFromWeb);
        }
    	// Both alert titles come from the same string resource.
    	inputalerttitle = getString(R.string.title_login);
    	loginfailalerttitle = getString(R.string.title_login);
    	textOK = getString(R.string.LO_PAGE_OK);
    }
    
    private void setListener(){
    	 btnSelectPort.setOnClickListener(new OnClickListener(){
	         @Override
	          public void onClick(View v) {

	             Intent intent = new Intent();
	             intent.setClass(Free_Port_Search_Activity.this, Free_Port_List_Activity.class);
	             // Tags the launch with this activity's name under the "from" extra.
	             intent.putExtra("from", "Free_Port_Search_Activity");
	             startActivity(intent);
	            }       
	        });
    	 
    	 // Handles the login result. An empty status means success, and the expiry status means
    	 // the login was accepted but the account is expired. Both go on to token generation with
    	 // the returned auth code, and the expired flag records which case it was. Any other
    	 // status shows SERVER_ERROR, but only when the description is non-empty.
    	 taskListener = new LoginTaskListener(){
    		 @Override
    		 public void doOnPostExecute(LoginResult result){
    			 if( result != null ){
    				 String status = result.getLoginStatus();
    					
    				 if( status.equals("")|| status.equals(getString(R.string.status_login_expiry))){
    					 if(status.equals("")){
    						 Constant.setExpired(ctx, false);
    					 }else if (result.getLoginStatus().equals(getString(R.string.status_login_expiry))){
    						 loginExpiredMessage = result.getErrorDescription();
        						Constant.setExpired(ctx, true);	
    					 }
    					 
    					 authCode = result.getAuthCode();
    					 // Passing the same progress dialog keeps the spinner on screen through
    					 // the token step.
    					 tokenTask = new GenerateTokenTask(ctx, userId, authCode, progressDialog);
    					 tokenTask.SetTaskListener(tokenTaskListener);
    					 tokenTask.execute();
    				 }else{
    					 if( result.getErrorDescription() != null &&
    							result.getErrorDescription().equals("") == false){
    						    errorMessage = result.getErrorDescription();
    						    progressDialog.dismiss();
        					 showDialog(SERVER_ERROR);
    					 }
    				 }
    				
    			 }
    		 }
    	 };
    	 
    	 // Parses the token response with Gson. Any non-empty error description counts as a
    	 // failure, whatever the error code, and the code then picks the dialog in checkErrorCode.
    	 tokenTaskListener = new TaskListener(){
    		 @Override
        	public void doOnPostExecute(String response){
        		 if( response != null ){
        			 Gson gson = new Gson();
        			 Type type = new TypeToken<LoginTokenResult>(){}.getType();
        			 
        			 LoginTokenResult result = 
        					  gson.fromJson(response, type );
        			 if(result != null ){
        				 String errorCode = result.getErrorCode();
        				 errorMessage = result.getErrorDescription();
        				 
        				 if (errorMessage != null &&
        						 errorMessage.length() > 0){
        					 progressDialog.dismiss();
        					 checkErrorCode(errorCode);
        				 }else{
        					// Captured before the new user ID is saved, so the comparison below,
        					// made with the ID read again after saving, can tell whether the user
        					// changed.
        					String oldID = Constant.USER_ID(ctx);
        					token = result.getToken();
        					sph.setUserID(userId);
        					// Stores the password only when saving passwords is enabled; otherwise
        					// null is stored in its place.
        					sph.setPassword(sph.getSavePassword() ? password : null);
        					sph.setAuthCode(authCode);
        					Constant.saveSessionToken(Free_Port_Search_Activity.this, token);
        					Constant.setAppVersion(Free_Port_Search_Activity.this,
							false);
        					// There are three cases. If there was no previous user, records are
        					// copied for the new user. If the previous user differs, for example
        					// "A" then "B", A's recent and favorite records are deleted first and
        					// then the copy runs for B. If it is the same user, nothing changes.
        					if(!oldID.equals("") && !oldID.equals(Constant.USER_ID(ctx))){
        						// A different user logged in: drop the previous user's records
        						clearRecentAndFavRecordsbyUser(oldID);
        						
    							RecentSailingScheduleDao dao = new RecentSailingScheduleDao(ctx);
    							dao.asyncRecentFromFreeForPaid("",Constant.USER_ID(ctx));
    			        		
    			        		FavoriteSailingScheduleDao faDao = new FavoriteSailingScheduleDao(ctx);
    			        		faDao.asyncFavoriteFromFreeForPaid("",Constant.USER_ID(ctx));
        					}else if(oldID.equals("")){
	    						RecentSailingScheduleDao dao = new RecentSailingScheduleDao(ctx);
	    						dao.asyncRecentFromFreeForPaid("",Constant.USER_ID(ctx));
	    		        		
	    		        		FavoriteSailingScheduleDao faDao = new FavoriteSailingScheduleDao(ctx);
	    		        		faDao.asyncFavoriteFromFreeForPaid("",Constant.USER_ID(ctx));
        					}
        					
        					// The expired flag set during the login step decides the path. An
        					// expired account stops here with its dialog, and any other account
        					// goes on to the reminder check.
        					if(Constant.isExpired(ctx)){
        						progressDialog.dismiss();
         					   	showDialog(ID_DIALOG_LOGIN_EXPIRED);
        					}
        					else if(!Constant.isExpired(ctx)){        					
	        					checkExpiredReminder();
        					}

        				 }
        			 }
        		 }
        	 }
    	 };
    	 
    	 // Final step of the chain. It dismisses the progress dialog first on every outcome, even
    	 // when the response is null.
    	 checkExpiredListener = new TaskListener(){
    		 @Override
        	public void doOnPostExecute(String response){
    			 if(progressDialog != null ){
 					progressDialog.dismiss();
    			 }
    			 
        		 if( response != null ){
        			 Gson gson = new Gson();
        			 Type type = new TypeToken<ExpiredReminderResult>(){}.getType();
        			 
        			 ExpiredReminderResult result = 
        					  gson.fromJson(response, type );
        			 if(result != null ){
        				 String errorCode = result.getErrorCode();
        				 errorMessage = result.getErrorDescription();
        				 
        				 if (errorMessage != null &&
        						 errorMessage.length() > 0){
        					checkErrorCode(errorCode); 
        				 }else{
        					 
        					 // Tells in-process receivers registered with LocalBroadcastManager
        					 // that a login completed.
        					 Intent intent = new Intent("com.calrerix.ssmplus.LOGIN");
			    				LocalBroadcastManager.getInstance(Free_Port_Search_Activity.this).sendBroadcast(intent);
        					 
        						 // The comparison ignores case, so "yes" or "Yes" also show the
        						 // reminder, whose OK button then opens the main screen.
        						 if(result.getIsAlertReminder() != null && result.getIsAlertReminder().toUpperCase().equals("YES"))
        						 {
        							expiredMessage = result.getReminderContent();
	    		                    showDialog(ID_DIALOG_EXPIRED_REMINDER);
        						 }else{
	        						    Intent in = new Intent();
	        						    in.setClass(Free_Port_Search_Activity.this, SSMPLUS_Main_Activity.class);
	        						    startActivity(in);
	        						   finish();
        						 }

        				 }
        			 }
        		 }
        	 }
    	 };
        btnLoginSubmit.setOnClickListener(new OnClickListener(){

        	public void onClick(View v) {
        		// The user ID is checked first, so when both fields are empty only the user ID
        		// dialog appears.
        		if (editUserId.getText().length() == 0) {
                        showDialog(MISUSERID);
                        return;
    			}
        		if (editPassword.getText().length() == 0) {
                        showDialog(MISPASSWORD);
                        return;
        		}
			    
			    // The spinner can be closed with the back key but not by touching outside it, and
			    // closing it cancels the running tasks.
			    progressDialog = ProgressDialog.show(Free_Port_Search_Activity.this, null, "Loading...");
            	progressDialog.setCancelable(true);
            	progressDialog.setCanceledOnTouchOutside(false);
            	progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// The listener reads loginTask when the dialog closes, by which time the
						// field already holds this attempt's task. tokenTask is null until a login
						// has succeeded at least once.
						loginTask.cancel(false);
						
						if( tokenTask != null ){
						    tokenTask.cancel(false);
						}

						progressDialog.cancel();
					}
				});
            	userId = editUserId.getText().toString(); 
            	password = editPassword.getText().toString();
            	// The task receives the progress dialog, so later steps can dismiss it.
            	loginTask = new AutoLoginTask(ctx, userId, password, progressDialog );
            	loginTask.SetTaskListener(taskListener);
            	loginTask.execute();
        	}
        });
        
        txtForgetPass.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the password-reset page in whatever app handles ACTION_VIEW for that URL.
				Intent intent= new Intent();         
	    		intent.setAction("android.intent.action.VIEW");    
	    		Uri content_url = Uri.parse("https://www.carrier-portal.example/en/solutions/ssmplus-forget.htm");   
	    		intent.setData(content_url);   
	    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		startActivity(intent);

			}
		});
        
        btnSubscribe.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	Intent intent= new Intent();         
	    		intent.setAction("android.intent.action.VIEW");    
	    		// Appends the current time in milliseconds and an installed=android marker, so
	    		// each click builds a distinct URL.
	    		String url = "https://www.carrier-portal.example/en/solutions/ssmplus-subscription.htm?time="+new Date().getTime()+"&installed=android";
	    		
	    		Uri content_url = Uri.parse(url);
	    		intent.setData(content_url);   
	    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		startActivity(intent);
			}
		});
    }
    
    /**
     * Maps an error code to a dialog. An invalid login shows the auth-code dialog, and an invalid
     * subscription marks the account expired and shows its dialog. Server unavailable shows
     * SERVER_ERROR only when there is a message. A non-null code that matches none of these shows
     * nothing. With a null code, a message equal to the session-expired title shows
     * ID_DIALOG_TOKEN, and any other non-empty message shows SERVER_ERROR.
     */
    private void checkErrorCode(String errorCode){
		 if(errorCode != null){
			 if( errorCode.equals(getString(R.string.ERR_LOGIN_INVALID))){
				showDialog(ID_DIALOG_AUTHCODE_EXPIRED);
				return;
			 }else if( errorCode.equals(getString(R.string.ERR_SUBSCRIPTION_INVALID))){
				 Constant.setExpired(this, true);
				 showDialog(ID_DIALOG_SUBSCRIBE_INVALID);
				 return;
			 }else if(errorCode.equals(getString(R.string.ERR_SERVER_UNAVAILABLE))){
				 if(errorMessage != null && !errorMessage.equals("")){
					 showDialog(SERVER_ERROR);
					 return;
				 }
			 }
		 }else if(errorMessage != null && errorMessage.length() > 0){
			 if(errorMessage.equals(getString(R.string.session_expired_title))){
				 showDialog(ID_DIALOG_TOKEN);
			 }else{
				 showDialog(SERVER_ERROR);
			 }
			 return;
		 }
	}
    
    /**
     * Reuses the shared progress dialog, which the reminder listener dismisses when the check
     * finishes.
     */
    private void checkExpiredReminder(){
    	checkExpiredTask = new CheckExpiredReminderTask(ctx, progressDialog);
    	checkExpiredTask.SetTaskListener(checkExpiredListener);
    	checkExpiredTask.execute();
    }
    /**
     * Not cancelable, so OK is the only way to close it. Login_Activity opens only when a free
     * port setting code is stored; otherwise the user stays on this screen.
     */
    public Dialog createAuthTokenExpiredDialog() {
		AlertDialog aAlertDialog = new AlertDialog.Builder(this)
				.setMessage(errorMessage)
				.setNegativeButton(R.string.common_phrase_ok,new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface,int arg1) {
								if(sph.getFreePortSettingCode()!=null&&sph.getFreePortSettingCode().length()>0){
									Intent loginIntent = new Intent();
									loginIntent.setClass(Free_Port_Search_Activity.this, Login_Activity.class);
									startActivity(loginIntent);
									finish();
								}
							}
						}).create();
		aAlertDialog.setCancelable(false);
		return aAlertDialog;
	}
	/**
	 * Deletes every recent and favorite sailing-schedule record stored for the given user.
	 */
	public void clearRecentAndFavRecordsbyUser(String userId) {
		RecentSailingScheduleDao dao = new RecentSailingScheduleDao(this);
		dao.deleteAllByUser(userId);
		FavoriteSailingScheduleDao faDao = new FavoriteSailingScheduleDao(this);
		faDao.deleteAllByUser(userId);
	}
	/**
	 * On OK, marks the account expired and deletes the current user's records only when
	 * getAppVersion is false. It then sends the FREETRY local broadcast and opens the main screen
	 * if a free port setting code is stored, or PortSearchForFreeActivity if not.
	 */
	public Dialog createSubscribeInvalidDialog() {
		AlertDialog aAlertDialog = new AlertDialog.Builder(this)
				.setMessage(errorMessage)
				.setNegativeButton(R.string.common_phrase_ok,new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0,int arg1) {
								Constant.setExpired(Free_Port_Search_Activity.this, true);
								if (!Constant.getAppVersion(Free_Port_Search_Activity.this)) {
									String userId = Constant.USER_ID(ctx);
									clearRecentAndFavRecordsbyUser(userId);
								}
								Intent loginIntent = new Intent("com.calrerix.ssmplus.FREETRY");
								LocalBroadcastManager.getInstance(Free_Port_Search_Activity.this).sendBroadcast(loginIntent);
								 // A fresh helper is created here, and it shadows the sph field.
								 SharedPreferenceHelper sph = new SharedPreferenceHelper(Free_Port_Search_Activity.this);
								 if(sph.getFreePortSettingCode()!=null&&sph.getFreePortSettingCode().length()>0){
									 Intent intent = new Intent();
								     intent.setClass(Free_Port_Search_Activity.this, SSMPLUS_Main_Activity.class);
								     startActivity(intent);
								     finish();
								 }
								 else{
								     Intent intent = new Intent();
								     intent.setClass(Free_Port_Search_Activity.this, PortSearchForFreeActivity.class);
								     startActivity(intent);
								     finish();
								 }		
							}
						}).create();
		aAlertDialog.setCancelable(false);
		return aAlertDialog;
	}
    /**
     * Managed dialogs are built once per id and then reused, so the two ids whose text changes get
     * their message refreshed here. For example, if a first error "A" is followed by "B", the
     * second SERVER_ERROR would otherwise still show "A".
     */
    @Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args){
    	super.onPrepareDialog(id, dialog, args);
    	if(id == SERVER_ERROR){
    		((AlertDialog)dialog).setMessage(errorMessage);
    	}else if(id == ID_DIALOG_EXPIRED_REMINDER){
    		((AlertDialog)dialog).setMessage(expiredMessage);
    	}
	}
    
	/**
	 * Called once per id by the managed-dialog mechanism; an id not listed here returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case MISUSERID:
			dialog = new AlertDialog.Builder(Free_Port_Search_Activity.this)
					.setTitle(inputalerttitle)
					.setMessage("User ID is required.")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(textOK,
							new DialogInterface.OnClickListener() {
								// Empty handler: the button only closes the dialog.
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			break;

		case MISPASSWORD:
			dialog = new AlertDialog.Builder(Free_Port_Search_Activity.this)
					.setTitle(inputalerttitle)
					.setMessage("Password is required.")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(textOK,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			break;
		case SERVER_ERROR:
			dialog = new AlertDialog.Builder(Free_Port_Search_Activity.this)
					.setTitle(loginfailalerttitle)
					.setMessage(errorMessage)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(textOK,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			break;
		case ID_DIALOG_EXPIRED_REMINDER:
			dialog = new AlertDialog.Builder(this)
					.setTitle(loginfailalerttitle)
				    .setMessage(expiredMessage)
				    .setIcon(android.R.drawable.ic_dialog_info)
				    .setPositiveButton(textOK, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton){
					        Intent in = new Intent();
							in.setClass(Free_Port_Search_Activity.this, SSMPLUS_Main_Activity.class);
							startActivity(in);
							finish();
				        }
				     }).create();
			break;
		// Shows a fixed session-expired text rather than errorMessage; OK sends the user back
		// through reLogin.
		case ID_DIALOG_TOKEN:
			dialog = new AlertDialog.Builder(Free_Port_Search_Activity.this)
			.setMessage(R.string.session_expired)
			.setPositiveButton(R.string.common_phrase_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialogInterface,
								int i) {
							reLogin();
						}
					}).create();
			break;
			
		// Routes like the subscribe-invalid dialog, sending FREETRY and choosing the screen by the
		// stored free port setting code, but it deletes no records.
		case ID_DIALOG_LOGIN_EXPIRED:
			dialog = new AlertDialog.Builder(Free_Port_Search_Activity.this)
					.setMessage(loginExpiredMessage)
					.setIcon(android.R.drawable.ic_dialog_info)
				    .setPositiveButton(textOK, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton){
							Intent loginIntent = new Intent("com.calrerix.ssmplus.FREETRY");
			    			LocalBroadcastManager.getInstance(Free_Port_Search_Activity.this).sendBroadcast(loginIntent);
							if( sph.getFreePortSettingCode() != null &&
								sph.getFreePortSettingCode().length() > 0){
								 Intent i = new Intent();
						         i.setClass(Free_Port_Search_Activity.this, SSMPLUS_Main_Activity.class);
						         startActivity(i);
						         finish();
							}else{
						         Intent i = new Intent();
						         i.setClass(Free_Port_Search_Activity.this, PortSearchForFreeActivity.class);
						         startActivity(i);
						         finish();
							}
				        }
				     }).create();
		    break;
		case ID_DIALOG_SUBSCRIBE_INVALID:{
			dialog = createSubscribeInvalidDialog();
		}
		break;
	case ID_DIALOG_AUTHCODE_EXPIRED:{
			dialog = createAuthTokenExpiredDialog();	
		}
		break;

		}
		return dialog;
	}
   
    /**
     * Opens Login_Activity and finishes whenever a free port setting code is stored, even an empty
     * one; with a null code nothing happens.
     */
    public void reLogin() {
    	Intent intent = new Intent();
        if (sph.getFreePortSettingCode() != null
                && sph.getFreePortSettingCode().length() >= 0) {
            intent.setClass(this, Login_Activity.class);
            startActivity(intent);
            finish();
        }
		
    }
}
