/*
 * Runs an account settings screen with two layouts: a free, logged-out form with editable id and
 * password, and a read-only paid view, chosen by the flag from Constant.getAppVersion(ctx). Login
 * chains three async tasks through listeners: AutoLoginTask, then GenerateTokenTask, then
 * CheckExpiredReminderTask, which ends in a LOGIN local broadcast or an expiry dialog. Profile,
 * password and subscription links run RenewTokenTask and open a browser page carrying the user id
 * and session token. Logout asks for confirmation, runs LogoutTask, wipes the stored credentials
 * and the user's schedules, then navigates or broadcasts FREETRY. A single progressDialog field is
 * handed to each task in a chain, and the listener that ends the chain dismisses it.
 */
package com.calrerix.ssmplus;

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
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerix.ssmplus.asynctask.AutoLoginTask;
import com.calrerix.ssmplus.asynctask.CheckExpiredReminderTask;
import com.calrerix.ssmplus.asynctask.GenerateTokenTask;
import com.calrerix.ssmplus.asynctask.LoginTaskListener;
import com.calrerix.ssmplus.asynctask.LogoutTask;
import com.calrerix.ssmplus.asynctask.RenewTokenTask;
import com.calrerix.ssmplus.asynctask.TaskListener;
import com.calrerix.ssmplus.beans.ExpiredReminderResult;
import com.calrerix.ssmplus.beans.LoginResult;
import com.calrerix.ssmplus.beans.LoginTokenResult;
import com.calrerix.ssmplus.beans.LogoutResult;
import com.calrerix.ssmplus.common.BaseActivity;
import com.calrerix.ssmplus.common.CommonUtils;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.sqllite.FavoriteSailingScheduleDao;
import com.calrerix.ssmplus.sqllite.RecentSailingScheduleDao;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;

public class AccountSettingFreeActivity extends BaseActivity {

	private LinearLayout layoutProfile, linearLayout1;
	private TextView txtSubscribeMore, txtSubscribeNow, txtProfileEdit,
			txtPasswordChange, txtForgetPassword;
	/**
	 * Ids for the managed dialogs passed to showDialog; each must stay distinct because
	 * onCreateDialog and onPrepareDialog pick exactly one case per id. They are final with
	 * constant initialisers, so they count as constant expressions and can serve as switch case
	 * labels.
	 */
	public final int MISUSERID = 0;
	public final int MISPASSWORD = 1;
	public final int SERVER_ERROR = 10;
	public final int ID_DIALOG_EXPIRED_REMINDER = 3;
	public final int ID_DIALOG_TOKEN = 11;
	public final int ID_DIALOG_LOGIN_EXPIRED = 12;
	private final int ID_DIALOG_AUTHCODE_EXPIRED = 15;
	private final int ID_DIALOG_SUBSCRIBE_INVALID = 16;
	private EditText userIdEdit;
	private EditText passwordEdit;
	private Button btnLogout, btnCancel;
	private Button btnLogin, btnSubscribe;
	/**
	 * Persistent store for the user id, password, auth code, session token and free port setting
	 * code; the paid layout reads its field values from here.
	 */
	private SharedPreferenceHelper sph;
	/**
	 * Application context handed to every task and Constant call, so these do not hold the
	 * activity itself.
	 */
	private Context ctx;
	/**
	 * Shared by every flow: each click replaces it, and the listeners dismiss whichever instance
	 * is current when they finish.
	 */
	private ProgressDialog progressDialog;
	private String password;
	/**
	 * Starts empty so the free layout shows a blank id before any login; afterwards it keeps the
	 * last id typed or read from sph.
	 */
	private String userId = "";
	/**
	 * Captured from the login result and kept until tokenListener persists it with the id and
	 * password once token generation succeeds.
	 */
	private String authCode;
	private String token;
	/**
	 * Message fields feed the dialogs; onPrepareDialog copies the current value in each time a
	 * dialog is shown.
	 */
	private String errorCode;
	private String errorMessage;
	private String expiredMessage;
	private String expiredErrorMessage;
	/**
	 * Set by each link click just before RenewTokenTask starts, and read by renewTaskListener to
	 * build the page address.
	 */
	private String websiteUrl;
	private String inputalerttitle;
	private String loginfailalerttitle;
	private String textOK;
	private String useridalert;
	private String passwordalert;
	private String loginExpiredMessage;

