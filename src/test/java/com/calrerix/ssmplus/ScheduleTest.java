/*
 * Drives whole user journeys through the Schedule and Favourites tabs using the ScheduleSteps
 * helpers: search, recent searches, city lookup, sorting, paging, sharing, favourites, the
 * calendar, sailing detail, port suggestions and server failures. Each test starts from start(),
 * search() or loginSubscribed(). It then checks what the screens show, together with the request
 * bodies that server.received(operation) returns in the order they were sent, matched on JSON
 * fragments. Counts such as 3, 10 or 11 rows follow from the test server's fixed replies for these
 * routes.
 */
package com.calrerix.ssmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.calrerix.ssmplus.beans.Calendars;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.sqllite.FavoriteSailingScheduleDao;
import com.calrerix.ssmplus.utils.NetworkHelper;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;

import java.io.File;
import java.time.LocalDate;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

public class ScheduleTest extends ScheduleSteps {

	@Test
	public void searchTheChosenRouteCarriersAndDates() {
		start();
		Activity form = top();
		assertEquals("Shanghai", text(form, R.id.btn_origin)); // the free trial's route holds its port's city
		// A free-trial origin cannot be changed from the form.
		assertFalse(form.findViewById(R.id.btn_origin).isClickable());
		// With no carrier chosen, the label shows the all-carriers text.
		assertEquals(app.getString(R.string.all_carrier), text(form, R.id.carrier_label));
		pickCity(R.id.btn_destination, "Rotterdam");
		// After the pick the lookup has closed and the same form instance is on top.
		assertSame(form, top());
		assertEquals("Rotterdam", text(form, R.id.btn_destination));

		click(form, R.id.btn_carrier);
		AlertDialog carriers = ShadowAlertDialog.getLatestAlertDialog();
		// The carrier dialog's view is a ListView; clicking rows built by row() toggles rows 1 and
		// 4, and the positive button confirms them.
		ListView choices = (ListView) shadowOf(carriers).getView();
		row(choices, 1).performClick(); // Oceanic Line
		row(choices, 4).performClick(); // Pacifica
		carriers.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The chosen carriers are joined with a comma, in list order.
		assertEquals("Oceanic Line,Pacifica", text(form, R.id.carrier_label));

		// Choosing arrival makes the request send dateRangeType "A".
		click(form, R.id.rdoarrival);
		click(form, R.id.btn_week);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 1 week
		// DatePickerDialog counts months from zero, so getMonthValue() is reduced by one.
		LocalDate by = LocalDate.now().plusDays(40);
		click(form, R.id.btn_getdate);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(by.getYear(), by.getMonthValue() - 1, by.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("1 " + app.getString(R.string.schedule_weeks_caption), text(form, R.id.btn_week));

		click(form, R.id.searchButton);
		Activity result = top();
		assertTrue(result instanceof Schedule_Search_Result_Activity);
		String sent = server.received("findSailingSchedule").get(0);
		// The window ends on the picked day and starts one week earlier: with the day 40 days
		// ahead, fromDate is day 33 and endDate is day 40, both in LocalDate's yyyy-MM-dd form.
		// The SCAC codes follow the order the carriers were chosen.
		assertTrue(sent, sent.contains("\"carrierSCAC\":[\"OCLU\",\"PCFX\"]") && sent.contains("\"destCityUnlocode\":\"NLRTM\"")
				&& sent.contains("\"dateRangeType\":\"A\",\"fromDate\":\"" + by.minusWeeks(1) + "\",\"endDate\":\"" + by + "\""));
		assertEquals(3, rows(result)); // arriving on day 36 and 39 (Oceanic Line), 37 (Pacifica)
		assertTrue(text(result, R.id.search_criteria).contains("Arrival within 1 weeks by"));
		// One search logs exactly one transaction.
		assertEquals(1, server.received("logSSSearchTranscation").size());
	}

	@Test
	public void recentSearchesRunAgainOrAreDeleted() {
		search("Rotterdam");
		back();
		Activity form = top();
		ListView recent = list(form, R.id.listRecentSearch);
		assertEquals(1, recent.getAdapter().getCount());
		assertEquals("Rotterdam", text(row(recent, 0), R.id.destination));

		tapRow(recent, 0);
		assertTrue(top() instanceof Schedule_Search_Result_Activity);
		// Running a recent search sends a new request; get(0) was the first search.
		assertEquals(2, server.received("findSailingSchedule").size());
		back();
		// Running it again does not add a second copy to the list.
		assertEquals(1, recent.getAdapter().getCount()); // kept once

		// The title switches the list into edit mode; a second tap deletes the ticked rows once
		// the confirm dialog is accepted.
		click(form, R.id.txt_recent_title); // edit
		row(recent, 0).performClick(); // tick it
		click(form, R.id.txt_recent_title); // delete the ticked
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, recent.getAdapter().getCount());
	}

