/*
 * Static gateway between the app and a remote schedule and carrier-reliability REST service. Most
 * methods put request fields into a Hashtable, serialize it with Gson into one form field named
 * paramString, and call NetworkHelper.HttpPosts synchronously with credentials read from Constant.
 * Any exception from the post is turned into null, false or an empty string, depending on the
 * method. Constant.DEVICES_ID is shared state, filled from ANDROID_ID by initial or lazily by any
 * method that finds it null. initial also wires a token listener into NetworkHelper so refreshed
 * session tokens get stored. One getReliabilityPortList overload posts asynchronously through
 * HttpPostTask instead of blocking.
 */
package com.calrerix.ssmplus.service;

import android.content.Context;
import android.provider.Settings.Secure;
import android.util.Log;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.asynctask.HttpPostTask;
import com.calrerix.ssmplus.asynctask.TaskListener;
import com.calrerix.ssmplus.beans.CalendarResult;
import com.calrerix.ssmplus.beans.Login;
import com.calrerix.ssmplus.beans.LoginResult;
import com.calrerix.ssmplus.beans.PortList;
import com.calrerix.ssmplus.beans.PromotionMessage;
import com.calrerix.ssmplus.beans.PromotionResult;
import com.calrerix.ssmplus.beans.SailingScheduleList;
import com.calrerix.ssmplus.beans.ScheduleSearchCriteria;
import com.calrerix.ssmplus.beans.ScheduleSearchTranscation;
import com.calrerix.ssmplus.beans.reliability.PortAndExpiryDateList;
import com.calrerix.ssmplus.beans.reliability.ReliabilityRankList;
import com.calrerix.ssmplus.utils.NetworkHelper;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;
import com.calrerix.ssmplus.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DataService {
	/**
	 * Created in initial and shared with NetworkHelper through its static field; it stays null
	 * until initial has run.
	 */
	public static TaskListener updateTokenListener;
	/**
	 * Sent as the "partnerCode" value in several request payloads and promotion lookups.
	 */
	public static final String PARTER_CODE = "ANDROID_SSMPLUS";

	private static SharedPreferenceHelper sph;

	/**
	 * Plain string constants, so code that receives them must compare them with equals rather than
	 * by reference.
	 */
	public static class IntentFlags {
		public final static String FLAG_REGIST = "regist";
		public final static String FLAG_BIND = "bind";
		public final static String FLAG_RETREIVE = "retrieve";
	}

	/**
	 * Integer code signalling that data loading has finished; a receiver matches it by value.
	 */
	public static class MessageFlag {
		public final static int MSG_DATA_FINISH = 1;
	}

	/**
	 * Sets Constant.APPLICATION_CONTEXT, which the token listener below reads when it runs, so
	 * this must be called before any refreshed token can be saved.
	 */
	public static void initial(Context ctx) {
		Constant.APPLICATION_CONTEXT = ctx;
		new SharedPreferenceHelper(ctx);

		// Caches ANDROID_ID in Constant.DEVICES_ID; later methods re-read it only when this field
		// is still null.
		Constant.DEVICES_ID = Secure
				.getString(ctx.getContentResolver(), Secure.ANDROID_ID);

		updateTokenListener = new TaskListener() {
			@Override
			public void doOnPostExecute(String updateTokenResult) {
				// Stores the token only when it is non-null and differs from the stored session
				// token, so an echoed current token causes no write.
				if (updateTokenResult != null && !updateTokenResult.equals(Constant.SESSION_TOKEN(Constant.APPLICATION_CONTEXT))) {
					
					Constant.saveSessionToken(Constant.APPLICATION_CONTEXT,
							updateTokenResult);
					Log.i("udpate token to :", "session token updated");
				}
			}
		};

		// Both fields now refer to the same listener object, so NetworkHelper's copy holds a
		// usable listener only after this line.
		NetworkHelper.updateTokenListener = DataService.updateTokenListener;
	}

	/**
	 * Asks the server about an expiry reminder for the current user and device and returns the raw
	 * response text, or null if the post throws.
	 */
	public static String checkExpireReminder(Context context) {
		String result = "";
		String url = "https://www.schedules.example/appleapp/rest/ssrrmobilepaid/"
				+ "checkExpireReminder";
		// Becomes true only after HttpPosts returns, so an exception skips it and the check at the
		// end replaces result with null.
		Boolean dataFlag = false;// init false
		Hashtable<String, Object> mHashtable = new Hashtable<String, Object>();
		// Hashtable rejects null values, so a null USER_ID makes this put throw before any request
		// is sent.
		mHashtable.put("userId", Constant.USER_ID(context));
		// Re-reads ANDROID_ID in case initial has not run yet; the same lazy fill recurs in most
		// methods below.
		if (Constant.DEVICES_ID == null) {
			Constant.DEVICES_ID = Secure.getString(context.getContentResolver(),
					Secure.ANDROID_ID);
		}
		mHashtable.put("identifyId", Constant.DEVICES_ID);

		Gson gsonParamters = new Gson();
		// Gives a JSON object such as {"userId":...,"identifyId":...}; key order follows Hashtable
		// iteration, not insertion.
		String sendParams = gsonParamters.toJson(mHashtable);

		// The server receives the whole JSON string as a single form field named paramString.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		BasicNameValuePair basicNameValuePair = new BasicNameValuePair(
				"paramString", sendParams);
		nameValuePairs.add(basicNameValuePair);
		try {
			Log.i("check expired reminder:sendParams", sendParams);
			// This overload also carries user id, device id, auth code, session token and the
			// expire-period flag alongside the form.
			result = NetworkHelper.HttpPosts(url, nameValuePairs,
					Constant.USER_ID(context), Constant.DEVICES_ID,
					Constant.AUTH_CODE(context),
					Constant.SESSION_TOKEN(context),
					Constant.IS_EXPIRE_PERIOD(context));
			Log.i("check expired reminder:result", result);
			dataFlag = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (!dataFlag)
			result = null;
		return result;
	}

	/**
	 * Posts the caller-built search pairs as they are and parses the reply into a
	 * SailingScheduleList; returns null only when the post throws.
	 */
	public static SailingScheduleList getSailingSchedule(Context context,
			List<NameValuePair> searchCriteria) {

		String url = "https://www.schedules.example/appleapp/rest/ssrrmobilepaid/"
				+ "findSailingSchedule";
		String result = "";
		Boolean dataFlag = false;
		if (Constant.DEVICES_ID == null) {
			Constant.DEVICES_ID = Secure.getString(context.getContentResolver(),
					Secure.ANDROID_ID);
		}

		try {
			result = NetworkHelper.HttpPosts(url, searchCriteria,
					Constant.USER_ID(context), Constant.DEVICES_ID,
					Constant.AUTH_CODE(context),
					Constant.SESSION_TOKEN(context),
					Constant.IS_EXPIRE_PERIOD(context));

			dataFlag = true;

			// Records when the response arrived; setParseTime after the Gson call records when
			// parsing ended, so the two stored times bracket the parse.
			long endTime = System.currentTimeMillis();
			Constant.setEndTime(context, endTime);
		} catch (Exception ex) {
			dataFlag = false;
		}

		if (!dataFlag)
			return null;
		// Gson returns null for an empty body; a malformed body throws from fromJson, and that
		// exception is not caught in this method.
		Gson gsonReturn = new Gson();
		SailingScheduleList sailingScheduleList = gsonReturn.fromJson(result,
				new TypeToken<SailingScheduleList>() {
				}.getType());

		long parseTime = System.currentTimeMillis();
		Constant.setParseTime(context, parseTime);

		return sailingScheduleList;
	}

	/**
	 * Same flow as getSailingSchedule but with no timing records and no lazy device-id read, so
	 * DEVICES_ID is passed as currently stored.
	 */
	public static CalendarResult getCalendarResult(Context context,
			List<NameValuePair> searchCriteria) {
		String url = "https://www.schedules.example/appleapp/rest/ssrrmobilepaid/"
				+ "findCalendarView";
		String result = "";
		Boolean dataFlag = false;
		try {
			result = NetworkHelper.HttpPosts(url, searchCriteria,
					Constant.USER_ID(context), Constant.DEVICES_ID,
					Constant.AUTH_CODE(context),
					Constant.SESSION_TOKEN(context),
					Constant.IS_EXPIRE_PERIOD(context));

			dataFlag = true;
		} catch (Exception ex) {
			dataFlag = false;
		}

		if (!dataFlag)
			return null;
		else {

			Gson gsonReturn = new Gson();

			return gsonReturn.fromJson(result,
					new TypeToken<CalendarResult>() {
					}.getType());
		}

	}

	/**
	 * Requests the reliability port list for the signed-in user and parses it into a PortList;
	 * returns null when the post throws.
	 */
	public static PortList getReliabilityPortList(Context context, String region) {
		{
			String url = "https://www.schedules.example/appleapp/rest/ssrrmobilepaid/"
					+ "getSSRRPortList";
			Hashtable<String, Object> mHashtable = new Hashtable<String, Object>();
			mHashtable.put("partnerCode", PARTER_CODE);
			mHashtable.put("userId", Constant.USER_ID(context));

			if (Constant.DEVICES_ID == null) {
				Constant.DEVICES_ID = Secure.getString(
						context.getContentResolver(), Secure.ANDROID_ID);
			}
			mHashtable.put("identifyId", Constant.DEVICES_ID);

			Gson gsonParamters = new Gson();
			String sendParams = gsonParamters.toJson(mHashtable);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			BasicNameValuePair basicNameValuePair = new BasicNameValuePair(
					"paramString", sendParams);
			nameValuePairs.add(basicNameValuePair);

			String result = "";
			Boolean dataFlag = false;
			try {
				result = NetworkHelper.HttpPosts(url, nameValuePairs,
						Constant.USER_ID(context), Constant.DEVICES_ID,
						Constant.AUTH_CODE(context),
						Constant.SESSION_TOKEN(context),
						Constant.IS_EXPIRE_PERIOD(context));
				dataFlag = true;
			} catch (Exception ex) {
				dataFlag = false;
			}

			if (!dataFlag)
				return null;
			Gson gsonReturn = new Gson();
			return gsonReturn.fromJson(result,
					new TypeToken<PortList>() {
					}.getType());
		}
	}

	// boolean isfreeport ,for free Port
	public static PortList getReliabilityPortList(Context context, String region,
			boolean isfreeport) {
		{
			// Sends an empty userId and uses the two-argument HttpPosts overload, so no user id,
			// auth code or session token are passed to it.
			String url = "https://www.schedules.example/appleapp/rest/ssrrmobilepaid/"
					+ "getSSRRPortList";
			Hashtable<String, Object> mHashtable = new Hashtable<String, Object>();
			mHashtable.put("partnerCode", PARTER_CODE);

			mHashtable.put("userId", "");

			if (Constant.DEVICES_ID == null) {
				Constant.DEVICES_ID = Secure.getString(
						context.getContentResolver(), Secure.ANDROID_ID);
			}
			mHashtable.put("identifyId", Constant.DEVICES_ID);

			Gson gsonParamters = new Gson();
			String sendParams = gsonParamters.toJson(mHashtable);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			BasicNameValuePair basicNameValuePair = new BasicNameValuePair(
					"paramString", sendParams);
			nameValuePairs.add(basicNameValuePair);

			String result = "";
			Boolean dataFlag = false;
			try {
				result = NetworkHelper.HttpPosts(url, nameValuePairs);
				dataFlag = true;
			} catch (Exception ex) {
				dataFlag = false;
			}

			if (!dataFlag)
				return null;
			Gson gsonReturn = new Gson();
			return gsonReturn.fromJson(result,
					new TypeToken<PortList>() {
					}.getType());
		}
	}

	/**
	 * Returns at once; the post runs inside HttpPostTask, and the caller's taskListener is
	 * attached to that task to receive its outcome.
	 */
	public static void getReliabilityPortList(Context ctx,
			TaskListener taskListener, String region, Integer isFree) {
		String url = "https://www.schedules.example/appleapp/rest/ssrrmobilepaid/"
				+ "getSSRRPortList";
		Hashtable<String, Object> mHashtable = new Hashtable<String, Object>();
		mHashtable.put("partnerCode", PARTER_CODE);
		mHashtable.put("userId", Constant.USER_ID(ctx));

		if (Constant.DEVICES_ID == null) {
			Constant.DEVICES_ID = Secure.getString(ctx.getContentResolver(),
					Secure.ANDROID_ID);
		}
		mHashtable.put("identifyId", Constant.DEVICES_ID);

		Gson gsonParamters = new Gson();
		String sendParams = gsonParamters.toJson(mHashtable);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		BasicNameValuePair basicNameValuePair = new BasicNameValuePair(
				"paramString", sendParams);
		nameValuePairs.add(basicNameValuePair);

		// Exceptions from creating or starting the task are dropped without any signal to the
		// caller.
		try {
			HttpPostTask hpt = new HttpPostTask(ctx, url, nameValuePairs);
			hpt.SetTaskListener(taskListener);
			hpt.execute();
		} catch (Exception ex) {
		}

	}

	/**
	 * Logs a port-pair ranking search and returns true only when the post succeeds and the body
	 * reads "true" in any letter case.
	 */
	public static boolean sendImportExportRankingTranscationLog(Context context,
			List<Hashtable<String, Object>> portPair, String transactionTime,
			String deviationType, String onTimeTolerance) {
		Gson gson = new Gson();
		boolean dataFlag = false;
		String result = "";
		// Email and company come from shared preferences and travel with every ranking log entry.
		SharedPreferenceHelper sph = new SharedPreferenceHelper(context);
		String email = sph.getEmailAddress();
		String conpany = sph.getCompanyName();
		String url = "https://www.schedules.example/appleapp/rest/ssmRankingTransactionLog/"
				+ "logSSRRSearchTranscation";
		Hashtable<String, Object> mHashtable = new Hashtable<String, Object>();
		mHashtable.put("email", email);
		mHashtable.put("company", conpany);
		if (Constant.DEVICES_ID == null) {
			Constant.DEVICES_ID = Secure.getString(context.getContentResolver(),
					Secure.ANDROID_ID);
		}
		mHashtable.put("identifyId", Constant.DEVICES_ID);

		mHashtable.put("partnerCode", PARTER_CODE);
		mHashtable.put("portPair", portPair);
		mHashtable.put("deviationType", deviationType);
		mHashtable.put("onTimeTolerance", onTimeTolerance);
		mHashtable.put("transactionTime", transactionTime);

		// userId is added only when non-empty, so logs for a user without an id omit the key,
		// which also keeps a null out of the Hashtable.
		if (Constant.USER_ID(context) != null
				&& Constant.USER_ID(context).length() > 0) {
			mHashtable.put("userId", Constant.USER_ID(context));
		}

		String sSearchCriteria = gson.toJson(mHashtable);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		BasicNameValuePair basicNameValuePair = new BasicNameValuePair(
				"paramString", sSearchCriteria);
		nameValuePairs.add(basicNameValuePair);

		try {
			result = NetworkHelper.HttpPosts(url, nameValuePairs,
					Constant.USER_ID(context), Constant.DEVICES_ID,
					Constant.AUTH_CODE(context),
					Constant.SESSION_TOKEN(context),
					Constant.IS_EXPIRE_PERIOD(context));
			dataFlag = true;
		} catch (Exception ex) {
			dataFlag = false;
		}

		if (!dataFlag)
			return false;
		// Example: a body "TRUE" lowercases to "true" and returns true; "false" or any other text
		// such as "ok" returns false.
		if ("true".equals(result.toLowerCase())) {
			return true;
		} else if ("false".equals(result.toLowerCase())) {
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Returns the deviation-type list as raw JSON text, or null when the post throws; callers
	 * parse it themselves.
	 */
	public static String getDeviationTypeList(Context context) {

		String url = "https://www.schedules.example/appleapp/rest/ssrrmobilepaid/"
				+ "getDeviationTypeList";
		Hashtable<String, Object> mHashtable = new Hashtable<String, Object>();
		mHashtable.put("partnerCode", PARTER_CODE);
		mHashtable.put("userId", Constant.USER_ID(context));

		Gson gsonParamters = new Gson();
		String sendParams = gsonParamters.toJson(mHashtable);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		BasicNameValuePair basicNameValuePair = new BasicNameValuePair(
				"paramString", sendParams);
		nameValuePairs.add(basicNameValuePair);

		String result = "";
		// Read after the payload is built because the payload has no identifyId; only the
		// HttpPosts call below uses the device id.
		if (Constant.DEVICES_ID == null) {
			Constant.DEVICES_ID = Secure.getString(context.getContentResolver(),
					Secure.ANDROID_ID);
		}
		Boolean dataFlag = false;
		try {
			// Passes null where the other methods pass the session token.
			result = NetworkHelper.HttpPosts(url, nameValuePairs,
					Constant.USER_ID(context), Constant.DEVICES_ID,
					Constant.AUTH_CODE(context), null,
					Constant.IS_EXPIRE_PERIOD(context));

			dataFlag = true;
		} catch (Exception ex) {
			dataFlag = false;
		}

		if (!dataFlag)
			result = null;

		return result;
	}

	/**
	 * Returns raw reliability data for one reliability key as text, or null on a failed post.
	 */
	public static String getReliabilityServiceRaw(Context context,
			int carrReliabilityKey) {

		String url = "https://www.schedules.example/appleapp/rest/ssrrmobilepaid/"
				+ "getReliabilityServiceRaw";
		Hashtable<String, Object> mHashtable2 = new Hashtable<String, Object>();
		Hashtable<String, Object> mHashtable = new Hashtable<String, Object>();
		mHashtable.put("reliabilityKey", carrReliabilityKey);
		mHashtable.put("userId", Constant.USER_ID(context));
		if (Constant.DEVICES_ID == null) {
			Constant.DEVICES_ID = Secure.getString(context.getContentResolver(),
					Secure.ANDROID_ID);
		}
		mHashtable.put("identifyId", Constant.DEVICES_ID);
		// Nests the fields one level down, e.g.
		// {"searchCriteria":{"reliabilityKey":42,"userId":...,"identifyId":...}}; Gson writes the
		// int as a JSON number.
		mHashtable2.put("searchCriteria", mHashtable);
		Gson gsonParams = new Gson();
		String sendParams = gsonParams.toJson(mHashtable2);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		BasicNameValuePair basicNameValuePair = new BasicNameValuePair(
				"paramString", sendParams);
		nameValuePairs.add(basicNameValuePair);

		String result = "";
		Boolean dataFlag = false;
		try {
			result = NetworkHelper.HttpPosts(url, nameValuePairs,
					Constant.USER_ID(context), Constant.DEVICES_ID,
					Constant.AUTH_CODE(context),
					Constant.SESSION_TOKEN(context),
					Constant.IS_EXPIRE_PERIOD(context));
			dataFlag = true;
		} catch (Exception ex) {
			dataFlag = false;
		}

		if (!dataFlag)
			result = null;

		return result;
	}

	/**
	 * Fetches ports paired with the given port and returns a PortList, or null when either the
	 * post or the parse fails.
	 */
	public static PortList getImportExportPortList(Context context,
			String portUnlocode, String rankingType) {

		String url = "https://www.schedules.example/appleapp/rest/ssrrmobilepaid/"
				+ "findPortPairListForSSRR";
		Hashtable<String, Object> mHashtable = new Hashtable<String, Object>();
		mHashtable.put("partnerCode", PARTER_CODE);
		mHashtable.put("portUnlocode", portUnlocode);
		// Example: rankingType "E" sends portType "POD"; "I" or any other value sends "POL"; a
		// null rankingType throws before any request.
		if (rankingType.equals("E")) {
			mHashtable.put("portType", "POD");
		} else {
			mHashtable.put("portType", "POL");
		}

		mHashtable.put("userId", Constant.USER_ID(context));
		if (Constant.DEVICES_ID == null) {
			Constant.DEVICES_ID = Secure.getString(context.getContentResolver(),
					Secure.ANDROID_ID);
		}
		mHashtable.put("identifyId", Constant.DEVICES_ID);

		Gson gsonParamters = new Gson();
		String sendParams = gsonParamters.toJson(mHashtable);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		BasicNameValuePair basicNameValuePair = new BasicNameValuePair(
				"paramString", sendParams);
		nameValuePairs.add(basicNameValuePair);

		String result = "";
		Boolean dataFlag = false;
		Gson gsonReturn = null;
		try {
			result = NetworkHelper.HttpPosts(url, nameValuePairs,
					Constant.USER_ID(context), Constant.DEVICES_ID,
					Constant.AUTH_CODE(context),
					Constant.SESSION_TOKEN(context),
					Constant.IS_EXPIRE_PERIOD(context));
			dataFlag = true;
		} catch (Exception ex) {
			dataFlag = false;
		}

		if (!dataFlag)
			return null;
		else {
			gsonReturn = new Gson();
			PortList portList = null;
			// Unlike the other parse sites in this class, a parse failure here is caught and
			// reported as null.
			try {
				portList = gsonReturn.fromJson(result,
						new TypeToken<PortList>() {
						}.getType());
			} catch (Exception ex) {
				portList = null;
			}

			return portList;
		}

	}

	/**
	 * Fetches carrier reliability rankings for the selected port pairs and parses them into a
	 * ReliabilityRankList; returns null when the post throws.
	 */
	public static ReliabilityRankList getPortImportExportReliability(
			Context context, List<Hashtable<String, Object>> selectedPortPairs,
			String onTimeTolerance, String deviationType) {

		String url = "https://www.schedules.example/appleapp/rest/ssrrmobilepaid/"
				+ "findCarrReliabilityByPortPair";
		Hashtable<String, Object> mHashtable2 = new Hashtable<String, Object>();
		Hashtable<String, Object> mHashtable = new Hashtable<String, Object>();
		mHashtable.put("portPair", selectedPortPairs);

		mHashtable.put("userId", Constant.USER_ID(context));
		if (Constant.DEVICES_ID != null) {
			mHashtable.put("identifyId", Constant.DEVICES_ID);
		} else {
			Constant.DEVICES_ID = Secure.getString(context.getContentResolver(),
					Secure.ANDROID_ID);
			mHashtable.put("identifyId", Constant.DEVICES_ID);
		}
		// Wraps the fields under "searchCriteria", the same nesting used by
		// getReliabilityServiceRaw.
		mHashtable2.put("searchCriteria", mHashtable);

		Gson gsonParamters = new Gson();
		String sendParams = gsonParamters.toJson(mHashtable2);
		// Writes the full request JSON, including user and device ids, to the info log.
		Log.i("----sendParams:", sendParams);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		BasicNameValuePair basicNameValuePair = new BasicNameValuePair(
				"paramString", sendParams);
		nameValuePairs.add(basicNameValuePair);

		String result = "";
		Boolean dataFlag = false;
		try {
			result = NetworkHelper.HttpPosts(url, nameValuePairs,
					Constant.USER_ID(context), Constant.DEVICES_ID,
					Constant.AUTH_CODE(context),
					Constant.SESSION_TOKEN(context),
					Constant.IS_EXPIRE_PERIOD(context));
			dataFlag = true;

		} catch (Exception ex) {
			dataFlag = false;
		}

		if (!dataFlag)
			return null;
		else {
			Gson gsonReturn = new Gson();
			return gsonReturn.fromJson(
					result, new TypeToken<ReliabilityRankList>() {
					}.getType());
		}

	}

	public static boolean saveFreePort(Context context,
			String associatedPortUnlocode) {
		return true;
	}

	public static PortAndExpiryDateList retrievePortAndExpiryDate(Context context) {
		return new PortAndExpiryDateList();
	}

	/**
	 * Copies the search criteria into the transaction bean, adds profile data and posts it;
	 * returns the server text, or an empty string (not null) on failure.
	 */
	public static String sendTranscationLog(Context context,
			ScheduleSearchTranscation mTranscation, ScheduleSearchCriteria mCriteria) {
		String result = "";
		Gson gson = new Gson();
		String sSearchCriteria = "";
		String url = "https://www.schedules.example/appleapp/rest/ssmRankingTransactionLog/"
				+ "logSSSearchTranscation";

		SharedPreferenceHelper sph = new SharedPreferenceHelper(context);

		mTranscation.setEmail(sph.getEmailAddress());
		mTranscation.setCompany(sph.getCompanyName());
		// identifyId comes from mCriteria, not Constant.DEVICES_ID; the device id read below is
		// only passed to HttpPosts.
		mTranscation.setIdentifyId(mCriteria.getIdentifyId());
		mTranscation.setPartnerCode(mCriteria.getPartnerCode());
		mTranscation.setCarrierSCAC(mCriteria.getCarrierSCAC());
		mTranscation.setOrigCityUnlocode(mCriteria.getOrigCityUnlocode());
		mTranscation.setDestCityUnlocode(mCriteria.getDestCityUnlocode());
		mTranscation.setOrigCityKey(mCriteria.getOrigCityKey());
		mTranscation.setDestCityKey(mCriteria.getDestCityKey());
		mTranscation.setServiceCode(mCriteria.getServiceCode());
		mTranscation.setDateRangeType(mCriteria.getDateRangeType());
		mTranscation.setFromDate(mCriteria.getFromDate());
		mTranscation.setEndDate(mCriteria.getEndDate());
		// Only a non-empty user id overwrites the transaction's userId; otherwise whatever the
		// bean already held is sent.
		if (Constant.USER_ID(context) != null
				&& Constant.USER_ID(context).length() > 0) {
			mTranscation.setUserId(Constant.USER_ID(context));

		}

		if (Constant.DEVICES_ID == null) {
			Constant.DEVICES_ID = Secure.getString(context.getContentResolver(),
					Secure.ANDROID_ID);
		}

		sSearchCriteria = gson.toJson(mTranscation);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		BasicNameValuePair basicNameValuePair = new BasicNameValuePair(
				"paramString", sSearchCriteria);
		nameValuePairs.add(basicNameValuePair);

		Boolean dataFlag = false;

		try {
			result = NetworkHelper.HttpPosts(url, nameValuePairs,
					Constant.USER_ID(context), Constant.DEVICES_ID,
					Constant.AUTH_CODE(context),
					Constant.SESSION_TOKEN(context),
					Constant.IS_EXPIRE_PERIOD(context));
			dataFlag = true;
		} catch (Exception ex) {
			dataFlag = false;
		}

		// Because failure gives "", a caller cannot tell a failed post from an empty response
		// body.
		if (!dataFlag)
			result = "";

		return result;
	}

	// =================LOGIN
	public static LoginResult getLoginMessage(Context context, String userID,
			String password) {
		// Posts user id, password and device id through the four-argument HttpPosts overload with
		// no JSON payload, and returns a parsed LoginResult or null when the post throws.
		String urlLogin = "https://www.schedules.example/appleapp/rest/ssrrmobilepaid/"
				+ "login";
		String result = "";
		Boolean dataFlag = false;

		if (Constant.DEVICES_ID == null) {
			Constant.DEVICES_ID = Secure.getString(context.getContentResolver(),
					Secure.ANDROID_ID);
		}
		Gson gson = new Gson();
		try {
			result = NetworkHelper.HttpPosts(urlLogin, userID, password,
					Constant.DEVICES_ID);
			dataFlag = true;
		} catch (Exception ex) {

			dataFlag = false;
		}

		if (!dataFlag)
			return null;
		else {

			return gson.fromJson(result,
					new TypeToken<LoginResult>() {
					}.getType());
		}
	}

	// ===========get Token With UserId And Auth Code==============
	public static String generateToken(Context context, String userID,
			String authCode) {

		// Requests a token for the user and auth code, passing null in the old-token slot; returns
		// the response text or null when the post throws.
		String generateTokenUrl = "https://www.schedules.example/appleapp/rest/ssrrmobilepaid/"
				+ "generateToken";
		String result = "";
		Boolean dataFlag = false;
		if (Constant.DEVICES_ID == null) {
			Constant.DEVICES_ID = Secure.getString(context.getContentResolver(),
					Secure.ANDROID_ID);
		}
		Gson gson = new Gson();
		try {
			result = NetworkHelper.HttpGetTokenPosts(generateTokenUrl, userID,
					authCode, Constant.DEVICES_ID, null,
					Constant.IS_EXPIRE_PERIOD(context));
			dataFlag = true;
		} catch (Exception ex) {
			dataFlag = false;
		}

		if (!dataFlag)
			result = null;
		return result;

	}

	// ===========get New Token==============
	public static String renewToken(Context context, String userID,
			String authCode, String oldToken) {

		// Same call as generateToken but passes oldToken, so the server can renew the existing
		// token rather than create one.
		String renewTokenUrl = "https://www.schedules.example/appleapp/rest/ssrrmobilepaid/"
				+ "renewToken";
		String result = "";
		Boolean dataFlag = false;
		if (Constant.DEVICES_ID == null) {
			Constant.DEVICES_ID = Secure.getString(context.getContentResolver(),
					Secure.ANDROID_ID);
		}
		Gson gson = new Gson();
		try {
			result = NetworkHelper.HttpGetTokenPosts(renewTokenUrl, userID,
					authCode, Constant.DEVICES_ID, oldToken,
					Constant.IS_EXPIRE_PERIOD(context));
			dataFlag = true;
		} catch (Exception ex) {
			dataFlag = false;
		}
		if (!dataFlag)
			result = null;
		return result;

	}

	/**
	 * Posts a Login bean holding user id, password and device id as JSON.
	 */
	public static String getValidationToken(Context context, String userID,
			String password) {
		String result = "";

		String url = "https://www.schedules.example/appleapp/rest/ssrrmobilepaid/"
				+ "renewUserToken";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		Login login = new Login();
		login.setUserId(userID);
		login.setPassword(password);
		if (Constant.DEVICES_ID != null) {
			login.setIdentifyId(Constant.DEVICES_ID);
		} else {
			Constant.DEVICES_ID = Secure.getString(context.getContentResolver(),
					Secure.ANDROID_ID);
			login.setIdentifyId(Constant.DEVICES_ID);
		}

		Gson gson = new Gson();
		String search = gson.toJson(login);

		nameValuePairs.add(new BasicNameValuePair("paramString", search));
		try {
			// The userID argument is used here instead of Constant.USER_ID, and an exception
			// leaves result at "", which is what gets returned.
			result = NetworkHelper.HttpPosts(url, nameValuePairs, userID,
					Constant.DEVICES_ID, Constant.AUTH_CODE(context),
					Constant.SESSION_TOKEN(context),
					Constant.IS_EXPIRE_PERIOD(context));
		} catch (Exception ex) {

		}

		return result;
	}

	// ======================LOGOUT
	public static String getLogoutMessage(Context context, String userID,
			String authCode) {

		// Passes the current session token and null in the expire-period slot; returns the
		// response text, or null when the post throws.
		String urlLogout = "https://www.schedules.example/appleapp/rest/ssrrmobilepaid/"
				+ "logout";
		String result = "";
		Boolean dataFlag = false;
		if (Constant.DEVICES_ID == null) {
			Constant.DEVICES_ID = Secure.getString(context.getContentResolver(),
					Secure.ANDROID_ID);
		}
		Gson gson = new Gson();
		try {
			result = NetworkHelper.HttpGetTokenPosts(urlLogout, userID,
					authCode, Constant.DEVICES_ID,
					Constant.SESSION_TOKEN(context), null);
			dataFlag = true;
		} catch (Exception ex) {
			dataFlag = false;
		}

		if (!dataFlag)
			result = null;
		return result;

	}

	// =================SearchCriteira
	public static String getFindCarrierListParams(Context context) {

		Hashtable<String, Object> mHashtable = new Hashtable<String, Object>();
		mHashtable.put("partnerCode", PARTER_CODE);
		mHashtable.put("userId", Constant.USER_ID(context));
		if (Constant.DEVICES_ID == null) {
			Constant.DEVICES_ID = Secure.getString(context.getContentResolver(),
					Secure.ANDROID_ID);
		}
		mHashtable.put("identifyId", Constant.DEVICES_ID);

		Gson gsonParamters = new Gson();
		return gsonParamters.toJson(mHashtable);

	}

	/**
	 * Builds the city-lookup JSON payload with the typed name prefix, user id and device id; no
	 * request is sent here.
	 */
	public static String getFindCityListParams(Context context,
			String cityNameprefix, int returnCount) {

		Hashtable<String, Object> mHashtable = new Hashtable<String, Object>();
		mHashtable.put("cityName", cityNameprefix);
		mHashtable.put("userId", Constant.USER_ID(context));
		if (Constant.DEVICES_ID == null) {
			Constant.DEVICES_ID = Secure.getString(context.getContentResolver(),
					Secure.ANDROID_ID);
		}
		mHashtable.put("identifyId", Constant.DEVICES_ID);

		Gson gsonParamters = new Gson();
		return gsonParamters.toJson(mHashtable);

	}

	/**
	 * Fetches the current promotion, stores its url and message id in preferences, and returns
	 * true only when the fetched id equals the previously stored one and the close-push-news-page
	 * preference is set.
	 */
	public static Boolean getPromotionMessageID(Context context) {
		String url = "https://www.schedules.example/appleapp/rest/ssrrmobilepaid/getPromotionMessage";
		PromotionResult data = null;
		Boolean result = false;
		SharedPreferenceHelper sph = new SharedPreferenceHelper(context);
		// Without network the request is skipped, preferences stay untouched and the method
		// returns false.
		if (NetworkHelper.isNetworkAvailable(context, false))
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				PromotionMessage pm = new PromotionMessage();
				pm.setPartnerCode(PARTER_CODE);
				pm.setDisplaytype(context.getString(R.string.push_display_type));
				pm.setTag(context.getString(R.string.app_launch_tag));
				pm.setUserId(Constant.USER_ID(context));
				if (Constant.DEVICES_ID == null) {
					Constant.DEVICES_ID = Secure.getString(
							context.getContentResolver(), Secure.ANDROID_ID);
				}
				pm.setIdentifyId(Constant.DEVICES_ID);
				Gson gson = new Gson();
				String search = gson.toJson(pm);
				nameValuePairs.add(new BasicNameValuePair("paramString", search));
				String hpt = NetworkHelper.HttpPosts(url, nameValuePairs,
						Constant.USER_ID(context), Constant.DEVICES_ID,
						Constant.AUTH_CODE(context),
						Constant.SESSION_TOKEN(context),
						Constant.IS_EXPIRE_PERIOD(context));

				// An empty response leaves data null, which falls through to clearing the stored
				// url and id.
				if (!Utils.isEmpty(hpt)) {
					data = gson.fromJson(hpt,
							new TypeToken<PromotionResult>() {
							}.getType());
				}
				// A promotion counts only with a message and a non-empty url; a null url would
				// throw here, and the catch below then leaves result false.
				if (data != null && data.getMessage()!=null && data.getMessage().getUrl().toString().length() > 0) {
					// Runs before saveSharedPreference overwrites the stored id. Example: stored
					// "7", server "7" gives true; server "8" gives false and stores "8", so the
					// next call seeing "8" gives true.
					if (data.getMessage().getMessageId()
							.equals(sph.getPushMessageId()))
						result = true;
					else
						result = false;

					saveSharedPreference(context, data.getMessage().getUrl()
							.toString(), data.getMessage().getMessageId()
							.toString());
				} else {
					// Clears both stored values, so a later promotion is compared against an empty
					// id.
					saveSharedPreference(context, "", "");
				}
			} catch (Exception ex) {
			}

		// Both conditions are needed: a matching id with the close-page flag false still returns
		// false.
		if (result && sph.getClosePushNewsPage()) {
			return true;
		}
		return false;
	}

	/**
	 * Writes the message id, then the url, through a new SharedPreferenceHelper bound to the given
	 * context.
	 */
	private static void saveSharedPreference(Context context, String pushURL,
			String messageId) {
		SharedPreferenceHelper sph = new SharedPreferenceHelper(context);
		
			sph.setPushMessageId(messageId);
			
			sph.setPushUrl(pushURL);
	}

}
