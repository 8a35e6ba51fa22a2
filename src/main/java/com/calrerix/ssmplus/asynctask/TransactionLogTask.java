/*
 * Sends a transaction log for a schedule search to the data service off the UI thread, built from
 * the given criteria and transaction. onPreExecute cancels the task when no network is available,
 * so no log is sent offline.
 */
package com.calrerix.ssmplus.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calrerix.ssmplus.beans.ScheduleSearchCriteria;
import com.calrerix.ssmplus.beans.ScheduleSearchTranscation;
import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.utils.NetworkHelper;

public class TransactionLogTask extends AsyncTask<Void, Integer, String> {
	Context mContext;
	ScheduleSearchTranscation mTranscation;
	ScheduleSearchCriteria mCriteriaCarrier;
	/**
	 * Defaults to true until onPreExecute checks connectivity.
	 */
	Boolean networkAvailable = true;

	public TransactionLogTask(Context context, ScheduleSearchCriteria criteriaCarrier, ScheduleSearchTranscation transcation) {
		mContext = context;
		mCriteriaCarrier = criteriaCarrier;
		mTranscation = transcation;
	}

	@Override
	protected void onPostExecute(String result) {
		if (!networkAvailable || result.contains("{\"result\":\"false\"}")) {
			result.contains("{\"result\":\"true\"}");
		}
	}

	@Override
	public void onPreExecute() {
		networkAvailable = NetworkHelper.isNetworkAvailable(mContext);
		if (!networkAvailable) {
			cancel(true);
		}
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = "";
		try {
			result = DataService.sendTranscationLog(mContext, mTranscation, mCriteriaCarrier);
		} catch (Exception e) {
			// String.valueOf turns a null exception message into "null" so the log call still
			// works; the task then returns the empty string.
			Log.v("SSMPlus", String.valueOf(e.getMessage())) ;
		}

		return result;
	}
}