	@Test
	public void aRecycledRecentRowShowsItsOwnTick() {
		search("Rotterdam");
		back();
		Activity form = top();
		pickCity(R.id.btn_destination, "Hamburg");
		click(form, R.id.searchButton);
		back();
		ListView recent = list(form, R.id.listRecentSearch);
		click(form, R.id.txt_recent_title); // edit
		View ticked = row(recent, 0);
		ticked.performClick();
		// Row 1 is built on the view of the ticked row 0; its checkbox has to show row 1's own
		// state rather than the tick left on the reused view.
		View recycled = recent.getAdapter().getView(1, ticked, recent);
		assertFalse(((CheckBox) recycled.findViewById(R.id.whetherdelete)).isChecked());
	}

	@Test
	public void cityLookupSearchesFromTheThirdLetterAndKeepsTheLastFive() {
		start();
		click(top(), R.id.btn_destination);
		Activity city = top();
		assertTrue(city instanceof Schedule_Orign_City_Activity);
		type(city, R.id.autoCompleteTxtSearch, "Sh");
		// Two letters send no request; the third letter sends the first one.
		assertEquals(0, server.received("findCityList").size());
		type(city, R.id.autoCompleteTxtSearch, "Sha");
		assertEquals(1, server.received("findCityList").size());
		ListView found = list(city, R.id.lstcity);
		assertEquals(1, found.getAdapter().getCount()); // Shanghai Pudong has no parent city
		tapRow(found, 0);
		SharedPreferenceHelper sph = new SharedPreferenceHelper(app);
		// Picking a city stores its UNLOCODE and key under the destination entries, and the form
		// shows its name.
		assertEquals("CNSHA", sph.getKeyValue("destinationCity_Tag"));
		assertEquals("10001", sph.getKeyValue("destinationCity_Key"));
		assertEquals("Shanghai", text(top(), R.id.btn_destination));

		// Together with Shanghai these make six picks. The history keeps five, oldest first, so
		// Shanghai drops out and Hong Kong becomes row 0.
		for (String name : new String[] { "Hong Kong", "Singapore", "Rotterdam", "Hamburg", "Felixstowe" }) {
			pickCity(R.id.btn_destination, name);
		}
		click(top(), R.id.btn_destination);
		ListView history = list(top(), R.id.lstcity);
		assertEquals(5, history.getAdapter().getCount());
		assertTrue(history.getAdapter().getItem(0).toString().startsWith("Hong Kong"));
	}

	@Test
	public void cityLookupSearchesAgainWhenTheNetworkIsBack() {
		start();
		click(top(), R.id.btn_destination);
		Activity city = top();
		network(false);
		type(city, R.id.autoCompleteTxtSearch, "Ham");
		// Offline, the lookup shows a toast; the count of one below shows the offline attempt
		// never reached the server.
		assertEquals(app.getString(R.string.validation_network_unavailable), toast());
		network(true);
		type(city, R.id.autoCompleteTxtSearch, "Hamb");
		assertEquals(1, server.received("findCityList").size());
		assertTrue(list(city, R.id.lstcity).getAdapter().getItem(0).toString().startsWith("Hamburg"));
	}

	@Test
	public void sortingAColumnAsksTheServerAgain() {
		Activity result = search("Rotterdam");
		click(result, R.id.rd_carrier);
		// get(1) is the first sort, since get(0) is the initial search. A second tap on the same
		// column switches ASC to DESC, and each request logs a transaction: 1 + 2 = 3.
		String sent = server.received("findSailingSchedule").get(1);
		assertTrue(sent, sent.contains("\"sortBy\":\"CARRIER\"") && sent.contains("\"order\":\"ASC\""));
		assertEquals("BWSL", sailing(result, 0).getCarrierSCAC().getSCAC());
		click(result, R.id.rd_carrier);
		assertTrue(server.received("findSailingSchedule").get(2).contains("\"order\":\"DESC\""));
		assertEquals("TRDW", sailing(result, 0).getCarrierSCAC().getSCAC());
		assertEquals(3, server.received("logSSSearchTranscation").size());
	}

	@Test
	public void pushingToTheEndLoadsTheNextPage() {
		Activity result = search("Rotterdam");
		ListView list = list(result, R.id.list_search_result);
		assertEquals(10, rows(result));
		// Position 10 is the footer, just past the first ten sailings.
		row(list, 10).performClick(); // the footer
		idle();
		assertTrue(server.received("findSailingSchedule").get(1).contains("\"lastIndex\":2"));
		assertEquals(15, rows(result));
		// With 15 of 15 loaded, the footer at position 15 sends nothing, so only two requests have
		// been made.
		row(list, 15).performClick(); // all loaded: nothing more to ask
		idle();
		assertEquals(2, server.received("findSailingSchedule").size());
	}

