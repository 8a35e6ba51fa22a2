/*
 * Fetches the signed-in user's profile in the background and copies the name, company and email
 * into SharedPreferenceHelper. The user ID is sent as a URL-encoded JSON query parameter on a GET
 * that carries the session credentials, and the reply is parsed as a ContactUsResult. The task
 * cancels itself when offline.
 */
package com.calrerix.ssmplus.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.calrerix.ssmplus.beans.ContactUsResult;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.utils.NetworkHelper;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;
import com.calrerix.ssmplus.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.Hashtable;

public class GetUserProfileTask extends
		AsyncTask<Void, Integer, ContactUsResult> {
	private Context mContext;
	private Boolean networkAvailable = true;
	private ContactUsResult contactResult;
	private SharedPreferenceHelper sph;
	public GetUserProfileTask(Context context) {
		this.mContext = context;
		this.sph = new SharedPreferenceHelper(mContext);
	}

	@Override
	protected void onPreExecute() {
		networkAvailable = NetworkHelper
				.isNetworkAvailable(mContext);

		if (!networkAvailable) {
			cancel(true);
		}
	}

	@Override
	protected ContactUsResult doInBackground(Void... arg0) {
		String result = "";
		try {
			// Hashtable rejects null values, so a missing user ID throws here, and the catch turns
			// that into a null result.
			Hashtable<String, Object> data = new Hashtable<String, Object>();
			data.put("userId", sph.getUserID());

			Gson gson = new Gson();
			String jsonData = gson.toJson(data);
			// For user u1, the JSON {"userId":"u1"} is encoded to %7B%22userId%22%3A%22u1%22%7D.
			String param = "paramString="
					+ URLEncoder.encode(jsonData, "UTF-8");
			if(Constant.DEVICES_ID == null){
				Constant.DEVICES_ID = Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID);
			}
			String url = "https://www.service-host.example/appleapp/rest/ssrrmobilepaid/getUserProfile?"
					+ param;
			
			result = NetworkHelper.HttpGets(url,
					Constant.USER_ID(mContext), Constant.DEVICES_ID,
					Constant.AUTH_CODE(mContext),
					Constant.SESSION_TOKEN(mContext),
					Constant.IS_EXPIRE_PERIOD(mContext));
			if (!Utils.isEmpty(result)) {
				contactResult = gson.fromJson(result, new TypeToken<ContactUsResult>() {
				}.getType());
			}
		} catch (Exception e2) {
			contactResult = null;
		}
		return contactResult;
	}
	
	@Override
	protected void onPostExecute(ContactUsResult result) {
		// A result of "true" stores the reply's userId through setName, along with the company and
		// email. Any other non-null reply clears all three fields, and a null reply from a network
		// or parse failure leaves them unchanged.
		if(result != null && result.getResult() != null && result.getResult().equals("true")){
			sph.setName(result.getUserId());
			sph.setCompanyName(result.getCompanyName());
			sph.setEmailAddress(result.getEmail());
		}else if(result != null){
			sph.setName("");
			sph.setCompanyName("");
			sph.setEmailAddress("");
		}
	}

}
