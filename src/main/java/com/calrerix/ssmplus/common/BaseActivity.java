/*
 * Adds three behaviours to AbstractActivity for screens hosted in a BaseGroup. From onCreate to
 * onDestroy it listens for the local BG broadcast and calls changeBackGround, which is empty here.
 * Back, whether by key or by onBackPressed, goes to the group's back when the parent is a
 * BaseGroup. checkErrorCode records the message and calls showDialog with an id. The create
 * methods build dialogs on the parent's context, and the session and login dialogs route the user
 * by whether a free port setting code is saved.
 */
package com.calrerix.ssmplus.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.calrerix.ssmplus.AbstractActivity;
import com.calrerix.ssmplus.Free_Port_Search_Activity;
import com.calrerix.ssmplus.Login_Activity;
import com.calrerix.ssmplus.PortSearchForFreeActivity;
import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.sqllite.FavoriteSailingScheduleDao;
import com.calrerix.ssmplus.sqllite.RecentSailingScheduleDao;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;

import java.util.Date;

/**
 * The screens shown inside a tab: back goes back in the tab's group, a server error code
 * becomes its dialog, and the background follows the orientation.
 */
public class BaseActivity extends AbstractActivity {
	/**
	 * Ids that checkErrorCode passes to showDialog; the subscribe dialog has no id here.
	 */
	private static final int ID_DIALOG_SERVICE_UNAVAILABLE = 10;
	private static final int ID_DIALOG_TOKEN = 11;
	private static final int ID_DIALOG_AUTHCODE_EXPIRED = 15;
	private static final int ID_DIALOG_SUBSCRIBE_INVALID = 16;

