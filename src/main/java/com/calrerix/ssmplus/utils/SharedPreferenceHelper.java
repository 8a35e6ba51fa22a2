/*
 * Keeps the app's settings and session values in one private SharedPreferences file named
 * "SSMPlus", through paired getters and setters. Each setter opens the file, writes one key and
 * commits it. Each getter returns a fixed default when its key is absent: an empty string for
 * text, false for most flags, true for expiryPeriod and isLoginedPolPortLock, 0 for the timing
 * longs, and today's date for the sailing and arrival dates. The free-trial port is the one value
 * kept outside preferences; it is read and written through FreeTrialPortDao. All instances read
 * the same named file, so a value written through one helper is seen by every other helper in the
 * process.
 */
package com.calrerix.ssmplus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.beans.Port;
import com.calrerix.ssmplus.sqllite.FreeTrialPortDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SharedPreferenceHelper {
	/**
	 * Used for every preferences lookup and to build a FreeTrialPortDao on each free-port call, so
	 * it is held for the helper's whole lifetime.
	 */
	private Context ctx;
	
	/**
	 * Pattern text read from the dateFormat_short string resource; it is kept only to build
	 * shortDateFormat.
	 */
	String dateFormat;
	/**
	 * Used only to format today's date as the default for getSailingDate and getArrivalDate;
	 * Locale.ENGLISH keeps month and day names in English whatever the device locale is.
	 */
	SimpleDateFormat shortDateFormat;

	public SharedPreferenceHelper(Context ctx) {
		this.ctx = ctx;
		
		// The resource is read eagerly, so a missing resource or an invalid pattern throws here in
		// the constructor rather than on the first date read.
		dateFormat = ctx.getResources().getText(R.string.dateFormat_short)
				.toString();
		shortDateFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
	}

	/**
	 * Static so that code without a helper instance can reach the same file; MODE_PRIVATE limits
	 * access to this app, and the platform hands back the same store for the same name within a
	 * process.
	 */
	public static SharedPreferences getInstance(Context ctx) {
		return ctx.getSharedPreferences(
				"SSMPlus", Context.MODE_PRIVATE);
	}

	/**
	 * SelectedTimeRange and TimeRange are separate keys, so writing one never changes the other.
	 */
	public void setSelectedTimeRange(String selectedtimeRangeStr) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("SelectedTimeRange", selectedtimeRangeStr);

		// commit writes synchronously before it returns, so a getter called straight after sees
		// the new value; its boolean success result is not checked.
		editor.commit();

	}

	/**
	 * An unset key yields "", so callers cannot tell "never set" apart from a stored empty string.
	 */
	public String getSelectedTimeRange() {
		return getInstance(ctx).getString("SelectedTimeRange",
				"");
	}
	public void setTimeRange(String timeRangeStr) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("TimeRange", timeRangeStr);

		editor.commit();

	}

	public String getTimeRange() {
		return getInstance(ctx).getString("TimeRange",
				"");
	}
	
	
	/**
	 * getBoolean never yields null, so the boxed Boolean here is always true or false, with false
	 * when the key is absent.
	 */
	public Boolean getSavePassword() {
		return getInstance(ctx).getBoolean("SavePassword", false);
	}

	// set savepassword status
	public void setSavePassword(Boolean SavePassword) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("SavePassword", SavePassword);
		editor.commit();
	}

	public Boolean getAccept() {
		return getInstance(ctx).getBoolean("Accept", false);
	}

	public void setAccept(Boolean Accept) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("Accept", Accept);
		editor.commit();
	}

	/**
	 * Shares one namespace with the named keys in this class, so calling setKeyValue("userID", x)
	 * overwrites what getUserID returns.
	 */
	public void setKeyValue(String key, String value) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String getKeyValue(String key) {
		return getInstance(ctx).getString(key, "");
	}

	// sessionToken
	public String getSessionToken() {
		return getInstance(ctx).getString("sessionToken", "");
	}

	public void setSessionToken(String sessionToken) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("sessionToken", sessionToken);
		editor.commit();
	}

	// userID
	public String getUserID() {
		return getInstance(ctx).getString("userID", "");
	}

	public void setUserID(String userID) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("userID", userID);
		editor.commit();
	}

	// oldUserID
	public String getOldUserID() {
		return getInstance(ctx).getString("oldUserID", "");
	}

	/**
	 * Writes the oldUserID key only; nothing here copies userID into oldUserID, so callers must
	 * set each one themselves.
	 */
	public void setOldUserID(String userID) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("oldUserID", userID);
		editor.commit();
	}

	// password
	public String getPassword() {
		return getInstance(ctx).getString("password", "");
	}

	public void setPassword(String password) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("password", password);
		editor.commit();
	}

	// deviceToken
	public String getDeviceToken() {
		return getInstance(ctx).getString("deviceToken", "");
	}

	public void setDeviceToken(String deviceToken) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("deviceToken", deviceToken);
		editor.commit();
	}

	// authCode
	public String getAuthCode() {
		return getInstance(ctx).getString("authCode", "");
	}

	public void setAuthCode(String authCode) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("authCode", authCode);
		editor.commit();
	}

	// isFreeTrail
	public boolean isFreeTrail() {
		return getInstance(ctx).getBoolean("freeTrail", false);
	}

	public void setFreeTrail(boolean freeTrail) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("freeTrail", freeTrail);
		editor.commit();
	}

	// expiryPeriod
	public void setExpiryPeriod(Boolean expiryPeriod) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("expiryPeriod", expiryPeriod);
		editor.commit();
	}

	/**
	 * Defaults to true, unlike most flags here, so a fresh install reads as being in the expiry
	 * period until setExpiryPeriod(false) is called.
	 */
	public boolean isExpiryPeriod() {
		return getInstance(ctx).getBoolean("expiryPeriod", true);
	}
	// get FreeTrialPortSetting code
	public String getFreePortSettingCode() {
		// A new DAO is built on every call and the value comes from it rather than from
		// preferences; the result is whatever getPortUnlocode holds on the returned Port.
		FreeTrialPortDao dao = new FreeTrialPortDao(ctx);
		Port port = dao.getFreeTrialPort();
		return port.getPortUnlocode();
	}
	// set FreeTrialPortSetting
	public void setFreePortSetting(String portCode, String portName) {
		// Wraps the two strings in a fresh Port with only code and name set, then hands it to the
		// DAO to save.
		FreeTrialPortDao dao = new FreeTrialPortDao(ctx);
		Port port = new Port();
		port.setPortUnlocode(portCode);
		port.setPortName(portName);
		dao.saveFreeTrialPort(port);
	}
	public Port getFreePortSetting() {
		FreeTrialPortDao dao = new FreeTrialPortDao(ctx);
		return dao.getFreeTrialPort();
	}
	

	// portSetCode
	public String getPortSettingCode() {
		return getInstance(ctx).getString("Port_Setting_Code", "");
	}

	public void setPortSettingCode(String portCode) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("Port_Setting_Code", portCode);
		editor.commit();
	}

	// portSetName
	public String getPortSettingName() {
		return getInstance(ctx).getString("Port_Setting_Name", "");
	}

	public void setPortSettingName(String portName) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("Port_Setting_Name", portName);
		editor.commit();
	}

	// Close Push News Page
	public boolean getClosePushNewsPage() {
		// Absent key reads as false, so the push news page counts as not closed until set.
		return getInstance(ctx).getBoolean("ClosePushNewsPage", false);
	}

	public void setClosePushNewsPage(Boolean closePushNewsPage) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("ClosePushNewsPage", closePushNewsPage);
		editor.commit();
	}
	
	// Skip Image Capture Page
	public boolean isSkipCapturePage() {
		// Stored under the key "skipcapture"; an absent key reads as false.
		return getInstance(ctx).getBoolean("skipcapture", false);
	}

	public void setSkipCapturePage(Boolean isSkip) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("skipcapture", isSkip);
		editor.commit();
	}

	// pushMessageId
	public String getPushMessageId() {
		return getInstance(ctx)
				.getString("messageid", "");
	}

	public void setPushMessageId(String messageId) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("messageid", messageId);
		editor.commit();
	}

	// pushUrl
	public String getPushUrl() {
		return getInstance(ctx).getString("pushurl", "");
	}

	public void setPushUrl(String url) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("pushurl", url);
		editor.commit();
	}

	// Name
	public String getName() {
		return getInstance(ctx).getString("name", "");
	}

	public void setName(String name) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("name", name);
		editor.commit();
	}

	// CompanyName
	public String getCompanyName() {
		return getInstance(ctx).getString("companyname", "");
	}

	public void setCompanyName(String companyname) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("companyname", companyname);
		editor.commit();
	}

	// EmailAddress
	public String getEmailAddress() {
		return getInstance(ctx).getString("emailaddress", "");
	}

	public void setEmailAddress(String emailaddress) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("emailaddress", emailaddress);
		editor.commit();
	}

	// LoginedPortSetCode
	public String getLoginedPortSettingCode() {
		// The Logined_ keys mirror the port setting keys but are stored separately, so updating
		// one set never changes the other.
		return getInstance(ctx).getString(
				"Logined_Port_Setting_Code", "");
	}

	public void setLoginedPortSettingCode(String portCode) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("Logined_Port_Setting_Code", portCode);
		editor.commit();
	}

	// LoginedPortSetName
	public String getLoginedPortSettingName() {
		return getInstance(ctx).getString(
				"Logined_Port_Setting_Name", "");
	}

	public void setLoginedPortSettingName(String portName) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("Logined_Port_Setting_Name", portName);
		editor.commit();
	}

	// LoginedPortArrivalCode
	public String getLoginedPortArrivalCode() {
		return getInstance(ctx).getString(
				"Logined_Port_Arrival_Code",
				"");
	}

	public void setLoginedPortArrivalCode(String portCode) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("Logined_Port_Arrival_Code",
				portCode);
		editor.commit();
	}

	// LoginedPortArrivalNameList
	public String getLoginedPortArrival_Name_List() {
		// The whole arrival name list is held as one string; any separator or format inside it is
		// decided by the caller.
		return getInstance(ctx).getString(
				"Logined_Port_Arrival_Name_List", "");

	}

	public void setLoginedPortArrival_Name_List(String arrivalNameList) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("Logined_Port_Arrival_Name_List",
				arrivalNameList);
		editor.commit();
	}

	// LoginedPortArrivalName
	public String getLoginedPortArrival_Name() {
		return getInstance(ctx).getString(
				"Logined_Port_Arrival_Name", "");
	}

	public void setLoginedPortArrival_Name(String arrivalName) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("Logined_Port_Arrival_Name",
				arrivalName);
		editor.commit();
	}

	// Logined PolPortIsLock
	public Boolean getLoginedIsPolPortLock() {
		// Defaults to true, so the port counts as locked until setLoginedIsPolPortLock(false) is
		// stored.
		return getInstance(ctx).getBoolean(
				"isLoginedPolPortLock", true);
	}

	public void setLoginedIsPolPortLock(Boolean isLoginedPolPortLock) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isLoginedPolPortLock",
				isLoginedPolPortLock);
		editor.commit();
	}

	// sailingWithInString
	public String getSailingWithinString() {
		return getInstance(ctx).getString(
				"sailingWithInString", "");
	}

	/**
	 * Held as free text; nothing here parses or checks the sailing-within string.
	 */
	public void setSailingWithinString(String sailingWithInString) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("sailingWithInString",
				sailingWithInString);
		editor.commit();
	}

	// arrivalWithInString
	public String getArrivalWithinString() {
		return getInstance(ctx).getString(
				"arrivalWithInString", "");
	}

	public void setArrivalWithinString(String arrivalWithInString) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("arrivalWithInString",
				arrivalWithInString);
		editor.commit();
	}

	// sailingDate, defaults to today
	public String getSailingDate() {
		SharedPreferences preferences = getInstance(ctx);
		
		// The default is computed at each call and is never stored, so while the key is unset,
		// calls on two different days return two different dates; a stored value is returned
		// as-is, without parsing.
		return preferences.getString("sailingDate", shortDateFormat.format(new Date()));
	}

	public void setSailingDate(String sailingDate) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("sailingDate", sailingDate);
		editor.commit();
	}
	// arrivalDate, defaults to today
	public String getArrivalDate() {
		SharedPreferences preferences = getInstance(ctx);
		
		// Same rule as getSailingDate but under its own key, so the two dates can differ once
		// either one is set.
		return preferences.getString("arrivalDate", shortDateFormat.format(new Date()));
	}
	
	public void setArrivalDate(String arrivalDate) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("arrivalDate", arrivalDate);
		editor.commit();
	}

	// acceptNews
	public Boolean getAcceptNews() {
		// Absent key reads as false, so news acceptance is off until setAcceptNews(true) is
		// called.
		return getInstance(ctx).getBoolean("acceptNews", false);
	}

	public void setAcceptNews(Boolean checked) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("acceptNews", checked);
		editor.commit();
	}

	/**
	 * start request
	 */
	public void setStartTime(long startTime) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		// Stores the raw long as given; its unit is whatever the caller passes in.
		editor.putLong("startTime", startTime);
		editor.commit();
	}
	
	/**
	 * Returns 0 when no start time was stored, which callers must tell apart from a real value;
	 * the primitive from getLong is autoboxed, so the result is never null.
	 */
	public Long getStartTime() {
		SharedPreferences preferences = getInstance(ctx);
		return preferences.getLong("startTime", 0L);
	}

	
	/**
	 * end request
	 */
	public void setEndTime(long endTime) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		// Start, end, parse and render times each have their own key; nothing here relates them or
		// computes a duration between them.
		editor.putLong("endTime", endTime);
		editor.commit();
	}
	
	/**
	 * Returns 0 when unset; a caller subtracting getStartTime from this value gets a meaningless
	 * result unless both were stored.
	 */
	public Long getEndTime() {
		SharedPreferences preferences = getInstance(ctx);
		return preferences.getLong("endTime", 0L);
	}

	/**
	 * parse request
	 */
	public void setParseTime(long parseTime) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("parseTime", parseTime);
		editor.commit();
	}
	
	/**
	 * Returns 0 when no parse time was stored.
	 */
	public Long getParseTime() {
		SharedPreferences preferences = getInstance(ctx);
		return preferences.getLong("parseTime", 0L);
	}

	/**
	 * render request
	 */
	public void setRenderTime(long renderTime) {
		SharedPreferences preferences = getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("renderTime", renderTime);
		editor.commit();
	}
	
	/**
	 * Returns 0 when no render time was stored, on the same rule as the other timing getters.
	 */
	public Long getRenderTime() {
		SharedPreferences preferences = getInstance(ctx);
		return preferences.getLong("renderTime", 0L);
	}
}