	@Test
	public void menuSharesOneSailingBySmsAndSeveralAsAnAttachment() {
		Activity result = search("Rotterdam");
		ListView list = list(result, R.id.list_search_result);
		// This menu item puts the list into selection mode; tapping a row selects it, and
		// moreButton sends the selection.
		menu(result, R.id.Sharebymessage);
		tapRow(list, 1);
		click(result, R.id.moreButton);
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").startsWith(sailing(result, 1).getCarrierSCAC().getshortName() + "\nDepart Shanghai"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The export folder is given free space and the storage reported as mounted so that the
		// attachment can be written.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory() + "/SSM20/SailingSchedule", 1000, 1000, 1000);
		menu(result, R.id.sharebyattachment);
		tapRow(list, 0);
		tapRow(list, 2);
		click(result, R.id.moreButton);
		// The started activity is a chooser wrapping the send intent in EXTRA_INTENT.
		Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		File file = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(file.length() > 0);
	}

	@Test
	public void menuAddsTheSearchToTheFavouritesOnce() {
		Activity result = search("Rotterdam");
		menu(result, R.id.favorite);
		assertEquals(app.getString(R.string.schedule_favorite_saved), toast());
		menu(result, R.id.favorite);
		// A second add of the same search is refused, so the store keeps one entry.
		assertEquals(app.getString(R.string.message_favorite_exist), toast());
		assertEquals(1, new FavoriteSailingScheduleDao(app).selectAllByUser("").size());
	}

	@Test
	public void calendarOpensTheDetailOfADayWithOneSailingAndTheResultsOfADayWithSeveral() {
		Activity result = search("Rotterdam");
		menu(result, R.id.calendar);
		Activity calendar = top();
		assertTrue(calendar instanceof Schedule_Calendar_Activity);
		ListView days = list(calendar, R.id.calendar_result);
		assertEquals(11, days.getAdapter().getCount());
		int one = -1, several = -1;
		// Finds the first day with exactly one sailing and the first with more than one.
		for (int i = 0; i < 11; i++) {
			int n = ((Calendars) days.getAdapter().getItem(i)).getSailingScheduleList().size();
			if (n == 1 && one < 0) one = i;
			if (n > 1 && several < 0) several = i;
		}
		tapRow(days, one);
		assertTrue(top() instanceof Schedule_Detail_Info_Activity);
		back();
		tapRow(days, several);
		Activity day = top();
		assertTrue(day instanceof Schedule_Search_Result_Activity);
		assertEquals(2, rows(day));
		assertTrue(text(day, R.id.search_criteria).startsWith("Sailing on "));
		int asked = server.received("findSailingSchedule").size();
		// A day's list is sorted locally: the request count stays the same and transit times come
		// out ascending.
		click(day, R.id.rd_transit_time); // sorted here, without the server
		assertEquals(asked, server.received("findSailingSchedule").size());
		assertTrue(sailing(day, 0).getIntegerEstimatedTransitTimeInDays() <= sailing(day, 1).getIntegerEstimatedTransitTimeInDays());
		back();
		click(calendar, R.id.backButton);
		// Closing the calendar returns to the same result instance that opened it.
		assertSame(result, top());
	}

	@Test
	public void detailShowsTheLegsOfASailingAndSharesIt() {
		Activity result = search("Rotterdam");
		int twoLegs = 0;
		while (sailing(result, twoLegs).getOceanComponent().getOceanLeg().size() < 2) twoLegs++;
		tapRow(list(result, R.id.list_search_result), twoLegs);
		Activity detail = top();
		assertTrue(detail instanceof Schedule_Detail_Info_Activity);
		ListView rows = list(detail, R.id.list_serviceDetail);
		int collapsed = rows.getAdapter().getCount();
		View service = null;
		// Scans rows until it finds the service title row, whose click expands the first leg by
		// five rows.
		for (int i = 0; service == null; i++) {
			View r = row(rows, i);
			if (text(r, R.id.Schedule_Detail_Info_Service_Title_First).equals(app.getString(R.string.Schedule_Detail_Info_Service_Title))) service = r;
		}
		service.performClick();
		assertEquals(collapsed + 5, rows.getAdapter().getCount()); // the first leg's ports, dates and vessel

		click(detail, R.id.shareButton);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		String sms = shadowOf(app).getNextStartedActivity().getStringExtra("sms_body");
		// Either of two fixture sailings can be the first with two legs, so either list of service
		// codes is accepted.
		assertTrue(sms, sms.contains(" by CSX,NEU2 ") || sms.contains(" by AX7,AX7 "));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(detail, R.id.shareButton);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}