	/**
	 * Task references are held in fields so the progress dialogs' dismiss listeners can cancel
	 * whichever task is running.
	 */
	private RenewTokenTask renewTask;
	private GenerateTokenTask tokenTask;
	private LoginTaskListener loginListener;
	private TaskListener renewTaskListener;
	private TaskListener tokenListener;
	private TaskListener logoutListener;
	private TaskListener checkExpiredListener;
	private AutoLoginTask loginTask;
	private LogoutTask logoutTask;
	private CheckExpiredReminderTask checkExpiredTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initMember looks up views, and sph and ctx must exist
		// before it, because initMember lays out the screen by reading the app-version flag
		// through ctx.
		setContentView(R.layout.account_setting_free);
		sph = new SharedPreferenceHelper(this);
		ctx = this.getApplicationContext();
		initMember();
		// Listeners are attached only after initMember has found the views they hang on.
		setListener();

		// Looked up here so the orientation handlers below can swap its background.
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		Log.i("AccountSettingFreeActivity", "onCreate()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// DataService.initial runs only while its static updateTokenListener is still null, so
		// resuming again does not re-initialise it.
		if (DataService.updateTokenListener == null) {
			DataService.initial(ctx);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only landscape and portrait change the background; any other orientation value leaves
		// the current one in place.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
		}
	}