	/**
	 * Set by checkErrorCode before showDialog, so the service-unavailable, auth-expired and
	 * subscribe-invalid dialogs can use it as their message text.
	 */
	private String errorMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocalBroadcastManager.getInstance(this).registerReceiver(backgroundReceiver,
				new IntentFilter("com.calrerix.ssmplus.BG"));
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(backgroundReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver backgroundReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			changeBackGround();
		}
	};

	/**
	 * Empty by default; a subclass overrides it to restyle itself whenever the BG broadcast
	 * arrives.
	 */
	@Override
	public void changeBackGround() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the system does not also finish this activity.
		// Outside a BaseGroup, back keeps its normal handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && getParent() instanceof BaseGroup) {
			((BaseGroup) getParent()).back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Covers direct calls to onBackPressed, which do not pass through onKeyDown.
		if (getParent() instanceof BaseGroup) {
			((BaseGroup) getParent()).back();
		} else {
			super.onBackPressed();
		}
	}

	public void checkErrorCode(String errorCode, String errorMessage) {
		this.errorMessage = errorMessage;
		// A non-null code is matched against three string resources, and any other code shows no
		// dialog. Only a null code lets the message decide: the session-expired title opens the
		// token dialog, any other non-empty message opens the service-unavailable dialog, and a
		// null or empty message shows nothing.
		if (errorCode != null) {
			if (errorCode.equals(getString(R.string.ERR_LOGIN_INVALID))) {
				showDialog(ID_DIALOG_AUTHCODE_EXPIRED);
			} else if (errorCode.equals(getString(R.string.ERR_SUBSCRIPTION_INVALID))) {
				// The subscription is marked expired as soon as the code arrives, before the user
				// answers; the dialog's OK sets it again.
				Constant.setExpired(this, true);
				showDialog(ID_DIALOG_SUBSCRIBE_INVALID);
			} else if (errorCode.equals(getString(R.string.ERR_SERVER_UNAVAILABLE))) {
				showDialog(ID_DIALOG_SERVICE_UNAVAILABLE);
			}
		} else if (errorMessage != null && errorMessage.length() > 0) {
			if (errorMessage.equals(getString(R.string.session_expired_title))) {
				showDialog(ID_DIALOG_TOKEN);
			} else {
				showDialog(ID_DIALOG_SERVICE_UNAVAILABLE);
			}
		}
	}

	/**
	 * A hosted screen builds its dialogs on its parent activity; a standalone one uses itself.
	 */
	private Context dialogContext() {
		return getParent() != null ? getParent() : this;
	}

	/**
	 * A saved, non-empty free port setting code leads to Login_Activity, and a null or empty one
	 * to Free_Port_Search_Activity. This activity finishes either way.
	 */
	public void reLogin() {
		SharedPreferenceHelper sph = new SharedPreferenceHelper(this);
		Intent intent = new Intent();
		if (sph.getFreePortSettingCode() != null && sph.getFreePortSettingCode().length() > 0) {
			intent.setClass(this, Login_Activity.class);
		} else {
			intent.setClass(this, Free_Port_Search_Activity.class);
		}
		startActivity(intent);
		finish();
	}

	public Dialog createServiceUnavailable() {
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext())
				.setMessage(errorMessage).setPositiveButton(R.string.common_phrase_ok,
						new DialogInterface.OnClickListener() {
							// OK only closes the dialog.
							public void onClick(DialogInterface dialogInterface, int which) {
							}
						});
		return builder.create();
	}

	/**
	 * Uses the fixed session_expired text rather than errorMessage; OK runs reLogin.
	 */
	public Dialog createTokenAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext())
				.setMessage(R.string.session_expired).setPositiveButton(R.string.common_phrase_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int which) {
								reLogin();
							}
						});
		return builder.create();
	}

	public Dialog createAuthTokenExpiredDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext())
				.setMessage(errorMessage).setNegativeButton(R.string.common_phrase_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int which) {
								SharedPreferenceHelper sph = new SharedPreferenceHelper(BaseActivity.this);
								Intent intent = new Intent();
								if (sph.getFreePortSettingCode() != null
										&& sph.getFreePortSettingCode().length() > 0) {
									intent.setClass(BaseActivity.this, Login_Activity.class);
								} else {
									intent.setClass(BaseActivity.this, Free_Port_Search_Activity.class);
								}
								startActivity(intent);
								finish();
							}
						});
		// Not cancelable, so back cannot dismiss it. The button repeats reLogin's choice of screen
		// inline.
		builder.setCancelable(false);
		return builder.create();
	}

	public Dialog createSubscribeInvalidDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext())
				.setMessage(errorMessage).setNegativeButton(R.string.common_phrase_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int which) {
								// Marks the subscription expired and deletes this user's recent
								// and favorite schedules when getAppVersion is false. It then
								// broadcasts FREETRY, which TabFavoritesGroup answers by
								// restarting its tab.
								Constant.setExpired(BaseActivity.this, true);
								if (!Constant.getAppVersion(BaseActivity.this)) {
									new RecentSailingScheduleDao(BaseActivity.this)
											.deleteAllByUser(Constant.USER_ID(BaseActivity.this));
									new FavoriteSailingScheduleDao(BaseActivity.this)
											.deleteAllByUser(Constant.USER_ID(BaseActivity.this));
								}

								Intent freeIntent = new Intent("com.calrerix.ssmplus.FREETRY");
								LocalBroadcastManager.getInstance(BaseActivity.this).sendBroadcast(freeIntent);

								SharedPreferenceHelper sph = new SharedPreferenceHelper(BaseActivity.this);
								// The user moves to PortSearchForFreeActivity only when no free
								// port setting code is saved; otherwise this screen stays open.
								if (sph.getFreePortSettingCode() == null
										|| sph.getFreePortSettingCode().length() == 0) {
									Intent intent = new Intent();
									intent.setClass(BaseActivity.this, PortSearchForFreeActivity.class);
									startActivity(intent);
									finish();
								}
							}
						});
		builder.setCancelable(false);
		return builder.create();
	}

	/**
	 * Offers the subscription to a free user: OK opens the subscription page.
	 */
	public Dialog createSubscribeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext())
				.setMessage(R.string.dialog_subscribe)
				.setPositiveButton(R.string.common_phrase_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int which) {
						// The current time in milliseconds goes into the query, so each tap builds
						// a different URL.
						String url = "https://www.shipping-portal.example/en/solutions/ssmplus-subscription.htm?time="
								+ (new Date()).getTime() + "&installed=android";
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}).setNegativeButton(R.string.common_phrase_cancel, null);
		return builder.create();
	}
}
