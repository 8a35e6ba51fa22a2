/*
 * Static helpers over the app's stored settings: each call builds a new SharedPreferenceHelper or
 * FreeTrialPortDao on the given context and reads or writes one value, so nothing is cached here
 * and each read sees the latest write. The two public fields are plain static slots that this
 * class never sets.
 */
package com.calrerix.ssmplus.service;

import android.content.Context;

import com.calrerix.ssmplus.sqllite.FreeTrialPortDao;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;

/**
 * The signed-in user's values and the app's state: free trial or logged in, and whether
 * the subscription has expired. A new install is a free trial, expired.
 */
public class Constant {
	public static Context APPLICATION_CONTEXT;
	public static String DEVICES_ID;

	public static String USER_ID(Context ctx) {
		return new SharedPreferenceHelper(ctx).getUserID();
	}

	public static String AUTH_CODE(Context ctx) {
		return new SharedPreferenceHelper(ctx).getAuthCode();
	}

	public static String SESSION_TOKEN(Context ctx) {
		return new SharedPreferenceHelper(ctx).getSessionToken();
	}

	public static void saveSessionToken(Context ctx, String token) {
		new SharedPreferenceHelper(ctx).setSessionToken(token);
	}

	public static boolean isExpired(Context ctx) {
		return new SharedPreferenceHelper(ctx).isExpiryPeriod();
	}

	public static void setExpired(Context ctx, boolean expired) {
		new SharedPreferenceHelper(ctx).setExpiryPeriod(expired);
	}

	/**
	 * The expired flag as the text "true" or "false", taken from the same stored value that
	 * isExpired reads.
	 */
	public static String IS_EXPIRE_PERIOD(Context ctx) {
		return String.valueOf(isExpired(ctx));
	}

	// true: free trial version, no user logged in
	public static boolean getAppVersion(Context ctx) {
		return new FreeTrialPortDao(ctx).isFreeTrailVersion();
	}

	/**
	 * Returns whatever the DAO's save reports.
	 */
	public static boolean setAppVersion(Context ctx, boolean freeTrail) {
		return new FreeTrialPortDao(ctx).saveFreeTrialVersion(freeTrail);
	}

	/**
	 * Empties the stored port selection of the logged-in user and sets the port lock flag back to
	 * true, so every one of these values is reset together.
	 */
	public static void clearLoginedPortSetting(Context ctx) {
		SharedPreferenceHelper sph = new SharedPreferenceHelper(ctx);
		sph.setLoginedPortSettingCode("");
		sph.setLoginedPortSettingName("");
		sph.setLoginedPortArrivalCode("");
		sph.setLoginedPortArrival_Name_List("");
		sph.setLoginedPortArrival_Name("");
		sph.setLoginedIsPolPortLock(true);
	}

	/**
	 * The four timing setters each store one long under its own stage (start, end, parse, render);
	 * this class never reads them back.
	 */
	public static void setStartTime(Context ctx, long time) {
		new SharedPreferenceHelper(ctx).setStartTime(time);
	}

	public static void setEndTime(Context ctx, long time) {
		new SharedPreferenceHelper(ctx).setEndTime(time);
	}

	public static void setParseTime(Context ctx, long time) {
		new SharedPreferenceHelper(ctx).setParseTime(time);
	}

	public static void setRenderTime(Context ctx, long time) {
		new SharedPreferenceHelper(ctx).setRenderTime(time);
	}
}
