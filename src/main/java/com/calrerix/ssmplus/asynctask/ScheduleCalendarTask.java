/*
 * Runs a calendar schedule search off the UI thread. The name-value criteria given to the
 * constructor go to DataService.getCalendarResult, and the resulting CalendarResult goes to the
 * ScheduleCalendarTaskListener. When offline the task cancels itself in onPreExecute, so
 * onCancelled dismisses the caller's progress dialog and the listener is not called.
 */
package com.calrerix.ssmplus.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.calrerix.ssmplus.beans.CalendarResult;
import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.utils.NetworkHelper;

import java.util.List;

import org.apache.http.NameValuePair;

public class ScheduleCalendarTask extends AsyncTask<Void, Integer, CalendarResult> {
	private Context mContext;
	private List<NameValuePair> mSearchCriteria;

	private ScheduleCalendarTaskListener mTaskListener;
	ProgressDialog progressDialog;
	private Boolean networkAvailable = true;

	public ScheduleCalendarTask(Context context, List<NameValuePair> searchCriteria, ProgressDialog progressDialog) {
		mContext = context;
		mSearchCriteria = searchCriteria;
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
	protected CalendarResult doInBackground(Void... arg0) {
		CalendarResult result = null;

		// Any exception from the service leaves result null, so the listener must handle a null
		// CalendarResult.
		try {
			result = DataService.getCalendarResult(mContext, mSearchCriteria);
		} catch (Exception ex) {
			
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(CalendarResult result) {
		// No null check, so SetTaskListener must be called before the task completes.
		mTaskListener.doOnPostExecute(result);
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	public void SetTaskListener(ScheduleCalendarTaskListener listener) {
		mTaskListener = listener;
	}
}
