package com.calrerix.ssmplus;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;

/**
 * The launcher: asks the server for the launch promotion, shows it on the push page
 * unless the user closed it before, and otherwise goes on as the push page would.
 */
public class Welcome_Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		new PushMessageTask().execute();
	}

	private class PushMessageTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			return DataService.getPromotionMessageID(Welcome_Activity.this);
		}

		@Override
		protected void onPostExecute(Boolean closedBefore) {
			SharedPreferenceHelper sph = new SharedPreferenceHelper(Welcome_Activity.this);
			if (!closedBefore && sph.getPushUrl().length() > 0) {
				startActivity(new Intent(Welcome_Activity.this, Welcome_Webview_Activity.class));
				finish();
			} else {
				Welcome_Webview_Activity.startNextActivity(Welcome_Activity.this);
			}
		}
	}
}
