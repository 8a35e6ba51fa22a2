package com.calrerix.ssmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrerix.ssmplus.common.BaseGroup;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.sqllite.FavoriteSailingSchedule;
import com.calrerix.ssmplus.sqllite.FavoriteSailingScheduleDao;
import com.calrerix.ssmplus.sqllite.RecentSailingScheduleDao;
import com.calrerix.ssmplus.utils.NetworkHelper;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountTest extends AppTest {
	static final String USER = "harbor.demo", PASSWORD = "Harbor#2024", PAGES = "https://www.shipping-portal.example/en/solutions/ssmplus-";
	static final String SERVICES = "https://www.schedules.example/appleapp/rest/ssrrmobilepaid/";
	static final String EXPIRED = "Your subscription has expired. Subscribe to SSM+ to use all its features.";
	static final long DAY = 24 * 3600 * 1000L;

	private SSMPLUS_Main_Activity main;

	/** The user has chosen Shanghai as the free-trial port, as Free_Port_List_Activity saves it. */
	private void chooseFreePort() {
		new SharedPreferenceHelper(app).setFreePortSetting("CNSHA", "Shanghai");
	}

	private void subscribeFor(long days) {
		server.subscribe(USER, new Date(System.currentTimeMillis() + days * DAY));
	}

	/** A Shanghai - Rotterdam search of the user ("" in the free trial), kept as a favourite. */
	private FavoriteSailingSchedule favourite(String user) {
		FavoriteSailingSchedule search = new FavoriteSailingSchedule("OCLU", "Oceanic Line", "CNSHA", "k1", "Shanghai", "NLRTM", "k2",
				"Rotterdam", user);
		new FavoriteSailingScheduleDao(app).add(search);
		return search;
	}

	private AccountSettingFreeActivity accountTab() {
		main = Robolectric.buildActivity(SSMPLUS_Main_Activity.class).setup().get();
		idle();
		main.findViewById(R.id.rd_account).performClick();
		idle();
		return (AccountSettingFreeActivity) top(main);
	}

	private Activity tabTop(String tab) {
		return ((BaseGroup) main.getLocalActivityManager().getActivity(tab)).getLocalActivityManager().getCurrentActivity();
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private static void logIn(Activity screen, String user, String password) {
		boolean form = screen instanceof Free_Port_Search_Activity;
		type(screen, form ? R.id.btn_login : R.id.edit_setting_free_login, user);
		type(screen, form ? R.id.btn_password : R.id.edit_setting_free_password, password);
		click(screen, form ? R.id.btn_port_search_submit : R.id.btn_setting_free_submit);
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	/** The dialog on screen, checked to show this message. */
	private static AlertDialog dialog(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message, dialog.isShowing());
		assertEquals(message, String.valueOf(shadowOf(dialog).getMessage()));
		return dialog;
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	private String nextPage() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	private static int visibility(Activity screen, int id) {
		return screen.findViewById(id).getVisibility();
	}

	@Test
	public void subscribedUserLogsInFromTheAccountTab() {
		subscribeFor(90);
		chooseFreePort();
		new RecentSailingScheduleDao(app).add(favourite(""), "2026-01-01 10:00:00");
		AccountSettingFreeActivity account = accountTab();
		Activity scheduleBefore = tabTop("TabScheduleGroup");

		logIn(account, USER, PASSWORD);

		assertEquals(1, server.received("checkExpireReminder").size());
		assertFalse(Constant.getAppVersion(app) || Constant.isExpired(app));
		assertEquals("", new SharedPreferenceHelper(app).getPassword()); // the password is kept only when saving it is chosen
		assertEquals(1, new FavoriteSailingScheduleDao(app).selectAllByUser(USER).size());
		assertEquals(1, new RecentSailingScheduleDao(app).selectAllByUser(USER).size());
		assertNotSame(scheduleBefore, tabTop("TabScheduleGroup"));
		assertEquals(View.VISIBLE, visibility(account, R.id.btn_setting_free_logout));
		assertEquals(View.GONE, visibility(account, R.id.btn_setting_free_submit));
	}

	@Test
	public void subscribedUserLogsInOnTheLoginScreen() {
		subscribeFor(90);
		chooseFreePort();
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		logIn(login, USER, PASSWORD);
		assertEquals(1, server.received("checkExpireReminder").size());
		assertEquals(USER, Constant.USER_ID(app));
		assertEquals("", new SharedPreferenceHelper(app).getPassword());
		assertFalse(Constant.getAppVersion(app) || Constant.isExpired(app));
		startNext(SSMPLUS_Main_Activity.class);
	}

	@Test
	public void unsubscribedUserLogsInOnTheFreePortFormAndChoosesAPort() {
		Free_Port_Search_Activity form = Robolectric.buildActivity(Free_Port_Search_Activity.class).setup().get();
		logIn(form, USER, PASSWORD);
		AlertDialog expired = dialog(EXPIRED);
		assertTrue(server.received("checkExpireReminder").isEmpty());
		assertFalse(Constant.getAppVersion(app));
		assertTrue(Constant.isExpired(app));
		assertEquals("", new SharedPreferenceHelper(app).getPassword());
		press(expired, DialogInterface.BUTTON_POSITIVE);
		startNext(PortSearchForFreeActivity.class);
	}

	@Test
	public void unsubscribedUserLogsInFromTheAccountTabAndKeepsTheFreeTrial() {
		chooseFreePort();
		AccountSettingFreeActivity account = accountTab();
		main.findViewById(R.id.rd_more).performClick();
		idle();
		Activity moreBefore = top(main);
		main.findViewById(R.id.rd_account).performClick();
		idle();

		logIn(account, USER, PASSWORD);
		press(dialog(EXPIRED), DialogInterface.BUTTON_POSITIVE);

		assertFalse(Constant.getAppVersion(app));
		assertTrue(Constant.isExpired(app));
		assertTrue(top(main) instanceof Schedule_Search_Activity);
		main.findViewById(R.id.rd_more).performClick();
		idle();
		Activity more = top(main);
		assertNotSame(moreBefore, more);
		assertEquals(View.VISIBLE, visibility(more, R.id.bottombanner));
	}

	@Test
	public void subscriptionEndingThisMonthIsRemindedAtStart() {
		Date until = new Date(System.currentTimeMillis() + 10 * DAY);
		server.subscribe(USER, until);
		chooseFreePort();
		new SharedPreferenceHelper(app).setSkipCapturePage(true);
		String reminder = "Your subscription ends on " + new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(until)
				+ ". Renew it to keep using all features of SSM+.";
		logIn(accountTab(), USER, PASSWORD);
		press(dialog(reminder), DialogInterface.BUTTON_POSITIVE);

		Robolectric.buildActivity(Welcome_Activity.class).setup();
		idle();
		startNext(Welcome_Webview_Activity.class).findViewById(R.id.laterButton).performClick();
		main = startNext(SSMPLUS_Main_Activity.class);
		press(dialog(reminder), DialogInterface.BUTTON_POSITIVE);
		main.findViewById(R.id.rd_more).performClick();
		idle();
		assertEquals(View.GONE, visibility(top(main), R.id.bottombanner));
	}

	@Test
	public void logOutReturnsToTheFreeTrial() {
		subscribeFor(90);
		chooseFreePort();
		AccountSettingFreeActivity account = accountTab();
		logIn(account, USER, PASSWORD);
		favourite(USER);
		Activity scheduleBefore = tabTop("TabScheduleGroup");

		click(account, R.id.btn_setting_free_logout);
		press(dialog("Do you want to log out?"), DialogInterface.BUTTON_POSITIVE);

		assertTrue(Constant.getAppVersion(app) && Constant.isExpired(app));
		assertEquals("", Constant.USER_ID(app));
		assertTrue(new FavoriteSailingScheduleDao(app).selectAllByUser(USER).isEmpty());
		assertNotSame(scheduleBefore, tabTop("TabScheduleGroup"));
		assertEquals(View.VISIBLE, visibility(account, R.id.btn_setting_free_submit));
	}

	@Test
	public void cancelOnTheLoginScreenLogsOutLocally() {
		subscribeFor(90);
		Free_Port_Search_Activity form = Robolectric.buildActivity(Free_Port_Search_Activity.class).setup().get();
		logIn(form, USER, PASSWORD);
		startNext(SSMPLUS_Main_Activity.class);
		favourite(USER);

		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		click(login, R.id.cancelButton);
		assertTrue(Constant.getAppVersion(app) && Constant.isExpired(app));
		assertEquals("", Constant.USER_ID(app));
		assertTrue(new FavoriteSailingScheduleDao(app).selectAllByUser(USER).isEmpty());
		startNext(PortSearchForFreeActivity.class);
	}

	@Test
	public void accountPagesOpenWithARenewedToken() {
		chooseFreePort();
		AccountSettingFreeActivity account = accountTab();
		click(account, R.id.btn_setting_free_subscribe);
		assertTrue(nextPage().startsWith(PAGES + "subscription.htm?time="));
		click(account, R.id.forget_setting_free_label);
		assertTrue(nextPage().startsWith(PAGES + "forget.htm?time="));

		subscribeFor(90);
		logIn(account, USER, PASSWORD);
		int[] links = { R.id.txt_profile_edit, R.id.txt_password_change, R.id.txt_setting_subscribe_more, R.id.btn_setting_free_subscribe };
		String[] pages = { "userprofile", "password", "transaction", "subscription" };
		for (int i = 0; i < links.length; i++) {
			String token = Constant.SESSION_TOKEN(app);
			click(account, links[i]);
			assertNotEquals(token, Constant.SESSION_TOKEN(app));
			assertTrue(nextPage().startsWith(PAGES + pages[i] + ".htm?userId=" + USER + "&token=" + Constant.SESSION_TOKEN(app) + "&time="));
		}
	}

	@Test
	public void sessionErrorsShowTheirDialogs() throws Exception {
		subscribeFor(90);
		chooseFreePort();
		AccountSettingFreeActivity account = accountTab();
		logIn(account, USER, PASSWORD);
		favourite(USER);

		server.setAvailable(false);
		click(account, R.id.txt_profile_edit);
		press(dialog("The service is temporarily unavailable."), DialogInterface.BUTTON_POSITIVE);
		assertNull(shadowOf(app).getNextStartedActivity());
		server.setAvailable(true);

		// the subscription has ended while the app still takes it as running: the free trial
		Activity scheduleBefore = tabTop("TabScheduleGroup");
		server.subscribe(USER, new Date(System.currentTimeMillis() - DAY));
		click(account, R.id.txt_profile_edit);
		press(dialog("Your subscription is not valid. Please renew it."), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(Constant.isExpired(app));
		assertTrue(new FavoriteSailingScheduleDao(app).selectAllByUser(USER).isEmpty());
		assertNotSame(scheduleBefore, tabTop("TabScheduleGroup"));
		assertNull(shadowOf(app).getNextStartedActivity());

		// the web portal has renewed the token: the app's one is stale
		NetworkHelper.HttpGetTokenPosts(SERVICES + "renewToken", USER, Constant.AUTH_CODE(app), "portal", Constant.SESSION_TOKEN(app), null);
		click(account, R.id.txt_profile_edit);
		press(dialog("Your session has expired. Please log in again."), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Login_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// a login on another device ends this one
		NetworkHelper.HttpPosts(SERVICES + "login", USER, PASSWORD, "another-device");
		click(account, R.id.txt_profile_edit);
		press(dialog("Your login is no longer valid. Please log in again."), DialogInterface.BUTTON_NEGATIVE);
		startNext(Login_Activity.class);
	}

	@Test
	public void loginFormsRefuseMissingOrWrongCredentials() {
		chooseFreePort();
		Activity[] screens = { accountTab(), Robolectric.buildActivity(Login_Activity.class).setup().get(),
				Robolectric.buildActivity(Free_Port_Search_Activity.class).setup().get() };
		String[] user = { "User ID is required.", "Please enter your user ID.", "User ID is required." };
		String[] password = { "Password is required.", "Please enter your password.", "Password is required." };
		for (int i = 0; i < screens.length; i++) {
			logIn(screens[i], "", PASSWORD);
			press(dialog(user[i]), DialogInterface.BUTTON_POSITIVE);
			logIn(screens[i], USER, "");
			press(dialog(password[i]), DialogInterface.BUTTON_POSITIVE);
			logIn(screens[i], USER, "Harbor#2023");
			press(dialog("Invalid user ID or password."), DialogInterface.BUTTON_POSITIVE);
			assertTrue(Constant.getAppVersion(app));
			assertEquals("", Constant.USER_ID(app));
		}
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void forgetPasswordScreenShowsItsPage() {
		Forget_Password_Activity screen = Robolectric.buildActivity(Forget_Password_Activity.class).setup().get();
		assertEquals("https://www.portal.example/en/solutions/ssmplus-forget.htm",
				shadowOf((WebView) screen.findViewById(R.id.forget_password_webView)).getLastLoadedUrl());
	}
}
