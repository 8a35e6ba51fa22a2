/*
 * Logs in with a user id and password off the UI thread and hands the LoginResult to a
 * LoginTaskListener on the UI thread. onPreExecute cancels the task when no network is available.
 * On cancellation the progress dialog passed in is dismissed; this class never shows or closes it
 * otherwise. SetTaskListener must be called before the task finishes, because onPostExecute calls
 * the listener directly.
 */
package com.calrerix.ssmplus.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.calrerix.ssmplus.beans.LoginResult;
import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.utils.NetworkHelper;

public class AutoLoginTask extends AsyncTask<Void, Integer, LoginResult> {
	String userId;
	String password;
	ProgressDialog progressDialog;
	Context mContext;

	Boolean networkAvailable = true;
	private LoginTaskListener loginTaskListener;

	public AutoLoginTask(Context ctx, String userId, String password,
			ProgressDialog progressDialog) {
		this.mContext = ctx;
		this.userId = userId;
		this.password = password;
		this.progressDialog = progressDialog;
	}

	@Override
	protected void onPreExecute() {
		// Cancelling here means AsyncTask calls onCancelled instead of onPostExecute, so the
		// listener hears nothing when offline.
		networkAvailable = NetworkHelper.isNetworkAvailable(mContext);
		if (!networkAvailable) {
			cancel(true);
		}
	}

	@Override
	protected LoginResult doInBackground(Void... param) {
		LoginResult loginResult = null;
		// Any exception from the login call is swallowed, leaving the result null, so the listener
		// receives null on failure.
		try {
			loginResult = DataService.getLoginMessage(mContext, userId,
					password);
		} catch (Exception e) {
		}
		return loginResult;
	}

	@Override
	public void onPostExecute(LoginResult result) {
		loginTaskListener.doOnPostExecute(result);
	}

	public void SetTaskListener(LoginTaskListener listener) {
		this.loginTaskListener = listener;
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
