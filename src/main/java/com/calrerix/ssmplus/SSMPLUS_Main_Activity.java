/*
 * Hosts the app's five-tab main screen, keeping a radio-button bar and the TabHost's current tab
 * in step through SwitchActivity and SetFocus. When opened from the welcome screen, on each
 * restart and on a lock-screen broadcast, it calls checkExpiredReminder, whose JSON result picks
 * which dialog to show. Async callbacks store text in expiredMessage, errorMessage and
 * validationLoginBean, and the dialog builders read those fields. onCreateDialog builds each
 * dialog by id, and onPrepareDialog refreshes two of their messages. Two local broadcast receivers
 * are registered in onCreate and unregistered in onDestroy.
 */
package com.calrerix.ssmplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.calrerix.ssmplus.asynctask.CheckExpiredReminderTask;
import com.calrerix.ssmplus.asynctask.TaskListener;
import com.calrerix.ssmplus.asynctask.ValidationTokenTask;
import com.calrerix.ssmplus.beans.ExpiredReminderResult;
import com.calrerix.ssmplus.beans.ValidationLogin;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.sqllite.FavoriteSailingScheduleDao;
import com.calrerix.ssmplus.sqllite.RecentSailingScheduleDao;
import com.calrerix.ssmplus.utils.NetworkHelper;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SSMPLUS_Main_Activity extends TabActivity {
	/**
	 * Task created afresh on each ValidationToken call; the progress dialog's dismiss listener
	 * cancels it through this field.
	 */
	private ValidationTokenTask validationLogin;
	/**
	 * Parsed reply of the token check, kept so that createAutoLoginDialog can read its error
	 * description when building its message.
	 */
	private ValidationLogin validationLoginBean;

	private SharedPreferenceHelper sph;

	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog and onPrepareDialog, so
	 * all six values must stay distinct.
	 */
	private static final int ID_DIALOG_TOKEN = 1;
	public static final int ID_DIALOG_AUTO_LOGIN = 2;
	public static final int ID_DIALOG_EXPIRED_REMINDER = 3;
	public static final int ID_DIALOG_SERVICE_UNAVAILABLE = 4;

	/**
	 * Instance fields, but final with constant initializers, so they still count as constants and
	 * can be used as case labels.
	 */
	private final int ID_DIALOG_AUTHCODE_EXPIRED = 15;
	private final int ID_DIALOG_SUBSCRIBE_INVALID = 16;

	/** The tabhost. */
	static public TabHost mHost;

	/** The radiogroup. */
	private RadioGroup radioGroup;

	/** The btn tab schedule. */
	private RadioButton btn_schedule;

	/** The btn tab relibility. */
	private RadioButton btn_relibility;

	/** The btn tab favorites. */
	private RadioButton btn_favorites;

	/** The btn tab more. */
	private RadioButton btn_more;

	/**
	 * Fourth button in tab order: it maps to tab index 3, before "more" at index 4.
	 */
	private RadioButton btn_account;

	/**
	 * Content frame of the tab host, captured in setupIntent.
	 */
	private FrameLayout tabcontent;

	/**
	 * Application context, used for DataService and the expiry check; dialogs are built with the
	 * activity instead because they need a window.
	 */
	private Context ctx;

	/**
	 * Progress dialog shared by checkExpiredReminder and ValidationToken, so whichever ran last
	 * owns it.
	 */
	private ProgressDialog progressDialog;

	/**
	 * A new task is made per check because an AsyncTask instance can execute only once.
	 */
	private CheckExpiredReminderTask checkExpiredTask;

	/**
	 * Reminder text read by the expired-reminder dialog when it is created and each time it is
	 * prepared.
	 */
	private String expiredMessage;

	/**
	 * Error description from the last expiry check, shown by the service-unavailable, auth-expired
	 * and subscription-invalid dialogs.
	 */
	private String errorMessage;

	/** The dialog. */
	private Dialog dialog = null;

	/**
	 * Value of the "coming_activity" extra, or null when the intent has no extras.
	 */
	private String activity_Name = null;

	private Boolean networkAvailable = true;

	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState
	 *            If the activity is being re-initialized after previously being
	 *            shut down then this Bundle contains the data it most recently
	 *            supplied in onSaveInstanceState(Bundle). Note: Otherwise it is
	 *            null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tabhost);

		// Created first because checkExpiredReminder and the dialog callbacks read preferences
		// through it.
		this.sph = new SharedPreferenceHelper(this);
		ctx = getApplicationContext();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			activity_Name = extras.getString("coming_activity");
		}

		// Only a launch tagged "Welcome_Activity" sets up DataService and runs the expiry check
		// here; other launches just build the tabs.
		if (activity_Name != null && activity_Name.equals("Welcome_Activity")) {
			Log.i("SSMPLUS_Main_Activity", "onCreate()");
			if (DataService.updateTokenListener == null) {
				DataService.initial(ctx);
			}
			checkExpiredReminder();
		}

		// Order matters: SetFocus needs the buttons found by fillViews, and SwitchActivity needs
		// mHost, which setupIntent assigns.
		fillViews();
		setupIntent();
		SwitchActivity(0);

		// The lock-screen action re-runs the expiry check; the FREETRY action rebuilds the tabs
		// when its intent carries a "reason" extra.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				lockScreenBroadcastReceiver,
				new IntentFilter("com.calrerix.ssmplus.LockScreenReceiver"));
		LocalBroadcastManager.getInstance(this).registerReceiver(
				logoutBroadcastReceiver,
				new IntentFilter("com.calrerix.ssmplus.FREETRY"));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Sets DataService up again if its listener has been cleared while the activity was in the
		// background.
		if (DataService.updateTokenListener == null) {
			DataService.initial(ctx);
		}
	}

	private void checkExpiredReminder() {

		// No server check when either Constant flag is true.
		if (Constant.getAppVersion(ctx) || Constant.isExpired(ctx)) {
			return;
		}
		// Only the first call creates and shows the dialog; later calls hand the same instance to
		// the new task.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(SSMPLUS_Main_Activity.this,
					null, "Loading...");
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			// Any dismissal, including the one in the result callback, cancels the current task
			// without interrupting it; the back key can dismiss the dialog, but a touch outside
			// cannot.
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					checkExpiredTask.cancel(false);
					progressDialog.cancel();
				}
			});
		}
		checkExpiredTask = new CheckExpiredReminderTask(this.ctx,
				this.progressDialog);
		checkExpiredTask.SetTaskListener(new TaskListener() {
			public void doOnPostExecute(String result) {

				progressDialog.dismiss();

				// A null result, or JSON that Gson turns into null, ends the check with no dialog.
				if (result == null) {
					return;
				}
				Gson gsonReturn = new Gson();
				ExpiredReminderResult exr = null;

				exr = gsonReturn.fromJson(result,
						new TypeToken<ExpiredReminderResult>() {
						}.getType());

				if (exr == null) {
					return;
				}

				String errorCode = exr.getErrorCode();

				errorMessage = exr.getErrorDescription();

				// With no error code, a non-empty description equal to the session-expired title
				// opens the token dialog, and any other non-empty description opens the
				// service-unavailable dialog. With an empty description and an alert flag of "yes"
				// in any letter case, the reminder dialog opens. Otherwise nothing is shown.
				if (errorCode == null) {
					if (errorMessage != null && errorMessage.length() > 0) {
						if (exr.getErrorDescription().equals(
								getString(R.string.session_expired_title))) {
							showDialog(ID_DIALOG_TOKEN);
						} else {
							showDialog(ID_DIALOG_SERVICE_UNAVAILABLE);
						}
					} else if (exr.getIsAlertReminder() != null
							&& exr.getIsAlertReminder().toUpperCase()
									.equals("YES")) {
						expiredMessage = exr.getReminderContent();
						showDialog(ID_DIALOG_EXPIRED_REMINDER);
					}
				} else {
					// Only three error codes, read from string resources, lead to a dialog; any
					// other code is ignored.
					if (errorCode.equals(getString(R.string.ERR_LOGIN_INVALID))) {
						showDialog(ID_DIALOG_AUTHCODE_EXPIRED);
						return;
					} else if (errorCode
							.equals(getString(R.string.ERR_SUBSCRIPTION_INVALID))) {
						showDialog(ID_DIALOG_SUBSCRIBE_INVALID);
						return;
					} else if (errorCode
							.equals(getString(R.string.ERR_SERVER_UNAVAILABLE))) {
						// The service-unavailable dialog needs a description to show, so a null
						// one suppresses it.
						if (errorMessage != null) {
							showDialog(ID_DIALOG_SERVICE_UNAVAILABLE);
						}
						return;
					}
				}
			}
		});
		checkExpiredTask.execute();
	}

	private void fillViews() {
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);

		btn_schedule = (RadioButton) findViewById(R.id.rd_schedule);
		btn_relibility = (RadioButton) findViewById(R.id.rd_relibility);
		btn_favorites = (RadioButton) findViewById(R.id.rd_favorites);
		btn_more = (RadioButton) findViewById(R.id.rd_more);
		btn_account = (RadioButton) findViewById(R.id.rd_account);

		// Maps the checked button to a tab index that matches the addTab order in setupIntent:
		// schedule 0, reliability 1, favorites 2, account 3, more 4.
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (btn_schedule.isChecked()) {
							SwitchActivity(0);
						} else if (btn_relibility.isChecked()) {
							SwitchActivity(1);
						} else if (btn_favorites.isChecked()) {
							SwitchActivity(2);
						} else if (btn_account.isChecked()) {
							SwitchActivity(3);
						} else if (btn_more.isChecked()) {
							SwitchActivity(4);
						}
					}
				});
	}

	@Override
	protected void onRestart() {
		Log.i("result", "onRestart()");
		super.onRestart();
		// Repeats the expiry check and sets DataService up on every return from the stopped state,
		// without the null test used in onResume.
		checkExpiredReminder();
		DataService.initial(getApplicationContext());
	}

	/**
	 * Validation Token
	 */
	private void ValidationToken() {

		try 
		{
			// Skipped under the same Constant flags as the expiry check, and also when no password
			// is saved or the session token is empty. A null token throws, and the outer catch
			// ends the method quietly.
			if (Constant.getAppVersion(this) || Constant.isExpired(this)) {
				return;
			}

			if (!(sph.getSavePassword()) || sph.getSessionToken().equals("")) {
				return;
			}

			// The task is built before the network test, but it only runs when a network is
			// available; offline, nothing is shown.
			validationLogin = new ValidationTokenTask(SSMPLUS_Main_Activity.this, sph.getUserID(), sph.getPassword());
			networkAvailable = NetworkHelper.isNetworkAvailable(SSMPLUS_Main_Activity.this);

			if (networkAvailable) {
				progressDialog = ProgressDialog.show(
						SSMPLUS_Main_Activity.this, null, "Loading...");
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						validationLogin.cancel(false);
						progressDialog.cancel();
					}
				});

				validationLogin.SetTaskListener(new TaskListener() {
					public void doOnPostExecute(String result) {
						progressDialog.dismiss();

						Gson gsonReturn = new Gson();
						try {
							// Malformed JSON is treated like a null reply, so both lead to the
							// centered "server unavailable" toast.
							validationLoginBean = gsonReturn.fromJson(result,
									new TypeToken<ValidationLogin>() {
									}.getType());
						} catch (Exception e) {
							validationLoginBean = null;
						}

						if (validationLoginBean == null) {
							Toast tst = Toast
									.makeText(
											SSMPLUS_Main_Activity.this,
											R.string.LO_PAGE_LOGIN_SERVER_UNAVAILABLE_TITLE,
											Toast.LENGTH_SHORT);
							// Centers the toast while keeping half of its default offsets.
							tst.setGravity(Gravity.CENTER,
									tst.getXOffset() / 2, tst.getYOffset() / 2);
							tst.show();
						} else {
							// Only a result of "true" together with the renew-token description
							// counts as success and shows nothing; any other reply opens the
							// auto-login dialog.
							if (validationLoginBean.getResult() != null
									&& validationLoginBean.getResult().equals(
											"true")
									&& validationLoginBean
											.getErrorDescription() != null
									&& validationLoginBean
											.getErrorDescription()
											.equals(getString(R.string.renew_token))) {
								return;
							} else {
								showDialog(ID_DIALOG_AUTO_LOGIN);
								return;
							}
						}
					}
				});

				validationLogin.execute();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Setup intent.
	 */
	private void setupIntent() {
		// Assigns the static mHost, which other code can reach. The five addTab calls fix the
		// indices 0 to 4 used by SwitchActivity and SetFocus.
		this.mHost = getTabHost();
		this.tabcontent = this.mHost.getTabContentView();
		TabHost localTabHost = mHost;
		localTabHost.addTab(buildTabSpec("TabScheduleGroup",
				R.string.tab_schedule_title, new Intent(this,
						TabScheduleGroup.class)));
		localTabHost.addTab(buildTabSpec("TabRankGroup",
				R.string.tab_relability_title,
				new Intent(this, TabRankGroup.class)));
		localTabHost.addTab(buildTabSpec("TabFavoritesGroup",
				R.string.tab_favoirte_title, new Intent(this,
						TabFavoritesGroup.class)));
		localTabHost.addTab(buildTabSpec("TabAccountGroup",
				R.string.tab_account_title,
				new Intent(this, TabAccountGroup.class)));
		// The "more" tab is registered with an empty tag; it is reached by index, not by tag.
		localTabHost.addTab(buildTabSpec("", R.string.tab_more_title,
				new Intent(this, TabMoreGroup.class)));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Tells local listeners that the configuration changed. This runs only for changes the
		// manifest declares as handled by the activity itself.
		Intent intent = new Intent("com.calrerix.ssmplus.BG");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

	}
	/**
	 * Builds the tab spec.
	 * 
	 * @param tag
	 *            the tag
	 * @param resLabel
	 *            the res label
	 * @param content
	 *            the content
	 * @return the tab host. tab spec
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, Intent content) {
		// The label comes from a string resource, and the intent launches an activity embedded as
		// that tab's content.
		return mHost.newTabSpec(tag).setIndicator(getString(resLabel))
				.setContent(content);
	}

	/**
	 * Switch activity.
	 * 
	 * @param id
	 *            the id
	 */
	public void SwitchActivity(int id) {
		// Restyles the buttons first, then hides the soft keyboard by using the tab host's window
		// token, and finally shows tab id, which must be 0 to 4.
		SetFocus(id);

		getApplicationContext();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mHost.getWindowToken(), 0);

		mHost.setCurrentTab(id);

	}

	/**
	 * Sets the focus.
	 * 
	 * @param index
	 *            the new focus
	 */
	private void SetFocus(int index) {
		// The selected button gets the selected background, white text and the checked state; the
		// others lose their background (resource 0) and use the unchecked color. An index outside
		// 0 to 4 changes nothing.
		switch (index) {
		case 0:
			btn_relibility.setBackgroundResource(0);
			btn_favorites.setBackgroundResource(0);
			btn_schedule.setBackgroundResource(R.drawable.tab_seleted_bg);
			btn_account.setBackgroundResource(0);
			btn_more.setBackgroundResource(0);

			btn_schedule.setTextColor(getResources().getColor(R.color.white));
			btn_relibility.setTextColor(getResources().getColor(
					R.color.tab_uncheck_color));
			btn_favorites.setTextColor(getResources().getColor(
					R.color.tab_uncheck_color));
			btn_account.setTextColor(getResources().getColor(
					R.color.tab_uncheck_color));
			btn_more.setTextColor(getResources().getColor(
					R.color.tab_uncheck_color));

			btn_schedule.setChecked(true);
			btn_relibility.setChecked(false);
			btn_favorites.setChecked(false);
			btn_account.setChecked(false);
			btn_more.setChecked(false);
			break;

		case 1:
			btn_schedule.setBackgroundResource(0);
			btn_favorites.setBackgroundResource(0);
			btn_relibility.setBackgroundResource(R.drawable.tab_seleted_bg);
			btn_account.setBackgroundResource(0);
			btn_more.setBackgroundResource(0);

			btn_schedule.setTextColor(getResources().getColor(
					R.color.tab_uncheck_color));
			btn_relibility
					.setTextColor(getResources().getColor(R.color.white));
			btn_favorites.setTextColor(getResources().getColor(
					R.color.tab_uncheck_color));
			btn_account.setTextColor(getResources().getColor(
					R.color.tab_uncheck_color));
			btn_more.setTextColor(getResources().getColor(
					R.color.tab_uncheck_color));

			btn_schedule.setChecked(false);
			btn_relibility.setChecked(true);
			btn_favorites.setChecked(false);
			btn_account.setChecked(false);
			btn_more.setChecked(false);
			break;

		case 2:
			btn_schedule.setBackgroundResource(0);
			btn_relibility.setBackgroundResource(0);
			btn_favorites.setBackgroundResource(R.drawable.tab_seleted_bg);
			btn_account.setBackgroundResource(0);
			btn_more.setBackgroundResource(0);

			btn_schedule.setTextColor(getResources().getColor(
					R.color.tab_uncheck_color));
			btn_relibility.setTextColor(getResources().getColor(
					R.color.tab_uncheck_color));
			btn_favorites
					.setTextColor(getResources().getColor(R.color.white));
			btn_account.setTextColor(getResources().getColor(
					R.color.tab_uncheck_color));
			btn_more.setTextColor(getResources().getColor(
					R.color.tab_uncheck_color));

			btn_schedule.setChecked(false);
			btn_relibility.setChecked(false);
			btn_favorites.setChecked(true);
			btn_account.setChecked(false);
			btn_more.setChecked(false);
			break;
		case 3:
			btn_schedule.setBackgroundResource(0);
			btn_relibility.setBackgroundResource(0);
			btn_favorites.setBackgroundResource(0);
			btn_account.setBackgroundResource(R.drawable.tab_seleted_bg);
			btn_more.setBackgroundResource(0);

			btn_schedule.setTextColor(getResources().getColor(
					R.color.tab_uncheck_color));
			btn_relibility.setTextColor(getResources().getColor(
					R.color.tab_uncheck_color));
			btn_favorites.setTextColor(getResources().getColor(
					R.color.tab_uncheck_color));
			btn_account.setTextColor(getResources().getColor(R.color.white));
			btn_more.setTextColor(getResources().getColor(
					R.color.tab_uncheck_color));

			btn_account.setTextColor(getResources().getColor(R.color.white));

			btn_schedule.setChecked(false);
			btn_relibility.setChecked(false);
			btn_favorites.setChecked(false);
			btn_account.setChecked(true);
			btn_more.setChecked(false);
			break;
		case 4:
			btn_schedule.setBackgroundResource(0);
			btn_relibility.setBackgroundResource(0);
			btn_favorites.setBackgroundResource(0);
			btn_account.setBackgroundResource(0);
			btn_more.setBackgroundResource(R.drawable.tab_seleted_bg);

			btn_schedule.setTextColor(getResources().getColor(
					R.color.tab_uncheck_color));
			btn_relibility.setTextColor(getResources().getColor(
					R.color.tab_uncheck_color));
			btn_favorites.setTextColor(getResources().getColor(
					R.color.tab_uncheck_color));
			btn_account.setTextColor(getResources().getColor(
					R.color.tab_uncheck_color));
			btn_more.setTextColor(getResources().getColor(R.color.white));

			btn_schedule.setChecked(false);
			btn_relibility.setChecked(false);
			btn_favorites.setChecked(false);
			btn_account.setChecked(false);
			btn_more.setChecked(true);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is passed to the activity embedded in the current tab, and its return value
			// decides whether the key counts as handled.
			return (getLocalActivityManager().getCurrentActivity()
					.onKeyDown(keyCode, event));
		} else {
			return (super.onKeyDown(keyCode, event));
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateDialog(int, android.os.Bundle)
	 */
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id, Bundle args) {
		// showDialog calls this once per id and then reuses the dialog. An unknown id returns the
		// shared dialog field unchanged, so it holds whatever dialog was built last.
		switch (id) {
		case ID_DIALOG_TOKEN:
			dialog = CreateTokenAlertDialog();
			break;
		case ID_DIALOG_AUTO_LOGIN:
			dialog = createAutoLoginDialog();
			break;
		case ID_DIALOG_EXPIRED_REMINDER:
			dialog = createExpiredReminder();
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

		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);

		// Only these two dialogs get their message reset on each showing; the others keep the text
		// they were built with.
		switch (id) {
		case ID_DIALOG_EXPIRED_REMINDER:
			((AlertDialog) dialog).setMessage(expiredMessage);
			break;
		case ID_DIALOG_SERVICE_UNAVAILABLE:
			((AlertDialog) dialog).setMessage(errorMessage);
			break;
		}
	}

	/**
	 * The OK button has no action beyond closing the dialog.
	 */
	private Dialog createServiceUnavailable() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
				.setMessage(errorMessage).setPositiveButton(
						R.string.common_phrase_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface,
									int which) {

							}
						});
		return dialogBuilder.create();
	}

	/**
	 * Create Token Alert Dialog
	 */
	private Dialog CreateTokenAlertDialog() {
		// Confirming sends the user through reLogin.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
				.setMessage(R.string.session_expired).setPositiveButton(
						R.string.common_phrase_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface,
									int which) {
								reLogin();
							}
						});
		return dialogBuilder.create();
	}

	private Dialog createExpiredReminder() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
				.setMessage(expiredMessage).setPositiveButton(
						R.string.common_phrase_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface,
									int which) {
							}
						});
		return dialogBuilder.create();
	}

	/**
	 * Create Auto Login Dialog
	 */
	private Dialog createAutoLoginDialog() {
		String message;

		// Uses the server's error description when it is non-empty, and falls back to the
		// auto_login_fail string otherwise.
		if (validationLoginBean != null
				&& validationLoginBean.getErrorDescription() != null
				&& validationLoginBean.getErrorDescription().length() > 0) {
			message = validationLoginBean.getErrorDescription();
		} else {
			message = getResources().getString(R.string.auto_login_fail);
		}

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
				.setMessage(message).setPositiveButton(
						R.string.common_phrase_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface,
									int which) {
								reLogin();
							}
						});
		return dialogBuilder.create();
	}

	/**
	 * reLogin
	 */
	public void reLogin() {
		Intent intent = new Intent();
		// A stored free-port setting code sends the user to login, and an empty or missing one
		// sends them to the free port search. finish() takes this tab host off the back stack.
		if (sph.getFreePortSettingCode() != null
				&& sph.getFreePortSettingCode().length() > 0) {
			intent.setClass(SSMPLUS_Main_Activity.this, Login_Activity.class);
		} else {
			intent.setClass(SSMPLUS_Main_Activity.this, Free_Port_Search_Activity.class);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * create an dialog by ID_DIALOG_AUTHCODE_EXPIRED
	 */
	public Dialog createAuthTokenExpiredDialog() {
		// Not cancelable, so the back key cannot close it. Its button follows the same routing as
		// reLogin and ends this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(
				errorMessage).setNegativeButton(R.string.common_phrase_ok,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialogInterface,
							int which) {
						Intent intent = new Intent();

						if (sph.getFreePortSettingCode() != null
								&& sph.getFreePortSettingCode().length() > 0) {
							intent.setClass(SSMPLUS_Main_Activity.this,
									Login_Activity.class);
						} else {
							intent.setClass(SSMPLUS_Main_Activity.this,
									Free_Port_Search_Activity.class);
						}
						startActivity(intent);
						finish();

					}
				});
		builder.setCancelable(false);
		return builder.create();
	}

	/**
	 * create an dialog by ID_DIALOG_SUBSCRIBE_INVALID
	 */
	public Dialog createSubscribeInvalidDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(
				errorMessage).setNegativeButton(R.string.common_phrase_ok,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialogInterface,
							int which) {

						// Marks the app expired, and clears the user's recent and favorite
						// schedules when getAppVersion is false. It then broadcasts FREETRY
						// without a "reason" extra, so this activity's own receiver ignores it.
						Constant.setExpired(SSMPLUS_Main_Activity.this, true);
						if (!Constant.getAppVersion(SSMPLUS_Main_Activity.this)) {
							clearRecentAndFavRecordsbyUser();
						}

						Intent freeintent = new Intent("com.calrerix.ssmplus.FREETRY");
						LocalBroadcastManager.getInstance(
								SSMPLUS_Main_Activity.this).sendBroadcast(
								freeintent);

						SharedPreferenceHelper sph = new SharedPreferenceHelper(
								SSMPLUS_Main_Activity.this);
						// Leaves for the free port search only when no free-port setting code is
						// stored; otherwise the user stays on the tabs.
						if (sph.getFreePortSettingCode() == null
								|| sph.getFreePortSettingCode().length() == 0) {
							Intent i = new Intent();
							i.setClass(SSMPLUS_Main_Activity.this,
									PortSearchForFreeActivity.class);
							startActivity(i);
							finish();
						}

					}
				});
		builder.setCancelable(false);
		return builder.create();
	}

	public void clearRecentAndFavRecordsbyUser() {
		RecentSailingScheduleDao dao = new RecentSailingScheduleDao(this);
		// Deletes rows for the user id from Constant in both the recent and favorite schedule
		// tables.
		dao.deleteAllByUser(Constant.USER_ID(this));

		FavoriteSailingScheduleDao faDao = new FavoriteSailingScheduleDao(this);
		faDao.deleteAllByUser(Constant.USER_ID(this));
	}

	private BroadcastReceiver logoutBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// Intents without a "reason" extra are ignored.
			if (bundle == null || bundle.getString("reason") == null) {
				return;
			}
			// Checks the schedule button and then rebuilds the bar and tabs, so the schedule tab
			// is the one shown.
			btn_schedule = (RadioButton) findViewById(R.id.rd_schedule);
			btn_schedule.setChecked(true);
			fillViews();
			setupIntent();
			SwitchActivity(0);
		}
	};

	private BroadcastReceiver lockScreenBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs the same expiry check used when the activity is restarted.
			checkExpiredReminder();
		}
	};

	@Override
	protected void onDestroy() {
		// Unregisters both receivers from onCreate before the activity is torn down.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				logoutBroadcastReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				lockScreenBroadcastReceiver);
		super.onDestroy();
	}

}
