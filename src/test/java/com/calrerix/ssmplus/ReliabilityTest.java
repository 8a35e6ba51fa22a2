/*
 * Exercises the Reliability tab against the test server: the ranking of port pairs and carriers,
 * paging, port selection, the swap arrow, the four-week history, the help pages, share mode and a
 * subscriber's extras. Helpers first give the tab either a stored free port or a logged-in
 * subscriber, then read lists back as text: rows builds each adapter row afresh, and text flattens
 * its visible TextViews into pipe-joined strings, with (x) for a checked one. Assertions compare
 * those strings and the request bodies the server received.
 */
package com.calrerix.ssmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;
import com.calrerix.ssmplus.view.datepicker.WheelView;
import com.calrerix.ssmplus.view.datepicker.WheelViewLan;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The Reliability tab, in the free trial (free port Shanghai) unless a test logs in a subscriber. */
public class ReliabilityTest extends AppTest {

	/** The main screen on the Reliability tab of a free-trial user whose free port is Shanghai. */
	private SSMPLUS_Main_Activity trialTab() {
		// Stored before the activity is built, so the tab opens on Shanghai.
		new SharedPreferenceHelper(app).setFreePortSetting("CNSHA", "Shanghai, China");
		SSMPLUS_Main_Activity main = Robolectric.buildActivity(SSMPLUS_Main_Activity.class).setup().get();
		main.findViewById(R.id.rd_relibility).performClick();
		idle();
		return main;
	}

	/** The main screen after harbor.demo, subscribed by the test, logged in on the login screen. */
	private SSMPLUS_Main_Activity subscriber() {
		// Sets the subscription to end 400 days ahead; 400L keeps the product, 34,560,000,000
		// milliseconds, in long.
		server.subscribe("harbor.demo", new Date(System.currentTimeMillis() + 400L * 24 * 3600 * 1000));
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		((TextView) login.findViewById(R.id.edit_setting_free_login)).setText("harbor.demo");
		((TextView) login.findViewById(R.id.edit_setting_free_password)).setText("Harbor#2024");
		login.findViewById(R.id.btn_setting_free_submit).performClick();
		idle();
		return startNext(SSMPLUS_Main_Activity.class);
	}

	private SSMPLUS_Main_Activity subscriberTab() {
		SSMPLUS_Main_Activity main = subscriber();
		main.findViewById(R.id.rd_relibility).performClick();
		idle();
		return main;
	}