	@Override
	public void changeBackGround() {
		// Same orientation rule as onConfigurationChanged, but it reads the current configuration
		// instead of a newly delivered one.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
		}
	}

	public void initMember() {
		btnLogin = (Button) findViewById(R.id.btn_setting_free_submit);
		userIdEdit = (EditText) findViewById(R.id.edit_setting_free_login);
		passwordEdit = (EditText) findViewById(R.id.edit_setting_free_password);
		btnSubscribe = (Button) findViewById(R.id.btn_setting_free_subscribe);

		inputalerttitle = getString(R.string.LO_PAGE_LOGIN_INPUTALERT_TITLE);
		loginfailalerttitle = getString(R.string.LO_PAGE_LOGIN_LOGINFAILALERT_TITLE);
		textOK = getString(R.string.LO_PAGE_OK);

		txtSubscribeMore = (TextView) findViewById(R.id.txt_setting_subscribe_more);
		txtSubscribeNow = (TextView) findViewById(R.id.txt_setting_subscribe_now);
		layoutProfile = (LinearLayout) findViewById(R.id.layout_profile_edit);
		txtProfileEdit = (TextView) findViewById(R.id.txt_profile_edit);
		txtPasswordChange = (TextView) findViewById(R.id.txt_password_change);
		txtForgetPassword = (TextView) findViewById(R.id.forget_setting_free_label);

		btnLogout = (Button) findViewById(R.id.btn_setting_free_logout);

		useridalert = getString(R.string.LO_PAGE_LOGIN_USERIDALERT_MESSAGE);
		passwordalert = getString(R.string.LO_PAGE_LOGIN_PASSWORDALERT_MESSAGE);
		
		btnCancel = (Button) findViewById(R.id.cancelButton);
		// The cancel button is never used on this screen; showOrHideBasedOnVersion hides it again
		// on every layout switch.
		btnCancel.setVisibility(View.GONE);
		// A true flag means the free, logged-out layout.
		this.showOrHideBasedOnVersion(Constant
				.getAppVersion(ctx));
	}

	/**
	 * Free mode makes the fields editable, clears the password and restores the last id. Paid mode
	 * fills both fields from sph, greys them out and makes them unfocusable so they cannot be
	 * edited, and shows the profile links. Both tokenListener and logoutListener call it again
	 * after flipping the flag.
	 */
	private void showOrHideBasedOnVersion(boolean free) {
		btnCancel.setVisibility(View.GONE);
		if (free) {
			btnLogin.setVisibility(View.VISIBLE);
			btnLogout.setVisibility(View.GONE);
			layoutProfile.setVisibility(View.GONE);
			txtForgetPassword.setVisibility(View.VISIBLE);
			btnSubscribe.setText(getString(R.string.setting_upgrade_now_title));
			txtSubscribeNow.setVisibility(View.VISIBLE);
			txtSubscribeMore.setVisibility(View.GONE);
			userIdEdit.setText(userId);
			userIdEdit.setTextColor(getResources().getColor(
					R.color.black));
			passwordEdit.setText("");
			passwordEdit.setTextColor(getResources().getColor(R.color.black));
			userIdEdit.setFocusable(true);
			userIdEdit.setFocusableInTouchMode(true);
			passwordEdit.setFocusable(true);
			passwordEdit.setFocusableInTouchMode(true);
		} else {
			btnLogout.setVisibility(View.VISIBLE);
			btnLogin.setVisibility(View.GONE);
			userIdEdit.setText(sph.getUserID());
			userIdEdit.setTextColor(getResources().getColor(
					R.color.color_text_gray));
			userIdEdit.setFocusable(false);
			userIdEdit.setFocusableInTouchMode(false);
			passwordEdit.setText(sph.getPassword());
			passwordEdit.setTextColor(getResources().getColor(
					R.color.color_text_gray));
			passwordEdit.setFocusable(false);
			passwordEdit.setFocusableInTouchMode(false);
			layoutProfile.setVisibility(View.VISIBLE);
			txtForgetPassword.setVisibility(View.GONE);
			btnSubscribe.setText(getString(R.string.setting_subscribe_more_title));
			txtSubscribeNow.setVisibility(View.GONE);
			txtSubscribeMore.setVisibility(View.VISIBLE);

		}

	}

	private void hideSoftInput() {
		// Uses the decor view's window token so the keyboard is hidden whichever field has focus;
		// the null check skips this if the service is unavailable.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	public void setListener() {

		renewTaskListener = new TaskListener() {

			// Runs when RenewTokenTask finishes. A non-empty error description goes to
			// checkErrorCode; otherwise a non-empty token is stored if it differs from the saved
			// one, and the page in websiteUrl is opened. A null result, an unparsable result or an
			// empty token simply ends with the dialog dismissed.
			public void doOnPostExecute(String result) {

				if (progressDialog != null) {
					// Dismissing also fires the dismiss listener set by the click handler; its
					// cancel(false) on a task that has already completed has no effect.
					progressDialog.dismiss();
				}

				if (result != null) {
					Gson gson = new Gson();
					LoginTokenResult loginTokenResult = gson.fromJson(result,
							new TypeToken<LoginTokenResult>() {
							}.getType());

					if (loginTokenResult != null) {
						if (loginTokenResult.getErrorDescription() != null
								&& loginTokenResult.getErrorDescription()
										.length() > 0) {
							errorCode = loginTokenResult.getErrorCode();
							errorMessage = loginTokenResult
									.getErrorDescription();
							checkErrorCode(errorCode, errorMessage);
						} else {
							if (loginTokenResult.getToken() != null
									&& loginTokenResult.getToken().length() > 0) {
								if (!loginTokenResult
										.getToken()
										.equals(Constant
												.SESSION_TOKEN(AccountSettingFreeActivity.this.ctx))) {
									Constant.saveSessionToken(
											AccountSettingFreeActivity.this.ctx,
											loginTokenResult.getToken());
								}
								// Uses Constant.USER_ID and the just-saved token rather than the
								// userId field. With websiteUrl W, user u1, token t9 and time
								// 12345 the result is
								// W?userId=u1&token=t9&time=12345&installed=android.
								String url = websiteUrl + "?userId="
										+ Constant.USER_ID(ctx) + "&token="
										+ Constant.SESSION_TOKEN(ctx);
								// The current time in milliseconds is appended, so each launch
								// produces a different address.
								url += "&time=" + (new Date()).getTime()
										+ "&installed=android";
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(url);
								intent.setData(content_url);
								// NEW_TASK is added so the browser starts in its own task.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						}
					}
				}
			}
		};

		// Profile, password-change, paid subscribe and transaction links share one pattern: set
		// websiteUrl, show a cancelable progress dialog, then run RenewTokenTask whose result is
		// handled by renewTaskListener.
		txtProfileEdit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				userId = sph.getUserID();
				websiteUrl = "https://www.shipping-portal.example/en/solutions/ssmplus-userprofile.htm";
				progressDialog = ProgressDialog.show(
						AccountSettingFreeActivity.this.getParent(), null,
						"Loading...");

				progressDialog.setCancelable(true);
				// The back key can still cancel the dialog, which dismisses it and cancels
				// renewTask through the listener below, but taps outside cannot.
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							public void onDismiss(DialogInterface dialog) {
								// The renewTask field is read when the dialog is dismissed, so it
								// refers to the task created just below in this same handler.
								renewTask.cancel(false);
								progressDialog.cancel();
							}
						});
				renewTask = new RenewTokenTask(ctx, progressDialog);
				renewTask.SetTaskListener(renewTaskListener);
				renewTask.execute();
			}
		});
		txtPasswordChange.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				userId = sph.getUserID();
				websiteUrl = "https://www.shipping-portal.example/en/solutions/ssmplus-password.htm";
				progressDialog = ProgressDialog.show(
						AccountSettingFreeActivity.this.getParent(), null,
						"Loading...");

				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							public void onDismiss(DialogInterface dialog) {
								renewTask.cancel(false);
								progressDialog.cancel();
							}
						});
				renewTask = new RenewTokenTask(ctx, progressDialog);
				renewTask.SetTaskListener(renewTaskListener);
				renewTask.execute();
			}
		});
		// Opens the password recovery page straight away, with only a time parameter and no user
		// id or token, since no login is needed.
		txtForgetPassword.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				String url = "https://www.shipping-portal.example/en/solutions/ssmplus-forget.htm?time="
						+ (new Date()).getTime();
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			};
		});

		btnSubscribe.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				// In free mode the subscription page opens directly without a token; in paid mode
				// it goes through token renewal so the page receives the user id and token.
				if (Constant.getAppVersion(ctx)) {
					String url = "https://www.shipping-portal.example/en/solutions/ssmplus-subscription.htm?time="
							+ (new Date()).getTime();
					url += "&installed=android";
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
					userId = sph.getUserID();
					websiteUrl = "https://www.shipping-portal.example/en/solutions/ssmplus-subscription.htm";
					progressDialog = ProgressDialog.show(
							AccountSettingFreeActivity.this.getParent(), null,
							"Loading...");

					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {
								public void onDismiss(DialogInterface dialog) {
									renewTask.cancel(false);
									progressDialog.cancel();
								}
							});
					renewTask = new RenewTokenTask(ctx, progressDialog);
					renewTask.SetTaskListener(renewTaskListener);
					renewTask.execute();

				}
			};
		});

		txtSubscribeMore.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				userId = sph.getUserID();
				websiteUrl = "https://www.shipping-portal.example/en/solutions/ssmplus-transaction.htm";
				progressDialog = ProgressDialog.show(
						AccountSettingFreeActivity.this.getParent(), null,
						"Loading...");

				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							public void onDismiss(DialogInterface dialog) {
								renewTask.cancel(false);
								progressDialog.cancel();
							}
						});
				renewTask = new RenewTokenTask(ctx, progressDialog);
				renewTask.SetTaskListener(renewTaskListener);
				renewTask.execute();
			};
		});

		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The keyboard is hidden before the double-click guard, so even an ignored tap
				// closes it.
				hideSoftInput();

				if (CommonUtils.isFastDoubleClick()) {
					return;
				}

				// Empty id is checked first, so when both fields are empty only the user-id dialog
				// appears.
				if (userIdEdit.getText().length() == 0) {
					showDialog(MISUSERID);
				} else if (passwordEdit.getText().length() == 0) {
					showDialog(MISPASSWORD);
				} else {

					progressDialog = ProgressDialog.show(
							AccountSettingFreeActivity.this.getParent(), null,
							"Loading...");

					progressDialog.setCancelable(true);

					progressDialog.setCanceledOnTouchOutside(false);

					progressDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {
								// Cancelling the dialog stops every task the login chain may have
								// reached. tokenTask and checkExpiredTask are null before the
								// first login reaches them, and may otherwise still hold tasks
								// from an earlier attempt.
								public void onDismiss(DialogInterface dialog) {

									loginTask.cancel(false);

									if (tokenTask != null) {
										tokenTask.cancel(false);
									}

									if (checkExpiredTask != null) {
										checkExpiredTask.cancel(false);
									}

									progressDialog.cancel();

								}
							});

					// Stored in fields because tokenListener saves these same values later, after
					// the asynchronous steps.
					userId = userIdEdit.getText().toString();
					password = passwordEdit.getText().toString();

					loginTask = new AutoLoginTask(ctx, userId, password,
							progressDialog);
					loginTask.SetTaskListener(loginListener);
					loginTask.execute();
				}
			}
		});

		btnLogout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				if (CommonUtils.isFastDoubleClick()) {
					return;
				}
				
				// Logout runs only after the user confirms; the negative button just closes the
				// dialog.
				AlertDialog confirmDialog = new AlertDialog.Builder(
						AccountSettingFreeActivity.this.getParent())
						.setMessage(R.string.setting_logout_confirm)
						.setPositiveButton(R.string.common_phrase_ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										callLogout();
									}
								})
						.setNegativeButton(R.string.common_phrase_cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create();
				confirmDialog.show();
			}
		});

		this.loginListener = new LoginTaskListener() {

			// First step of the login chain. An empty status means a valid login and a status
			// equal to the login-expiry string means an expired one; both go on to
			// GenerateTokenTask with the same progress dialog still showing. Any other status
			// shows SERVER_ERROR when the result carries a description.
			public void doOnPostExecute(LoginResult loginResult) {
				Log.i("AccountSettingFreeActivity", "in login listener, result:"
						+ loginResult);
				if (loginResult == null) {
					progressDialog.dismiss();
				} else {
					String status = loginResult.getLoginStatus();
					Log.i("AccountSettingFreeActivity",
							"in login listener, status:" + status);
					if (status.equals("")
							|| status
									.equals(getString(R.string.status_login_expiry))) {
						if (status.equals("")) {
							Constant.setExpired(ctx, false);
						} else if (status
								.equals(getString(R.string.status_login_expiry))) {
							loginExpiredMessage = loginResult
									.getErrorDescription();
							// The expired flag set here is read later by tokenListener to choose
							// between the expiry dialog and the reminder check.
							Constant.setExpired(ctx, true);
						}
						authCode = loginResult.getAuthCode();
						tokenTask = new GenerateTokenTask(ctx, userId,
								authCode, progressDialog);
						tokenTask.SetTaskListener(tokenListener);
						tokenTask.execute();
					} else {

						if (loginResult.getErrorDescription() != null
								&& !loginResult.getErrorDescription().equals(
										"")) {
							Log.i("AccountSettingFreeActivity",
									"in login listener errorDescription:"
											+ loginResult.getErrorDescription());
							errorMessage = loginResult.getErrorDescription();
							progressDialog.dismiss();
							showDialog(SERVER_ERROR);
						}
					}
				}
			}
		};

		tokenListener = new TaskListener() {

			// Second step of the login chain. A null result or an error ends the chain with the
			// dialog dismissed. On success it persists the credentials, switches to paid mode,
			// rebuilds the layout and moves on.
			public void doOnPostExecute(String result) {
				// the raw result carries the session token, so only its presence is logged
				Log.i("AccountSettingFreeActivity", "in token listener, has result:"
						+ (result != null));
				if (result != null) {
					Gson gson = new Gson();
					LoginTokenResult generateTokenResult = gson.fromJson(
							result, new TypeToken<LoginTokenResult>() {
							}.getType());

					if (generateTokenResult != null) {

						String errorCode = generateTokenResult.getErrorCode();
						String errorDescription = generateTokenResult
								.getErrorDescription();
						Log.i("AccountSettingFreeActivity",
								"in token listener, errorCode:" + errorCode);
						Log.i("AccountSettingFreeActivity",
								"in token listener, errorDescription:"
										+ errorDescription);
						if (errorDescription != null
								&& errorDescription.length() > 0) {

							progressDialog.dismiss();

							errorMessage = errorDescription;
							checkErrorCode(errorCode, errorMessage);
						} else {

							token = generateTokenResult.getToken();
							sph.setUserID(userId);
							// The password is stored only when the save-password preference is on;
							// otherwise null is written.
							sph.setPassword(sph.getSavePassword() ? password : null);
							sph.setAuthCode(authCode);
							Constant.saveSessionToken(
									AccountSettingFreeActivity.this, token);
							// Setting the flag to false marks the app as paid, so the
							// showOrHideBasedOnVersion call that follows switches to the read-only
							// layout.
							Constant.setAppVersion(
									AccountSettingFreeActivity.this, false);

							showOrHideBasedOnVersion(Constant
									.getAppVersion(ctx));

							// Both DAO calls run after the user id has been stored, and pass an
							// empty string together with the logged-in user's id.
							RecentSailingScheduleDao dao = new RecentSailingScheduleDao(
									AccountSettingFreeActivity.this);
							dao.asyncRecentFromFreeForPaid("",
									Constant.USER_ID(ctx));

							FavoriteSailingScheduleDao faDao = new FavoriteSailingScheduleDao(
									AccountSettingFreeActivity.this);
							faDao.asyncFavoriteFromFreeForPaid("",
									Constant.USER_ID(ctx));
							Log.i("AccountSettingFreeActivity",
									"before check expired reminder in token listener");
							Log.i("AccountSettingFreeActivity",
									"in token listener"
											+ Constant
													.IS_EXPIRE_PERIOD(ctx));
							// An expired login ends here with the expiry dialog. Otherwise the
							// progress dialog stays open until checkExpiredListener dismisses it.
							if (Constant.isExpired(ctx)) {
								progressDialog.dismiss();
								showDialog(ID_DIALOG_LOGIN_EXPIRED);
							} else {
								checkExpiredReminder();
							}

						}
					}
				} else {
					progressDialog.dismiss();
				}
			}
		};

		// Dismisses first, then acts only on a parsed result with no error description and a
		// result string of "true"; any other value leaves the current state unchanged.
		logoutListener = new TaskListener() {
			public void doOnPostExecute(String result) {

				progressDialog.dismiss();

				if (result != null) {
					Gson gson = new Gson();
					LogoutResult logoutResult = gson.fromJson(result,
							new TypeToken<LogoutResult>() {
							}.getType());

					if (logoutResult != null) {

						if (logoutResult.getErrorDescription() != null
								&& !logoutResult.getErrorDescription().equals(
										"")) {

							errorMessage = logoutResult.getErrorDescription();
							showDialog(SERVER_ERROR);
						} else {
							if (logoutResult.getResult().equals("true")) {

								// The user's recent and favourite rows are deleted before sph's
								// user id is cleared below.
								RecentSailingScheduleDao dao = new RecentSailingScheduleDao(
										AccountSettingFreeActivity.this);
								dao.deleteAllByUser(Constant.USER_ID(ctx));

								FavoriteSailingScheduleDao faDao = new FavoriteSailingScheduleDao(
										AccountSettingFreeActivity.this);
								faDao.deleteAllByUser(Constant.USER_ID(ctx));

								sph.setSessionToken(null);
								sph.setUserID(null);
								sph.setPassword(null);
								sph.setAuthCode(null);

								// Returns to free mode and marks the login as expired before the
								// layout is rebuilt.
								Constant.setAppVersion(ctx, true);
								Constant.setExpired(ctx, true);
								Constant.clearLoginedPortSetting(ctx);
								showOrHideBasedOnVersion(Constant
										.getAppVersion(ctx));
								Intent intent = new Intent();
								// Without a saved free port setting code the app opens the free
								// port search and closes this screen; otherwise it broadcasts
								// FREETRY and stays.
								if (sph.getFreePortSettingCode() == null
										|| sph.getFreePortSettingCode().equals("")) {

									intent.setClass(
											AccountSettingFreeActivity.this,
											Free_Port_Search_Activity.class);
									startActivity(intent);
									AccountSettingFreeActivity.this.finish();
								} else {
									Intent freeIntent = new Intent(
											"com.calrerix.ssmplus.FREETRY");
									LocalBroadcastManager.getInstance(
											AccountSettingFreeActivity.this)
											.sendBroadcast(freeIntent);
								}

							}
						}
					}
				}
			}
		};

		checkExpiredListener = new TaskListener() {
			// Last step of the login chain. Errors go to checkErrorCode. An alert flag of "YES",
			// matched in any case (so "yes" passes after toUpperCase), shows the reminder dialog,
			// whose OK sends the LOGIN broadcast. Any other value sends LOGIN immediately, so a
			// successful check always ends with that broadcast.
			public void doOnPostExecute(String result) {

				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Log.i("AccountSettingFreeActivity",
						"checkExpiredListener: result" + result);
				if (result != null) {
					Gson gson = new Gson();
					ExpiredReminderResult reminderResult = gson.fromJson(
							result, new TypeToken<ExpiredReminderResult>() {
							}.getType());

					if (reminderResult != null) {

						String errorCode = reminderResult.getErrorCode();
						String errorDescription = reminderResult
								.getErrorDescription();
						Log.i("AccountSettingFreeActivity",
								"checkExpiredListener: errorCode" + errorCode);
						Log.i("AccountSettingFreeActivity",
								"checkExpiredListener: errorDescription"
										+ errorDescription);
						if (errorDescription != null
								&& errorDescription.length() > 0) {

							errorMessage = errorDescription;
							checkErrorCode(errorCode, errorMessage);

						} else {
							if (reminderResult.getIsAlertReminder() != null
									&& reminderResult.getIsAlertReminder()
											.toUpperCase().equals("YES")) {
								expiredMessage = reminderResult
										.getReminderContent();
								showDialog(ID_DIALOG_EXPIRED_REMINDER);
							} else {
								Intent intent = new Intent(
										"com.calrerix.ssmplus.LOGIN");
								LocalBroadcastManager.getInstance(
										AccountSettingFreeActivity.this)
										.sendBroadcast(intent);

								Log.i("AccountSettingFreeActivity",
										String.valueOf(Constant
												.getAppVersion(ctx)));
								Log.i("AccountSettingFreeActivity", Constant
										.IS_EXPIRE_PERIOD(ctx));
								Log.i("AccountSettingFreeActivity",
										Constant.USER_ID(ctx));

							}
						}
					}
				}
			}
		};

	}

	/**
	 * The dismiss listener cancels logoutTask, which is assigned below before any dismissal can
	 * happen on the UI thread. The id is read from the field, which the paid layout filled from
	 * sph, and the auth code from sph.
	 */
	private void callLogout() {
		progressDialog = ProgressDialog.show(
				AccountSettingFreeActivity.this.getParent(), null, "Loading...");

		progressDialog.setCancelable(true);

		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						logoutTask.cancel(false);
						progressDialog.cancel();
					}
				});

		userId = userIdEdit.getText().toString();
		authCode = sph.getAuthCode();
		logoutTask = new LogoutTask(ctx, userId, authCode, progressDialog);
		logoutTask.SetTaskListener(logoutListener);
		logoutTask.execute();
	}

	private void checkExpiredReminder() {
		// Runs only in paid mode. It reuses the progress dialog already on screen so one spinner
		// covers the whole login chain.
		if (!Constant.getAppVersion(ctx)) {
			checkExpiredTask = new CheckExpiredReminderTask(ctx, progressDialog);
			checkExpiredTask.SetTaskListener(checkExpiredListener);
			checkExpiredTask.execute();
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		if (id == SERVER_ERROR) {
			((AlertDialog) dialog).setMessage(errorMessage);
		} else if (id == ID_DIALOG_EXPIRED_REMINDER) {
			((AlertDialog) dialog).setMessage(expiredMessage);
		} else if (id == ID_DIALOG_LOGIN_EXPIRED) {
			((AlertDialog) dialog).setMessage(loginExpiredMessage);
		} 
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case MISUSERID:

			// Dialogs are built on the context returned by getParent(), so they appear in the
			// hosting activity's window.
			dialog = new AlertDialog.Builder(
					AccountSettingFreeActivity.this.getParent())
					.setTitle(inputalerttitle)
					.setMessage("User ID is required.")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(textOK,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;
		case MISPASSWORD:
			// The OK buttons of both input dialogs do nothing beyond closing, leaving the user on
			// the form.
			dialog = new AlertDialog.Builder(
					AccountSettingFreeActivity.this.getParent())
					.setTitle(inputalerttitle)
					.setMessage("Password is required.")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(textOK,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									
								}
							}).create();
			break;
		case ID_DIALOG_TOKEN:
			dialog = createTokenAlertDialog();
			break;
		case ID_DIALOG_AUTHCODE_EXPIRED:
			dialog = createAuthTokenExpiredDialog();
			break;
		case ID_DIALOG_EXPIRED_REMINDER:
			// The message given here is used only on first creation; later shows take it from
			// onPrepareDialog.
			dialog = new AlertDialog.Builder(
					AccountSettingFreeActivity.this.getParent())
					.setMessage(expiredMessage)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(textOK,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent intent = new Intent(
											"com.calrerix.ssmplus.LOGIN");
									LocalBroadcastManager.getInstance(
											AccountSettingFreeActivity.this)
											.sendBroadcast(intent);

								}
							}).create();
			break;
		case SERVER_ERROR:

			AlertDialog.Builder builder = new AlertDialog.Builder(
					AccountSettingFreeActivity.this.getParent())
					.setTitle(loginfailalerttitle)
					.setMessage(errorMessage)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(textOK,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							});

			dialog = builder.create();
			break;
		case ID_DIALOG_LOGIN_EXPIRED:
			// On OK, a user with a saved free port setting code gets a FREETRY broadcast and the
			// main activity, reached two parents up, switches to tab 0. Without a code, the free
			// port search opens and this screen closes.
			dialog = new AlertDialog.Builder(
					AccountSettingFreeActivity.this.getParent())
					.setMessage(loginExpiredMessage)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(textOK,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									if (sph.getFreePortSettingCode() != null
											&& sph.getFreePortSettingCode()
													.length() > 0) {
										Intent freeIntent = new Intent(
												"com.calrerix.ssmplus.FREETRY");
										LocalBroadcastManager.getInstance(
												AccountSettingFreeActivity.this)
												.sendBroadcast(freeIntent);

										Intent intent = new Intent();
										intent.setClass(
												AccountSettingFreeActivity.this,
												Schedule_Search_Activity.class);
										((SSMPLUS_Main_Activity) getParent()
												.getParent())
												.SwitchActivity(0);
									} else {
										Intent i = new Intent();
										i.setClass(
												AccountSettingFreeActivity.this,
												PortSearchForFreeActivity.class);
										startActivity(i);
										AccountSettingFreeActivity.this
												.finish();
									}
								}
							}).create();
			break;
		case ID_DIALOG_SUBSCRIBE_INVALID:
			dialog = createSubscribeInvalidDialog();
			break;
		}
		// An id with no matching case returns null.
		return dialog;
	}
}
