/*
 * Runs a sailing schedule search off the UI thread using caller-supplied name/value criteria. It
 * times the service call and records the elapsed seconds on the shared transaction object. The
 * result, possibly null, goes to the listener set through SetTaskListener, which must be set
 * before the task completes. When onPreExecute finds no network it cancels the task, and
 * onCancelled then dismisses the progress dialog passed in by the caller.
 */
package com.calrerix.ssmplus.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.calrerix.ssmplus.beans.SailingScheduleList;
import com.calrerix.ssmplus.beans.ScheduleSearchTranscation;
import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.utils.NetworkHelper;

import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

public class SailingScheduleSearchTask extends AsyncTask<Void, Integer, SailingScheduleList> {
	private Context mContext;
	private List<NameValuePair> mSearchCriteria;

	private SailingScheduleTaskListener mTaskListener;
	/**
	 * Supplied by the caller; this class dismisses it only in onCancelled.
	 */
	ProgressDialog progressDialog;
	private Boolean networkAvailable = true;
	ScheduleSearchTranscation mTranscation;

	public SailingScheduleSearchTask(Context context, List<NameValuePair> searchCriteria, ScheduleSearchTranscation transcation, ProgressDialog progressDialog) {
		mContext = context;
		mSearchCriteria = searchCriteria;
		mTranscation = transcation;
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
	protected SailingScheduleList doInBackground(Void... arg0) {
		SailingScheduleList sailingList = null;
		
		try {
			Date dTransactionStart = new Date(System.currentTimeMillis());
			sailingList = DataService.getSailingSchedule(mContext, mSearchCriteria);
			Date dTransactionEnd = new Date(System.currentTimeMillis());
			// Elapsed milliseconds become seconds with six decimals; for example, 1234 ms gives
			// "1.234000".
			Long iTransactionTime = dTransactionEnd.getTime() - dTransactionStart.getTime();
			Double d = iTransactionTime / 1000.0;
			// Runs only when the search returns without throwing, so a failed search leaves the
			// transaction time untouched.
			mTranscation.setTransactionTime(String.format("%.6f", d));
		}
		catch (Exception ex) {
			
		}

		return sailingList;
	}

	@Override
	protected void onPostExecute(SailingScheduleList list) {
		// Receives null when the search threw; the listener is used without a null check, so
		// SetTaskListener must run before execute.
		mTaskListener.doOnPostExecute(list);
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		if (progressDialog != null)
			progressDialog.dismiss();
	}
	
	/**
	 * Returns the same transaction object given to the constructor, including any time set by
	 * doInBackground.
	 */
	public ScheduleSearchTranscation getTransaction() {
		
		return mTranscation;   		
	}

	public void SetTaskListener(SailingScheduleTaskListener listener) {
		mTaskListener = listener;
	}
}
