/*
 * Acts as a user on the real activities under Robolectric: clicking views, typing, tapping list
 * rows, choosing menu items and switching the network on or off. Each acting helper ends with
 * idle() so that work queued by listeners has run before a test asserts. start() and
 * loginSubscribed() set main, and top() and back() depend on it, so one of them has to run first.
 * Subclasses then read results through text(), rows(), sailing(), toast() and dialogMessage().
 */
package com.calrerix.ssmplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerix.ssmplus.beans.SailingSchedule;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;

import java.util.Date;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The user's steps on the Schedule and Favourites tabs. */
public abstract class ScheduleSteps extends AppTest {
	/**
	 * The exact dialog text the tests expect from every screen after server.setAvailable(false).
	 */
	static final String UNAVAILABLE = "The service is temporarily unavailable.";
	/**
	 * Null until start() or loginSubscribed() runs.
	 */
	SSMPLUS_Main_Activity main;

	/** The tab host of a free-trial user whose free port is Shanghai. */
	void start() {
		// The free port is saved before the activity is built, so the search form reads it on
		// creation and shows Shanghai as a fixed origin.
		new SharedPreferenceHelper(app).setFreePortSetting("CNSHA", "Shanghai, China");
		main = Robolectric.buildActivity(SSMPLUS_Main_Activity.class).setup().get();
		idle();
	}

	/** A subscriber who logs in on the login screen; gives the tab host it opens. */
	void loginSubscribed() {
		// The subscription ends 60 days from now: 60 × 24 × 3600 × 1000 = 5,184,000,000 ms, which
		// is beyond int range, so the L suffix keeps the product a long.
		server.subscribe("harbor.demo", new Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000));
		new SharedPreferenceHelper(app).setFreePortSetting("CNSHA", "Shanghai, China");
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		type(login, R.id.edit_setting_free_login, "harbor.demo");
		type(login, R.id.edit_setting_free_password, "Harbor#2024");
		click(login, R.id.btn_setting_free_submit);
		// main is the activity that the login submit starts, not a freshly built one.
		main = startNext(SSMPLUS_Main_Activity.class);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/**
	 * setText fires the field's text watchers, and idle() lets any lookup they start finish; the
	 * city lookup depends on this.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	static View row(AdapterView<?> list, int position) {
		// Passing no view to recycle makes the adapter build a new row from its current data, so
		// clicks on it reach that row's own listeners.
		return list.getAdapter().getView(position, null, list);
	}

	static void tapRow(AdapterView<?> list, int position) {
		// The position also serves as the item id.
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	static void menu(Activity a, int id) {
		// Calls the handler directly with a fake item, so no menu has to be inflated or shown.
		a.onOptionsItemSelected(new RoboMenuItem(id));
		idle();
	}

	/** Takes the device off the network, or puts it back on. */
	void network(boolean on) {
		// A null active network is how offline is modelled here; on gives a connected Wi-Fi
		// network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String dialogMessage() {
		// Only the most recent alert dialog is read; earlier ones are ignored.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	Activity top() {
		return top(main);
	}

	void back() {
		// The back key goes through main's onKeyDown with no KeyEvent object.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		idle();
	}

	/** Picks a city on the form through the city lookup. */
	void pickCity(int button, String typed) {
		// The button opens the city lookup, which becomes the top activity; picking the first row
		// closes it again.
		click(top(), button);
		Activity city = top();
		type(city, R.id.autoCompleteTxtSearch, typed);
		tapRow(list(city, R.id.lstcity), 0);
	}

	/** Searches from the free trial's Shanghai to the typed city; gives the screen the search opens. */
	Activity search(String destination) {
		// Calls start(), so a new main replaces any earlier one.
		start();
		pickCity(R.id.btn_destination, destination);
		click(top(), R.id.searchButton);
		return top();
	}

	static int rows(Activity result) {
		ListView list = list(result, R.id.list_search_result);
		// The load-more footer is counted by the adapter: with 10 sailings and one footer the
		// count is 11, and this returns 10.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	static SailingSchedule sailing(Activity result, int i) {
		return (SailingSchedule) list(result, R.id.list_search_result).getItemAtPosition(i);
	}
}