	@Test
	public void suggestAPortFromThePortSelection() {
		loginSubscribed();
		click(main, R.id.rd_relibility);
		click(top(), R.id.btn_reliability_origin);
		Activity ports = top();
		assertTrue(ports instanceof Punctuality_Port_Selection_Activity);
		click(ports, R.id.btn_suggest_port);
		Activity suggest = top();
		assertTrue(suggest instanceof Schedule_Port_Add_Interest_Activity);
		type(suggest, R.id.editport, "Busan");
		click(suggest, R.id.btn_submit_suggest_port);
		// The name is checked before anything is sent.
		assertEquals(app.getString(R.string.validation_name_empty), toast());
		type(suggest, R.id.editname, "Ann Lee");
		type(suggest, R.id.editcompany, "Harbor Freight Forwarding Ltd.");
		type(suggest, R.id.editemail, "ops@harbor-freight");
		click(suggest, R.id.btn_submit_suggest_port);
		// An address without a dot in its domain is refused; the same address with one is
		// accepted.
		assertEquals(app.getString(R.string.validation_email_invalid), toast());
		type(suggest, R.id.editemail, "ops@harbor-freight.example");
		server.setAvailable(false);
		click(suggest, R.id.btn_submit_suggest_port);
		// An unavailable server gives its own toast rather than the general dialog.
		assertEquals(app.getString(R.string.message_suggestion_unavailable), toast());
		server.setAvailable(true);
		click(suggest, R.id.btn_submit_suggest_port);
		assertEquals(app.getString(R.string.message_suggestion_submitted), toast());
		String sent = server.received("contactUs").get(1);
		assertTrue(sent, sent.contains("\"message\":\"Port:Busan\"") && sent.contains("\"userId\":\"harbor.demo\""));
	}

	@Test
	public void emptyFieldsAreRefusedAndARouteWithoutSailingsSaysSo() {
		start();
		Activity form = top();
		click(form, R.id.searchButton);
		assertEquals(app.getString(R.string.validation_destination_city_empty), toast());
		pickCity(R.id.btn_destination, "New York");
		click(form, R.id.searchButton);
		// A route with no sailings leaves the form on top and saves no recent search.
		assertEquals(app.getString(R.string.info_no_schedule_data), toast());
		assertSame(form, top());
		assertEquals(0, list(form, R.id.listRecentSearch).getAdapter().getCount());
	}

	@Test
	public void anUnavailableServerIsShownOnEachScreen() {
		Activity result = search("Rotterdam");
		// The favourite is saved while the server is still up, so the Favourites tab has a row to
		// tap later.
		menu(result, R.id.favorite);
		server.setAvailable(false);
		click(result, R.id.rd_carrier);
		assertEquals(UNAVAILABLE, dialogMessage());
		menu(result, R.id.calendar);
		assertEquals(UNAVAILABLE, dialogMessage());
		// Two backs return to the search form.
		back();
		back();
		Activity form = top();
		click(form, R.id.searchButton);
		assertEquals(UNAVAILABLE, dialogMessage());
		click(form, R.id.btn_destination);
		type(top(), R.id.autoCompleteTxtSearch, "Ham");
		assertEquals(UNAVAILABLE, dialogMessage());
		click(main, R.id.rd_favorites);
		tapRow(list(top(), R.id.list_sailingschedual), 0);
		assertEquals(UNAVAILABLE, dialogMessage());
	}

	@Test
	public void aSubscriberPicksBothCitiesAndServerErrorCodesBecomeDialogs() throws Exception {
		loginSubscribed();
		Activity form = top();
		// A subscriber's origin starts empty and has to be picked.
		assertEquals("", text(form, R.id.btn_origin));
		pickCity(R.id.btn_destination, "New York");
		click(form, R.id.searchButton);
		assertEquals(app.getString(R.string.validation_origin_city_empty), toast());
		pickCity(R.id.btn_origin, "Hong Kong");
		click(form, R.id.searchButton);
		Activity result = top();
		assertEquals("HKHKG", sailing(result, 0).getOrigin().getUNLOCODE());
		back();

		// the subscription ends: the server refuses the paid search
		server.subscribe("harbor.demo", new Date(System.currentTimeMillis() - 1000));
		click(form, R.id.searchButton);
		assertEquals("Your subscription is not valid. Please renew it.", dialogMessage());
		// The server's refusal also sets the stored expiry flag.
		assertTrue(Constant.isExpired(app));

		// the account logs in on another device: this login is no longer valid
		NetworkHelper.HttpPosts("https://www.schedules.example/appleapp/rest/ssrrmobilepaid/login", "harbor.demo", "Harbor#2024", "other-device");
		click(form, R.id.searchButton);
		assertEquals("Your login is no longer valid. Please log in again.", dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// The negative button of that dialog opens the login screen.
		assertEquals(Login_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
