/*
 * Performs an HTTP GET on a path, sending the user id, device id, auth code, session token and
 * expire-period flag, and reports the outcome as a string to a TaskListener. A progress dialog is
 * shown unless runInSilent is set. When offline, the listener gets a network-unavailable message
 * and the task is cancelled. A failed request yields "ERROR", which is replaced by a
 * suggestion-unavailable message; otherwise the raw response is passed on. runInSilent and the
 * listener are read in onPreExecute, so both must be set before execute.
 */
package com.calrerix.ssmplus.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.utils.NetworkHelper;

public class HttpGetTask extends
		AsyncTask<Void, Integer, String> {
	
	public Boolean runInSilent = false;
	
	private TaskListener taskListener;
	private DialogHelper dialogHelper;
	private Context context;
	private String path;
	/**
	 * Empty unless the three-argument constructor supplies a token.
	 */
	private String sessionToken = "";
	public Boolean networkAvailable = true;

	public HttpGetTask(Context context, String path) {
		this.context = context;
		this.path = path;
	}
	
	public HttpGetTask(Context context, String path, String sessionToken) {
		this.context = context;
		this.path = path;
		this.sessionToken = sessionToken;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String result = "";
		// The result stays "" when offline; it is preset to "ERROR" so that an exception leaves
		// that marker for onPostExecute.
		if (networkAvailable) {
			result = "ERROR";
			try {
				// DEVICES_ID is a shared static, filled once from ANDROID_ID and reused by every
				// later request.
				if(Constant.DEVICES_ID == null){
					Constant.DEVICES_ID = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
				}
				result = NetworkHelper.HttpGets(path, Constant.USER_ID(context), Constant.DEVICES_ID, Constant.AUTH_CODE(context), sessionToken, Constant.IS_EXPIRE_PERIOD(context));
			} catch (Exception e) {
				
			}
		}
		return result;
	}
	
	@Override
	public void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	public void onPreExecute() {
		networkAvailable = NetworkHelper
				.networkAvailable(context);
		if (networkAvailable) {
			if (!runInSilent) {
				dialogHelper = new DialogHelper(context, this);
				dialogHelper.showProgressDialog();
			}
		} else {
			// The message is delivered before cancel(false), after which onCancelled runs instead
			// of onPostExecute, so the listener is called only once.
			taskListener.doOnPostExecute(context
					.getString(R.string.validation_network_unavailable));
			cancel(false);
		}
	}
	
	@Override
	public void onPostExecute(String result) {
		if (dialogHelper != null) {
			dialogHelper.dismissProgressDialog();
		}

		// "ERROR" is only treated as a failure when the network check passed.
		if (networkAvailable && result.equals("ERROR")) {
			taskListener.doOnPostExecute(context
					.getString(R.string.message_suggestion_unavailable));
		} else if(this.taskListener != null) {
			this.taskListener.doOnPostExecute(result);
		}
	}

	public void SetTaskListener(TaskListener listener) {
		this.taskListener = listener;
	}
}
