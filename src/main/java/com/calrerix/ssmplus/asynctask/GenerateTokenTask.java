/*
 * Requests a token from DataService in the background, using the user ID and auth code given to
 * the constructor, and passes the returned string to the listener set through SetTaskListener. An
 * offline check runs first and cancels the task, and the cancellation then dismisses the supplied
 * progress dialog.
 */
package com.calrerix.ssmplus.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.utils.NetworkHelper;

public class GenerateTokenTask extends AsyncTask<Void, Void, String> {
	String userId;
	String authCode;
	ProgressDialog progressDialog;
	Context mContext;

	Boolean networkAvailable = true;
	private TaskListener taskListener;

	public GenerateTokenTask(Context ctx, String userId, String authCode,
			ProgressDialog progressDialog) {
		this.mContext = ctx;
		this.userId = userId;
		this.authCode = authCode;
		this.progressDialog = progressDialog;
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

		return DataService.generateToken(mContext, userId, authCode);
	}

	@Override
	public void onPostExecute(String result) {
		// The listener must be set before execute, since it is called here without a null check.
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
