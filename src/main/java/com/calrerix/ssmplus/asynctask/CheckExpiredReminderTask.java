/*
 * Fetches an expiry-reminder string from DataService in the background and passes it unchanged to
 * a TaskListener. Like the login task, it cancels itself when offline, and on cancellation it
 * dismisses the caller's progress dialog. When that happens the listener is not called.
 */
package com.calrerix.ssmplus.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.utils.NetworkHelper;

public class CheckExpiredReminderTask extends
		AsyncTask<Void, Void, String> {

	Boolean networkAvailable = true;
	Context mContext;
	private TaskListener taskListener;
	ProgressDialog progressDialog;
	public CheckExpiredReminderTask(Context ctx,
			ProgressDialog progressDialog) {
		this.mContext = ctx;
		this.progressDialog = progressDialog;
	}

	@Override
	protected void onPreExecute() {
		networkAvailable = NetworkHelper
				.isNetworkAvailable(mContext);
		if (!networkAvailable) {
			cancel(true);
		}
	}

	@Override
	protected String doInBackground(
			Void... arg0) {

		String result = DataService
				.checkExpireReminder(mContext);

		return result;
	}

	@Override
	public void onPostExecute(String result) {
		// The listener must be set through SetTaskListener before the task completes.
		this.taskListener.doOnPostExecute(result);
	}

	public void SetTaskListener(TaskListener listener) {
		this.taskListener = listener;
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
