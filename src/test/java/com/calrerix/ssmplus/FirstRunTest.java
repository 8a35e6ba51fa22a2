/*
 * Drives the first-run path under Robolectric. The free-port search screen opens a sectioned port
 * list, and a tapped port raises a confirmation. Confirming stores the free port and moves on to
 * the capture screen, then to a thanks screen and the main tabs. The helpers chain these steps,
 * each returning the screen the previous click led to, and the shared search field keeps the first
 * screen so a test can check that it finished. Other tests cover the login branch, suggesting a
 * port, banners for free and paid users, and how each form and each server failure is reported.
 */
package com.calrerix.ssmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calrerix.ssmplus.beans.Port;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;
import com.calrerix.ssmplus.view.SectionedAdapter;
import com.calrerix.ssmplus.view.UITableView;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FirstRunTest extends AppTest {
	/**
	 * Toast text expected after a failed request, both when the server is set unavailable and when
	 * it is stopped.
	 */
	private static final String UNAVAILABLE = "The service is unavailable. Please try again later.";

	/**
	 * Set by portList and login so a test can later assert that this first screen finished.
	 */
	private Free_Port_Search_Activity search;

	/**
	 * Opens the free-port search screen and presses its port-setting button; returns the list
	 * activity that the click started next.
	 */
	private Free_Port_List_Activity portList() {
		search = Robolectric.buildActivity(Free_Port_Search_Activity.class).setup().get();
		search.findViewById(R.id.port_setting_btn).performClick();
		return startNext(Free_Port_List_Activity.class);
	}

	// the row of the port, scrolling down to it when it is not in view
	private static View row(Activity list, String port) {
		UITableView table = (UITableView) list.findViewById(R.id.list);
		// Makes two passes: first the rows shown now, then, after a jump to the last row, the rows
		// shown there; a port found in neither pass is reported as not shown.
		for (int scroll = 0; scroll < 2; scroll++) {
			for (int i = 0; i < table.getChildCount(); i++) {
				TextView name = (TextView) table.getChildAt(i).findViewById(R.id.port_name_country_name);
				if (name != null && name.getText().toString().equals(port)) return table.getChildAt(i);
			}
			// setSelection only requests the jump, so idle runs before the second pass reads the
			// list's new children.
			table.setSelection(table.getCount() - 1);
			idle();
		}
		throw new AssertionError(port + " not shown");
	}

	/**
	 * Taps the port's row and returns the newest alert, which is the confirmation for that port.
	 */
	private static AlertDialog pick(Activity list, String port) {
		row(list, port).performClick();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * In this confirmation the negative button goes on to the capture screen, as the first test
	 * shows; the positive one backs out and stores nothing.
	 */
	private Capture_Information_Activity choose(Activity list, String port) {
		pick(list, port).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		return startNext(Capture_Information_Activity.class);
	}

	/**
	 * Sets each field to the value at the same index; values needs at least as many entries as
	 * fields, or the loop throws.
	 */
	private static void type(Activity screen, int[] fields, String... values) {
		for (int i = 0; i < fields.length; i++) {
			((EditText) screen.findViewById(fields[i])).setText(values[i]);
		}
	}

	// logs in on the first-run screen
	private void login() {
		search = Robolectric.buildActivity(Free_Port_Search_Activity.class).setup().get();
		// The ids named btn_login and btn_password are the two text fields here, since type casts
		// them to EditText.
		type(search, new int[] { R.id.btn_login, R.id.btn_password }, "harbor.demo", "Harbor#2024");
		search.findViewById(R.id.btn_port_search_submit).performClick();
		idle();
	}

	/**
	 * Returns the newest request of a kind; throws when the list is empty.
	 */
	private static String last(List<String> sent) {
		return sent.get(sent.size() - 1);
	}

	@Test
	public void theFreeTrialPortIsPickedFromTheServersPortsInLetterSections() {
		Free_Port_List_Activity list = portList();
		UITableView table = (UITableView) list.findViewById(R.id.list);
		ListAdapter sections = table.getAdapter();
		String captions = "";
		for (int i = 0; i < sections.getCount(); i++) {
			if (sections.getItem(i) instanceof SectionedAdapter.Section) captions += ((SectionedAdapter.Section) sections.getItem(i)).caption;
		}
		// One caption per letter section, in list order; 14 items in all leaves 8 rows besides the
		// 6 captions.
		assertEquals("FHLNRS", captions);
		assertEquals(14, sections.getCount());

		// the index column: a touch on S brings the S section into view
		assertTrue(table.getLastVisiblePosition() < 12);
		View index = list.findViewById(R.id.listview_index);
		long now = SystemClock.uptimeMillis();
		// The touch y is just past 19/26 of the index height, 19 being S's place among 26 letters;
		// for a 260-pixel index, y = 260*19/26+1 = 191.
		index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, index.getHeight() * 19 / 26 + 1, 0));
		idle();
		AlertDialog confirm = pick(list, "Shanghai, China");
		// The message names the city only, without its country.
		assertEquals("Your free trial port will be Shanghai. Continue?", shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();

		Capture_Information_Activity capture = startNext(Capture_Information_Activity.class);
		// The capture screen learns through the portSearchFrom extra that it came from the search
		// screen.
		assertEquals("Free_Port_Search_Activity", capture.getIntent().getStringExtra("portSearchFrom"));
		// The chosen port is stored in shared preferences, both its code and its name.
		Port port = new SharedPreferenceHelper(app).getFreePortSetting();
		assertEquals("CNSHA Shanghai, China", port.getPortUnlocode() + " " + port.getPortName());
		// The list and the search screen beneath it both finish once the port is chosen.
		assertTrue(list.isFinishing() && search.isFinishing());
	}

	@Test
	public void anEndedSubscriptionWithoutAFreePortLeadsToTheSameList() {
		login(); // an account without a subscription
		// For this account, the positive button of the alert shown after login leads to the
		// free-port choice.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		PortSearchForFreeActivity forFree = startNext(PortSearchForFreeActivity.class);

		forFree.findViewById(R.id.btn_port_select).performClick();
		Free_Port_List_Activity list = startNext(Free_Port_List_Activity.class);
		assertEquals(View.GONE, list.findViewById(R.id.bottombanner).getVisibility()); // the banner is the free trial's
		choose(list, "Hamburg, Germany");
		// This path writes to the same store as the first-run path.
		assertEquals("DEHAM", new SharedPreferenceHelper(app).getFreePortSettingCode());
		assertTrue(forFree.isFinishing());
	}

	@Test
	public void thePortListTellsWhenTheServerFailsAndBackInTheConfirmationStoresNothing() {
		Free_Port_List_Activity list = portList();
		// Backing out of the confirmation keeps the list open and stores no code.
		pick(list, "Hamburg, Germany").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(new SharedPreferenceHelper(app).getFreePortSettingCode());
		assertFalse(list.isFinishing());

		// An unavailable server is reported by an alert, and no progress dialog may be left
		// showing behind it.
		server.setAvailable(false);
		portList();
		assertEquals("The service is temporarily unavailable.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse("a progress dialog is left over the list", shown instanceof ProgressDialog && shown.isShowing());
		// A stopped server is reported by the UNAVAILABLE toast instead of an alert.
		server.stop();
		portList();
		assertEquals(UNAVAILABLE, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Capture screen fields in the order type fills them: company, then e-mail.
	 */
	private static final int[] CAPTURE = { R.id.editTxt_company, R.id.editTxt_email };

	@Test
	public void captureSendsCompanyAndEmailThenThanksThenTheMainTabs() {
		Capture_Information_Activity capture = choose(portList(), "Shanghai, China");
		type(capture, CAPTURE, "Harbor Freight Forwarding Ltd.", "ops@harbor-freight.example");
		// Ticking this checkbox makes the request carry agreeReceiveNews as Yes.
		capture.findViewById(R.id.checkbox_accept).performClick();
		capture.findViewById(R.id.btnsubmit).performClick();
		idle();
		// Reads the first capture request and checks its body as JSON text fragments.
		String sent = server.received("captureUserInformation").get(0);
		assertTrue(sent, sent.contains("\"email\":\"ops@harbor-freight.example\"") && sent.contains("\"agreeReceiveNews\":\"Yes\""));

		Capture_Thanks_Activity thanks = startNext(Capture_Thanks_Activity.class);
		assertEquals(View.VISIBLE, thanks.findViewById(R.id.txt_activation_helpdesk).getVisibility());
		thanks.findViewById(R.id.btnok).performClick();
		SSMPLUS_Main_Activity main = startNext(SSMPLUS_Main_Activity.class);

		// the company and e-mail given travel with the ranking log
		main.findViewById(R.id.rd_relibility).performClick();
		idle();
		// Reads the newest search log, the one sent after the tab click.
		String log = last(server.received("logSSRRSearchTranscation"));
		assertTrue(log, log.contains("\"email\":\"ops@harbor-freight.example\"") && log.contains("\"company\":\"Harbor Freight Forwarding Ltd.\""));
	}

	@Test
	public void captureRefusesAnEmptyOrMalformedFieldAndTellsWhenTheServerFails() {
		Capture_Information_Activity capture = choose(portList(), "Hamburg, Germany");
		String[][] cases = { { " ", "ops@harbor.example", "Please enter your company." },
				{ "Harbor", "", "Please enter your e-mail." }, { "Harbor", "ops@harbor", "Please enter a valid e-mail address." } };
		for (String[] c : cases) {
			type(capture, CAPTURE, c[0], c[1]);
			capture.findViewById(R.id.btnsubmit).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused cases reached the server.
		assertTrue(server.received("captureUserInformation").isEmpty());

		server.setAvailable(false);
		type(capture, CAPTURE, "Harbor", "ops@harbor.example");
		capture.findViewById(R.id.btnsubmit).performClick();
		idle();
		assertEquals(UNAVAILABLE, ShadowToast.getTextOfLatestToast());
		// A failed submit keeps the capture screen open for another try.
		assertFalse(capture.isFinishing());
	}

	@Test
	public void closeSkipsTheCaptureForGood() {
		// Close on the capture screen leads straight to the main tabs.
		choose(portList(), "Hamburg, Germany").findViewById(R.id.closeButton).performClick();
		startNext(SSMPLUS_Main_Activity.class);

		// On the next launch, Later on the push page leads to the main tabs, whereas in LaunchTest
		// it sends a new user to the free-port search; closing the capture changes where the
		// launcher routes.
		Robolectric.buildActivity(Welcome_Activity.class).setup();
		idle();
		startNext(Welcome_Webview_Activity.class).findViewById(R.id.laterButton).performClick();
		startNext(SSMPLUS_Main_Activity.class);
	}

	/**
	 * Suggest screen fields in the order type fills them: port, name, company, e-mail.
	 */
	private static final int[] SUGGEST = { R.id.editport, R.id.editname, R.id.editcompany, R.id.editemail };

	/**
	 * Reaches the suggest screen through the port list's suggest button.
	 */
	private Free_port_Suggest_Activity suggest() {
		portList().findViewById(R.id.suggestButton).performClick();
		return startNext(Free_port_Suggest_Activity.class);
	}

	@Test
	public void suggestAPortPostsItToTheServer() {
		Free_port_Suggest_Activity suggest = suggest();
		type(suggest, SUGGEST, "Busan", "Mei Lin", "Harbor Freight Forwarding Ltd.", "ops@harbor-freight.example");
		suggest.findViewById(R.id.btn_submit_suggest_port).performClick();
		idle();
		String sent = server.received("contactUs").get(0);
		// The typed port travels inside message with a Port: prefix, under the Suggest a Port
		// reason.
		assertTrue(sent, sent.contains("\"contactReason\":\"Suggest a Port\"") && sent.contains("\"message\":\"Port:Busan\""));
		assertEquals("Thank you. Your message has been submitted.", ShadowToast.getTextOfLatestToast());

		suggest.findViewById(R.id.btn_back).performClick();
		assertTrue(suggest.isFinishing());
	}

	@Test
	public void suggestAPortRefusesEachEmptyOrMalformedFieldAndTellsWhenTheServerFails() {
		Free_port_Suggest_Activity suggest = suggest();
		// In the first five cases each toast names the first bad field; the last case is valid and
		// reaches the server.
		String[][] cases = { { "", "Mei", "Harbor", "ops@harbor.example", "Please enter the port." },
				{ "Busan", "", "Harbor", "ops@harbor.example", "Please enter your name." },
				{ "Busan", "Mei", "", "ops@harbor.example", "Please enter your company name." },
				{ "Busan", "Mei", "Harbor", "", "Please enter your e-mail address." },
				{ "Busan", "Mei", "Harbor", "ops@harbor", "Please enter a valid e-mail address." },
				{ "Busan", "Mei", "Harbor", "ops@harbor.example", UNAVAILABLE } };
		// The server is set unavailable before the loop, so the valid case ends in the UNAVAILABLE
		// toast.
		server.setAvailable(false);
		for (String[] c : cases) {
			type(suggest, SUGGEST, c[0], c[1], c[2], c[3]);
			suggest.findViewById(R.id.btn_submit_suggest_port).performClick();
			idle();
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		// Exactly one contactUs request is recorded, the valid one, even though the server failed
		// it.
		assertEquals(1, server.received("contactUs").size());
	}

	/**
	 * Checks that the screen's banner is visible and that its web view loaded the promo page named
	 * page; then checks that the delete button hides the banner.
	 */
	private static void assertBanner(Activity screen, String page) {
		View banner = screen.findViewById(R.id.bottombanner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("https://www.service-host.example/promo/" + page + ".htm",
				shadowOf((WebView) screen.findViewById(R.id.banner_webview)).getLastLoadedUrl());
		screen.findViewById(R.id.banner_delete).performClick();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void aFreeUserSeesTheBannerOfEachScreenAndClosesIt() {
		assertBanner(portList(), "free-port");
		SSMPLUS_Main_Activity main = Robolectric.buildActivity(SSMPLUS_Main_Activity.class).setup().get();
		// Tabs and their banner pages pair by index.
		int[] tabs = { R.id.rd_relibility, R.id.rd_favorites, R.id.rd_more };
		String[] pages = { "reliability", "favorites", "about" };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			idle();
			// Reads the banner from the tab's own screen on top of the group, not from the main
			// activity.
			assertBanner(top(main), pages[i]);
		}
	}

	@Test
	public void aPaidUserSeesNoBanner() {
		// Sets the subscription to end a year ahead; 365L keeps the product in long, since
		// 365*24*3600*1000 = 31,536,000,000 is beyond int.
		server.subscribe("harbor.demo", new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
		login();
		SSMPLUS_Main_Activity main = startNext(SSMPLUS_Main_Activity.class);
		// (the ranking tab of a paid user needs reliability_result's list in a RelativeLayout: the reliability branch)
		for (int tab : new int[] { R.id.rd_favorites, R.id.rd_more }) {
			main.findViewById(tab).performClick();
			idle();
			assertEquals(View.GONE, top(main).findViewById(R.id.bottombanner).getVisibility());
			assertNull(shadowOf((WebView) top(main).findViewById(R.id.banner_webview)).getLastLoadedUrl());
		}
		// A paid user's screens never ask the server for the promotion message.
		assertTrue(server.received("getPromotionMessage").isEmpty());
	}
}
