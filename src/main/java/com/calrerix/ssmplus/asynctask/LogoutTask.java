/*
 * Runs a logout request off the UI thread. onPreExecute checks connectivity, then doInBackground
 * asks DataService for the logout message for the given user id and auth code. onPostExecute hands
 * that string to the listener set through SetTaskListener. The caller's progress dialog is
 * dismissed here only when the task is cancelled.
 */
package com.calrerix.ssmplus.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.utils.NetworkHelper;

public class LogoutTask extends AsyncTask<Void, Void, String> {
	private TaskListener logoutTaskListener;
	Boolean networkAvailable = true;
	Context mContext;
	ProgressDialog progressDialog;
	private String userId;
	private String authCode;

	public LogoutTask(Context ctx, String userId, String authCode, ProgressDialog progressDialog) {
		mContext = ctx;
		this.userId = userId;
		this.authCode = authCode;
		this.progressDialog = progressDialog;
	}

	@Override
	protected void onPreExecute() {
		networkAvailable = NetworkHelper.isNetworkAvailable(mContext);
		// Cancelling here means onCancelled runs instead of onPostExecute, so the listener is not
		// called when offline.
		if (!networkAvailable) {
			cancel(true);
		}
	}

	@Override
	protected String doInBackground(Void... arg0) {
		return DataService.getLogoutMessage(mContext, userId,
				authCode);
	}

	@Override
	public void onPostExecute(String result) {
		logoutTaskListener.doOnPostExecute(result);
	}

	/**
	 * Must be called before the task finishes, because onPostExecute calls the listener without a
	 * null check.
	 */
	public void SetTaskListener(TaskListener listener) {
		logoutTaskListener = listener;
	}
	
	@Override
	public void onCancelled() {
		super.onCancelled();
		if (progressDialog != null)
			progressDialog.dismiss();
	}

}
