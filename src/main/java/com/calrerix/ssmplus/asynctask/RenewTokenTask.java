/*
 * Renews the session in the background by passing the stored user id, auth code and session token
 * from Constant to DataService.renewToken, then hands the returned string to the listener. The
 * task cancels itself when offline, and the caller's progress dialog is dismissed here only on
 * cancellation.
 */
package com.calrerix.ssmplus.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.utils.NetworkHelper;

public class RenewTokenTask extends AsyncTask<Void, Void, String> {
	private TaskListener mTaskListener;
	private Boolean networkAvailable = true;
	private Context mContext;
	ProgressDialog progressDialog;

	public RenewTokenTask(Context ctx, ProgressDialog progressDialog) {
		mContext = ctx;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onPreExecute() {
		networkAvailable = NetworkHelper.isNetworkAvailable(mContext);
		if (!networkAvailable) {
			cancel(true);
		}
	}

	@Override
	protected String doInBackground(Void... arg0) {
		return DataService.renewToken(mContext, Constant.USER_ID(mContext), Constant.AUTH_CODE(mContext), Constant.SESSION_TOKEN(mContext));
	}

	@Override
	protected void onPostExecute(String result) {
		// Called without a null check, so SetTaskListener must run before the task finishes.
		mTaskListener.doOnPostExecute(result);
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	public void SetTaskListener(TaskListener listener) {
		mTaskListener = listener;
	}
}
