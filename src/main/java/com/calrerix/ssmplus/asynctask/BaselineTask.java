/*
 * Fetches the deviation type list on a background thread through DataService and hands the raw
 * string to the TaskListener. Network availability is checked first. When the device is offline
 * the task cancels itself, and the supplied progress dialog is dismissed only on that cancellation
 * path.
 */
package com.calrerix.ssmplus.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.utils.NetworkHelper;

public class BaselineTask extends AsyncTask<Void, Void, String> {
	private Context mContext;
	private Boolean networkAvailable = true;
	private TaskListener baselineTaskListener;
	ProgressDialog progressDialog;
	public BaselineTask(Context context,ProgressDialog progressDialog) {
		this.mContext = context;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onPreExecute() {
		networkAvailable = NetworkHelper
				.isNetworkAvailable(mContext);

		if (!networkAvailable) {
			cancel(true);
		}
	}

	@Override
	protected String doInBackground(Void... arg0) {
		return DataService.getDeviationTypeList(mContext);
	}

	@Override
	protected void onPostExecute(String result) {
		if (baselineTaskListener != null) {
			baselineTaskListener.doOnPostExecute(result);
		}
	}


	
	@Override
	public void onCancelled() {
		super.onCancelled();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void setBaselineTaskListener(TaskListener listener) {
		this.baselineTaskListener = listener;
	}
}
