/*
 * Fetches a validation token for a user id and password off the main thread and passes the result
 * string to a TaskListener. The network is checked first; with no network the task cancels itself
 * and the listener gets null. SetTaskListener must be called before execute, because both
 * callbacks use the listener without a null check.
 */
package com.calrerix.ssmplus.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.utils.NetworkHelper;

public class ValidationTokenTask extends AsyncTask<Void, Void, String> {
	String userId;
	String password;
	Context mContext;

	Boolean networkAvailable = true;
	private TaskListener taskListener;

	public ValidationTokenTask(Context ctx, String userId, String password) {
		this.mContext = ctx;
		this.userId = userId;
		this.password = password;
	}

	@Override
	protected void onPreExecute() {
		networkAvailable = NetworkHelper.isNetworkAvailable(mContext);
		if (!networkAvailable) {
			cancel(true);
		}
	}

	@Override
	protected String doInBackground(Void... arg0) {
		return DataService.getValidationToken(mContext, userId, password);
	}

	@Override
	public void onPostExecute(String result) {
		this.taskListener.doOnPostExecute(result);
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		// Only a cancel made in onPreExecute reports null; a cancel from anywhere else never
		// reaches the listener.
		if (!networkAvailable) {
			this.taskListener.doOnPostExecute(null);
		}
	}

	public void SetTaskListener(TaskListener listener) {
		this.taskListener = listener;
	}
}
