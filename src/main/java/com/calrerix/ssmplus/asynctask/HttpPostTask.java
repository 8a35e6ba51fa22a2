/*
 * Sends an HTTP POST of form pairs to a path, with the same user, device, auth and expire-period
 * headers as the GET task, and shows a progress dialog unless runInSilent is set. It differs in
 * reporting: when offline it cancels without calling the listener, and a failed request shows a
 * short toast instead. The listener therefore only receives responses other than "ERROR".
 * runInSilent and the listener must be set before execute.
 */
package com.calrerix.ssmplus.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.widget.Toast;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.utils.NetworkHelper;

import java.util.List;

import org.apache.http.NameValuePair;

public class HttpPostTask extends
		AsyncTask<Void, Integer, String> {
	
	public Boolean runInSilent = false;
	
	private TaskListener taskListener;
	private DialogHelper dialogHelper;
	private Context context;
	private String path;
	private List<NameValuePair> params;
	private String sessionToken = "";
	public Boolean networkAvailable = true;

	public HttpPostTask(Context context, String path, List<NameValuePair> params) {
		this.context = context;
		this.path = path;
		this.params = params;
	}

	public HttpPostTask(Context context, String path, List<NameValuePair> params, String sessionToken) {
		this.context = context;
		this.path = path;
		this.params = params;
		this.sessionToken = sessionToken;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String result = "";
		if (networkAvailable) {
			result = "ERROR";
			try {
				// The shared static device id is filled lazily, once, from ANDROID_ID.
				if(Constant.DEVICES_ID == null){
					Constant.DEVICES_ID = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
				}
				// The session token sent here comes from Constant.SESSION_TOKEN(context).
				result = NetworkHelper.HttpPosts(path, this.params, Constant.USER_ID(context), Constant.DEVICES_ID, Constant.AUTH_CODE(context), Constant.SESSION_TOKEN(context), Constant.IS_EXPIRE_PERIOD(context));
			} catch (Exception e) {
				
			}
		}
		return result;
	}
	
	@Override
	public void onPreExecute() {
		networkAvailable = NetworkHelper
				.isNetworkAvailable(context);
		if (networkAvailable) {
			if (!runInSilent) {
				dialogHelper = new DialogHelper(context, this);
				dialogHelper.showProgressDialog();
			}
		} else {
			// Nothing is reported to the listener when offline; onCancelled runs instead of
			// onPostExecute.
			cancel(false);
		}
	}
	
	@Override
	public void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	public void onPostExecute(String result) {
		if (dialogHelper != null) {
			dialogHelper.dismissProgressDialog();
		}

		if (networkAvailable && result.equals("ERROR")) {
			// The failure surfaces only as a toast, and the listener is skipped.
			Toast.makeText(context, R.string.message_suggestion_unavailable, Toast.LENGTH_SHORT).show();
		} else if(this.taskListener != null) {
			this.taskListener.doOnPostExecute(result);
		}
	}

	public void SetTaskListener(TaskListener listener) {
		this.taskListener = listener;
	}
}