	/** The last alert shown that is not a progress dialog. */
	private static AlertDialog alert() {
		// ProgressDialog extends AlertDialog, so it is skipped. Scanning from the end finds the
		// newest other alert, or returns null when there is none.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
				return (AlertDialog) shown.get(i);
			}
		}
		return null;
	}

	/** A mounted storage card and a mail app that takes what the app shares. */
	private void shareTarget() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Gives the share folder's path filesystem stats with free blocks, so a free-space check
		// there passes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory() + "/SSM20/ScheduleReliability", 1000, 1000, 1000);
		ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
		// An ACTION_SEND filter for multipart/form-data in the default category lets the chooser
		// resolve to the mail activity.
		IntentFilter sends = new IntentFilter(Intent.ACTION_SEND, "multipart/form-data");
		sends.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, sends);
	}

	/** The HTML file attached to the mail that the chooser offers to send. */
	private static String sharedFile(Intent chooser) throws Exception {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent is wrapped in the chooser's EXTRA_INTENT; its EXTRA_STREAM Uri points to
		// the written file, which is read here by its path.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Schedule Reliability"));
		return new String(Files.readAllBytes(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).toPath()));
	}

	/** The four ISO weeks ending with the last one, the weeks of the ranking's history, as yyyyWW,... */
	private static String lastFourWeeks() {
		String weeks = "";
		// Runs from four weeks back to one week back, oldest first, with a comma before all but
		// the first. If the current ISO week is week 10 of year Y, the result is Y06,Y07,Y08,Y09;
		// %02d pads the week number, and the week-based year keeps the order across a year change.
		for (int i = 4; i >= 1; i--) {
			LocalDate week = LocalDate.now().minusWeeks(i);
			weeks += String.format("%s%d%02d", i < 4 ? "," : "", week.get(IsoFields.WEEK_BASED_YEAR), week.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
		}
		return weeks;
	}

	/** The rows of a list as the user reads them: the shown texts of each row, joined by "|". */
	private static List<String> rows(ListView list) {
		// getView with no convertView builds each row afresh, so rows off screen are read too and
		// no recycled view carries earlier text.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(text(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	private static String text(View view) {
		// A hidden view adds nothing, and neither do its children.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().replace("\ufffc", "").trim();
			// A checked Checkable adds (x) before its text, and an empty text adds no separator,
			// so a bare checked box reads (x), as in All|(x).
			return (view instanceof Checkable && ((Checkable) view).isChecked() ? "(x)" : "") + (text.isEmpty() ? "" : text + "|");
		}
		String text = "";
		// A ViewGroup concatenates its children in order; any other non-text view adds nothing.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text += text(((ViewGroup) view).getChildAt(i));
		}
		return text;
	}

	private static ListView ranking(SSMPLUS_Main_Activity main) {
		return (ListView) top(main).findViewById(R.id.list_relibility_result);
	}

	/**
	 * Builds a fresh view for one position, as rows does; the tests click it or its buttons
	 * directly.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void rankingShowsTheFirstFivePairsOfTheFreePortAndLoadsTheNextOnAPush() {
		SSMPLUS_Main_Activity main = trialTab();
		ReliabilityResultActivity result = (ReliabilityResultActivity) top(main);
		ListView list = ranking(main);
		List<String> rows = rows(list);
		// Row 0 is the header: origin, swap, destination (All) and Rank.
		assertEquals("Shanghai|Swap|All|Rank|", rows.get(0));
		assertEquals("Shanghai|Felixstowe|", rows.get(1));
		assertEquals("Pacifica|1|", rows.get(2));
		// The fifth pair, New York, has no carriers, so a notice row follows it and row 18 is the
		// load-more row.
		assertEquals("Shanghai|New York|", rows.get(16));
		assertEquals("No data for this port pair.|", rows.get(17));
		assertEquals("Tap or push to load more|", rows.get(18));
		assertTrue(((TextView) result.findViewById(R.id.txt_reliability_time_footer)).getText().toString()
				.matches("Schedule reliability is measured based on data from \\d\\d \\w{3} \\(Mon\\) to \\d\\d \\w{3} \\(Sun\\)"));
		assertEquals(1, server.received("logSSRRSearchTranscation").size());
		WebView banner = (WebView) result.findViewById(R.id.banner_webview);
		assertEquals("https://www.service-host.example/promo/reliability.htm", shadowOf(banner).getLastLoadedUrl());

		// a push while the server cannot be reached says so and leaves the next pairs to the next push
		System.setProperty("ssmplus.server", "http://127.0.0.1:1");
		row(list, 18).performClick();
		idle();
		assertEquals(app.getString(R.string.message_suggestion_unavailable), ShadowToast.getTextOfLatestToast());
		System.setProperty("ssmplus.server", server.url());
		row(list, 18).performClick();
		idle();
		rows = rows(list);
		// After the load, the next pairs take the place of the load-more row from position 18 on.
		assertEquals("Shanghai|Rotterdam|", rows.get(18));
		assertEquals("Oceanic Line|1|", rows.get(19));
		assertEquals("Shanghai|Singapore|", rows.get(23));
		// The second pair request, the one for this push, names SGSIN as destination.
		assertTrue(server.received("findCarrReliabilityByPortPair").get(1).contains("\"PODUnlocode\":\"SGSIN\""));
		// Each load adds one search log.
		assertEquals(2, server.received("logSSRRSearchTranscation").size());
	}

	@Test
	public void portsChosenOnTheSelectionScreenReloadTheRankingAndTheFreePortStaysLocked() {
		SSMPLUS_Main_Activity main = trialTab();
		View header = row(ranking(main), 0);
		// For a free-trial user the origin, which is the free port, cannot change: its button
		// offers a subscription, and the tab stays on the ranking.
		header.findViewById(R.id.btn_reliability_origin).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.dialog_subscribe), shadowOf(offer).getMessage());
		assertTrue(top(main) instanceof ReliabilityResultActivity);

		header.findViewById(R.id.btn_reliability_destination).performClick();
		Punctuality_Port_Selection_Activity selection = (Punctuality_Port_Selection_Activity) top(main);
		ListView ports = (ListView) selection.findViewById(R.id.list);
		// Row 1 is All, checked by default.
		assertEquals("All|(x)", rows(ports).get(1));
		View index = selection.findViewById(R.id.listview_index);
		idle();
		// a touch on the R of the A-Z index (26 letters, the first a step up) selects the R section
		index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, index.getHeight() / 26 * 18.5f, 0));
		// Position 11 is the R caption, which the touch selects.
		assertEquals(11, ports.getSelectedItemPosition());
		assertEquals("R|", rows(ports).get(11));
		((TextView) selection.findViewById(R.id.autoCompletePortSearch)).setText("h");
		// Typing h filters the list to the H caption and the ports whose names start with H.
		assertEquals("[H|, Hamburg, Germany|DEHAM|, Hong Kong, Hong Kong|HKHKG|]", rows(ports).toString());
		((TextView) selection.findViewById(R.id.autoCompletePortSearch)).setText("");
		// In the unfiltered list, rows 5 and 12 are Hamburg and Rotterdam. Both stay checked, and
		// All loses its check.
		row(ports, 5).performClick();
		row(ports, 12).performClick();
		assertEquals("[A|, All|, F|, Felixstowe, United Kingdom|GBFXT|, H|, Hamburg, Germany|DEHAM|(x)]", rows(ports).subList(0, 6).toString());
		assertEquals("Rotterdam, Netherlands|NLRTM|(x)", rows(ports).get(12));
		// This button confirms the selection and reloads the ranking.
		selection.findViewById(R.id.btn_suggest_port).performClick();
		idle();

		List<String> rows = rows(ranking(main));
		// With two destinations, the header shows the first name followed by dots.
		assertEquals("Shanghai|Swap|Hamburg...|Rank|", rows.get(0));
		assertEquals("Shanghai|Hamburg|", rows.get(1));
		assertEquals("Shanghai|Rotterdam|", rows.get(5));
		assertEquals("Pacifica|4|", rows.get(9));
	}

	@Test
	public void theArrowSwapsExportAndImportAndReloads() {
		SSMPLUS_Main_Activity main = trialTab();
		// The arrow moves the free port to the import side and All to the export side.
		row(ranking(main), 0).findViewById(R.id.img_schedule_search_change_icon).performClick();
		idle();
		assertEquals("[All|Swap|Shanghai|Rank|, Felixstowe|Shanghai|, Oceanic Line|1|, Northstar|2|]", rows(ranking(main)).subList(0, 4).toString());
		// The third port-list request asks for import ports (POD).
		assertTrue(server.received("findPortPairListForSSRR").get(2).contains("\"portType\":\"POD\""));
		// With Shanghai as destination, the first pair is Felixstowe to Shanghai; week stays empty
		// for the current ranking.
		assertTrue(server.received("findCarrReliabilityByPortPair").get(1).contains("\"POLUnlocode\":\"GBFXT\",\"week\":\"\",\"portPairIndex\":1,\"PODUnlocode\":\"CNSHA\""));

		// the free port, now on the import side, stays locked
		row(ranking(main), 0).findViewById(R.id.btn_reliability_destination).performClick();
		assertEquals(app.getString(R.string.dialog_subscribe), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void aPortPairsHeaderShowsEachCarriersRankOverTheFourWeeksEndingWithTheRankingsWeek() {
		SSMPLUS_Main_Activity main = trialTab();
		// the header pinned above the list shows the top pair
		View pinned = ((ViewGroup) top(main).findViewById(R.id.layout)).getChildAt(0);
		assertEquals("Shanghai|Felixstowe|", text(pinned));
		pinned.performClick();
		idle();
		// The history request carries the four weeks as one comma-separated list.
		String weeks = lastFourWeeks();
		assertTrue(server.received("findCarrReliabilityByPortPair").get(1).contains("\"week\":\"" + weeks + "\""));
		assertEquals(2, server.received("logSSRRSearchTranscation").size());

		Historical_Reliability_New_Activity history = (Historical_Reliability_New_Activity) top(main);
		String header = "Shanghai|Felixstowe|Carrier Ranking|";
		for (String week : weeks.split(",")) {
			// substring(4) drops the year, so Y06 becomes WK 06.
			header += "WK " + week.substring(4) + "|";
		}
		// Compares only the start of the screen's whole text, which is the header part.
		assertEquals(header, text(history.getWindow().getDecorView()).substring(0, header.length()));
		// Each carrier row gives the name, then its rank in each of the four weeks; long names are
		// cut short with dots.
		assertEquals("[Pacifica|1|2|3|1|, Oceanic Lin...|2|3|1|2|, Tradewind|3|1|2|3|]",
				rows((ListView) history.findViewById(R.id.listview_reliability_historical_new)).toString());
	}

	@Test
	public void helpShowsItsPagesOnTheFirstVisitAndOnTheHelpButtonUntilSkipOrFinish() {
		SSMPLUS_Main_Activity main = trialTab();
		// The first visit to the tab starts the help screen by itself.
		ReliabilityHelpActivity help = startNext(ReliabilityHelpActivity.class);
		ViewPager pages = (ViewPager) help.findViewById(R.id.viewpagerLayout);
		assertEquals(7, pages.getAdapter().getCount());
		// view7 jumps to the last of seven pages, index 6, where the button reads Finish.
		help.findViewById(R.id.view7).performClick();
		assertEquals(6, pages.getCurrentItem());
		Button back = (Button) help.findViewById(R.id.btnBack);
		assertEquals("Finish", back.getText().toString());
		back.performClick();
		assertTrue(help.isFinishing());

		// When opened from the help button, the help starts on a page whose button reads Skip.
		top(main).findViewById(R.id.btn_reliability_help).performClick();
		help = startNext(ReliabilityHelpActivity.class);
		back = (Button) help.findViewById(R.id.btnBack);
		assertEquals("Skip", back.getText().toString());
		back.performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void shareModeMarksPortPairsAndSendWritesTheirTableAndOpensTheChooser() throws Exception {
		SSMPLUS_Main_Activity main = trialTab();
		// Takes the help screen started by the first visit off the queue, so the next read gets
		// the chooser.
		shadowOf(app).getNextStartedActivity();
		Button share = (Button) top(main).findViewById(R.id.btn_reliability_share);
		// The first click enters share mode: share becomes Send and help becomes Cancel.
		share.performClick();
		assertEquals("Send", share.getText().toString());
		assertEquals("Cancel", ((Button) top(main).findViewById(R.id.btn_reliability_help)).getText().toString());
		// Send with nothing marked only shows a toast.
		share.performClick();
		assertEquals(app.getString(R.string.message_no_selected_reliabity_share), ShadowToast.getTextOfLatestToast());

		// Marks row 5, the Shanghai to Hamburg pair, as the shared text shows.
		row(ranking(main), 5).performClick();
		// Unmounted storage stops the send with a toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		share.performClick();
		assertEquals(app.getString(R.string.Storage_Space_Share), ShadowToast.getTextOfLatestToast());
		shareTarget();
		share.performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		// Only the marked pair appears in the mail text and in the HTML table; Felixstowe's pair
		// is left out.
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Shanghai->Hamburg"));
		String html = sharedFile(chooser);
		assertTrue(html, html.contains("<b>Shanghai</b> -> <b>Hamburg</b>"));
		assertTrue(html, html.contains("<td align=\"left\" width=\"100px\">Northstar</td><td align=\"right\">1</td>"));
		assertTrue(html, !html.contains("Felixstowe"));
	}

	@Test
	public void aSubscriberRanksTheFirstPortOfTheServerWithReliabilityAndPicksAnotherFromAllPorts() {
		SSMPLUS_Main_Activity main = subscriberTab();
		// The deviation types are fetched once on entering the tab.
		assertEquals(1, server.received("getDeviationTypeList").size());
		// A subscriber's header adds the time range and a reliability column; the origin is the
		// server's first port, Felixstowe, not a free port.
		assertEquals("[Time Range|All|Felixstowe|Swap|All|Rank|Reliability|, Felixstowe|Shanghai|, Oceanic Line|1|100%|, Northstar|2|100%|]",
				rows(ranking(main)).subList(0, 4).toString());

		// A subscriber's origin button opens the port list with the current origin checked.
		row(ranking(main), 0).findViewById(R.id.btn_reliability_origin).performClick();
		ListView ports = (ListView) top(main).findViewById(R.id.list);
		assertEquals("[F|, Felixstowe, United Kingdom|GBFXT|(x), H|]", rows(ports).subList(0, 3).toString());
		assertEquals("Shanghai, China|CNSHA|", rows(ports).get(12));
		// Row 12 is Shanghai; picking it reloads the ranking with no confirm step.
		row(ports, 12).performClick();
		idle();
		assertEquals("[Time Range|All|Shanghai|Swap|All|Rank|Reliability|, Shanghai|Felixstowe|, Pacifica|1|100%|]", rows(ranking(main)).subList(0, 3).toString());
		assertTrue(server.received("findCarrReliabilityByPortPair").toString(), server.received("findCarrReliabilityByPortPair").get(1).contains("\"POLUnlocode\":\"CNSHA\",\"week\":\"\",\"portPairIndex\":1,\"PODUnlocode\":\"GBFXT\""));
		// The subscriber's port is stored under its own preference, apart from the free port.
		assertEquals("Shanghai, China", new SharedPreferenceHelper(app).getLoginedPortSettingName());
	}

	@Test
	public void aSubscriberTapsACarrierForItsServicesTransitTimeAndReliabilitySortedByServiceAndSharesThem() throws Exception {
		shareTarget();
		SSMPLUS_Main_Activity main = subscriberTab();
		// Sets Shanghai as origin, then loads the next pairs from row 18, so row 19 becomes
		// Oceanic Line on the Shanghai to Rotterdam pair.
		row(ranking(main), 0).findViewById(R.id.btn_reliability_origin).performClick();
		row((ListView) top(main).findViewById(R.id.list), 12).performClick();
		idle();
		row(ranking(main), 18).performClick();
		idle();
		assertEquals("[Shanghai|Rotterdam|, Oceanic Line|1|67%|]", rows(ranking(main)).subList(18, 20).toString());
		row(ranking(main), 19).performClick();
		idle();
		ReliabilityDetailActivity detail = (ReliabilityDetailActivity) top(main);
		ListView services = (ListView) detail.findViewById(R.id.listview_reliability_detail);
		// The detail rows are the header with a sort arrow, then each service with its transit
		// time and reliability, in ascending service order (▲).
		assertEquals("[Shanghai|Rotterdam|Oceanic Line|1|67%|Service \u25b2|, AE1|31|100%|, AE3|31|0%|]", rows(services).toString());
		// The service button flips the order to descending (▼).
		row(services, 0).findViewById(R.id.btn_reliability_service).performClick();
		assertEquals("[Shanghai|Rotterdam|Oceanic Line|1|67%|Service \u25bc|, AE3|31|0%|, AE1|31|100%|]", rows(services).toString());

		// Takes earlier started intents off the queue, so the next read is this share's chooser.
		shadowOf(app).getNextStartedActivity();
		detail.findViewById(R.id.btn_reliability_share).performClick();
		// The detail screen shares without share mode; storage and the mail target come from
		// shareTarget at the start.
		String html = sharedFile(shadowOf(app).getNextStartedActivity());
		assertTrue(html, html.contains("<b>Shanghai</b> -> <b>Rotterdam</b> <br><br> Carrier:Oceanic Line<br>Ranking:1 <br>Reliability:67%"));
		assertTrue(html, html.contains("<td align=\"left\" width=\"100px\">AE3</td><td  align=\"right\">31</td><td  align=\"right\">0%</td>"));
	}

	@Test
	public void aSubscriberPicksTheTimeRangeOnTheWeekWheelAndKeepsIt() {
		SSMPLUS_Main_Activity main = subscriberTab();
		Button range = (Button) row(ranking(main), 0).findViewById(R.id.btn_reliability_time_range);
		assertEquals("All", range.getText().toString());
		range.performClick();
		AlertDialog wheelDialog = ShadowAlertDialog.getLatestAlertDialog();
		WheelView wheel = (WheelView) wheelDialog.findViewById(R.id.week_range);
		// An upward drag of 4 * TEXT_SIZE pixels turns the wheel to the entry read back as Port
		// Congestion.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 200 - 4 * wheel.TEXT_SIZE, 0));
		wheelDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Port Congestion", range.getText().toString());

		// Landscape is set before the header is rebuilt, so the wheel dialog is built in
		// landscape, as the WheelViewLan check shows.
		RuntimeEnvironment.setQualifiers("+land");
		// Going to the destination screen and back rebuilds the header, and the chosen range
		// survives it.
		row(ranking(main), 0).findViewById(R.id.btn_reliability_destination).performClick();
		top(main).findViewById(R.id.btn_port_back).performClick();
		range = (Button) row(ranking(main), 0).findViewById(R.id.btn_reliability_time_range);
		assertEquals("Port Congestion", range.getText().toString());
		range.performClick();
		wheelDialog = ShadowAlertDialog.getLatestAlertDialog();
		wheel = (WheelView) wheelDialog.findViewById(R.id.week_range);
		assertTrue(wheel instanceof WheelViewLan);
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
		// In landscape, half that drag moves the wheel on to Carrier Delay.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 200 - 2 * wheel.TEXT_SIZE, 0));
		wheelDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Carrier Delay", range.getText().toString());
	}

	@Test
	public void anEndedSubscriptionIsRefusedAndTheTabTurnsToTheFreeTrial() {
		// The free port is stored first, so the fallback has a port to rank.
		new SharedPreferenceHelper(app).setFreePortSetting("CNSHA", "Shanghai, China");
		SSMPLUS_Main_Activity main = subscriber();
		// The subscription ended a second ago, after the login succeeded, so the refusal comes on
		// entering the tab.
		server.subscribe("harbor.demo", new Date(System.currentTimeMillis() - 1000));
		main.findViewById(R.id.rd_relibility).performClick();
		idle();
		AlertDialog refused = alert();
		assertEquals("Your subscription is not valid. Please renew it.", shadowOf(refused).getMessage());
		// The negative button accepts the refusal; the app is then marked expired and shows the
		// free-trial ranking for Shanghai.
		refused.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(Constant.isExpired(app));
		assertEquals("[Shanghai|Swap|All|Rank|, Shanghai|Felixstowe|, Pacifica|1|]", rows(ranking(main)).subList(0, 3).toString());
	}

	@Test
	public void aFreePortWithoutPortPairsShowsNoRankingAndAServerErrorShowsItsMessage() {
		new SharedPreferenceHelper(app).setFreePortSetting("USNYC", "New York, United States");
		SSMPLUS_Main_Activity main = Robolectric.buildActivity(SSMPLUS_Main_Activity.class).setup().get();
		main.findViewById(R.id.rd_relibility).performClick();
		idle();
		// New York has no port pairs, so a toast reports too little data.
		assertEquals(app.getString(R.string.message_no_enough_data_to_show_reliability), ShadowToast.getTextOfLatestToast());
		assertEquals("[, ]", rows(ranking(main)).toString()); // no ports to choose, no pairs to load

		new SharedPreferenceHelper(app).setFreePortSetting("CNSHA", "Shanghai, China");
		// A fresh main screen with the server unavailable shows the service message in an alert.
		server.setAvailable(false);
		main = Robolectric.buildActivity(SSMPLUS_Main_Activity.class).setup().get();
		main.findViewById(R.id.rd_relibility).performClick();
		idle();
		assertEquals("The service is temporarily unavailable.", shadowOf(alert()).getMessage());
	}

	@Test
	public void theScreensNothingStartsOpenWithWhatTheyRead() {
		SSMPLUS_Main_Activity main = trialTab();
		// Opens the pair history of row 1, whose intent is reused below.
		row(ranking(main), 1).performClick();
		idle();
		// the old history screen, with the history that the ranking fetched for the new one
		Intent history = new Intent(top(main).getIntent()).setClass(main, Historical_Reliability_Activity.class);
		// The copy of the intent keeps its extras; setClass points it at the old screen.
		group(main).switchActivity("Historical_Reliability_Activity", history, -1, -1);
		idle();
		assertTrue(text(top(main).getWindow().getDecorView()).startsWith("Back|Shanghai|Felixstowe|WK "));
		assertEquals("Tradewind|3|14|100%|0%|", rows((ListView) top(main).findViewById(R.id.historical_list)).get(2));
		Class<?>[] screens = { ReliabilityPortRotationActivity.class, Punctuality_Ranking_Search_Activity.class,
				Schedule_Punctuality_Rank_By_Route_Activity.class, Service_Loop_Detail_Activity.class };
		String shown = "";
		for (Class<?> screen : screens) {
			// Starts each screen with an empty intent and collects its whole visible text,
			// separated by semicolons.
			group(main).switchActivity(screen.getSimpleName(), new Intent(main, screen), -1, -1);
			idle();
			assertEquals(screen, top(main).getClass());
			shown += text(top(main).getWindow().getDecorView()) + ";";
		}
		// Two of the four screens show no visible text when started with an empty intent.
		assertEquals("Back|;Select a port to see the punctuality of its carriers.|Select Port|;;;", shown);
	}
}
