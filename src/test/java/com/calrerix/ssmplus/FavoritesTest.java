package com.calrerix.ssmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.calrerix.ssmplus.sqllite.FavoritePunctualityRanking;
import com.calrerix.ssmplus.sqllite.FavoritePunctualityRankingDao;
import com.calrerix.ssmplus.sqllite.FavoriteSailingSchedule;
import com.calrerix.ssmplus.sqllite.FavoriteSailingScheduleDao;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FavoritesTest extends ScheduleSteps {

	/** Searches Shanghai to the city and adds the search to the favourites from the results' menu. */
	void saveFavourite(String destination) {
		pickCity(R.id.btn_destination, destination);
		click(top(), R.id.searchButton);
		menu(top(), R.id.favorite);
		back();
	}

	Activity favourites() {
		click(main, R.id.rd_favorites);
		return top();
	}

	@Test
	public void theListShowsTheSearchesSavedFromTheResults() {
		start();
		saveFavourite("Rotterdam");
		Activity favourites = favourites();
		assertTrue(favourites instanceof Favorite_Schedule_Activity);
		ListView list = list(favourites, R.id.list_sailingschedual);
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("Shanghai", text(row, R.id.origin));
		assertEquals("Rotterdam", text(row, R.id.destination));
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.editButton).getVisibility());
	}

	@Test
	public void tappingAFavouriteSearchesFromTodayOverTwoWeeksInTheScheduleTab() {
		start();
		saveFavourite("Rotterdam");
		tapRow(list(favourites(), R.id.list_sailingschedual), 0);
		assertEquals(0, main.getTabHost().getCurrentTab());
		Activity result = top();
		assertTrue(result instanceof Schedule_Search_Result_Activity);
		String sent = server.received("findSailingSchedule").get(1);
		assertTrue(sent, sent.contains("\"fromDate\":\"" + LocalDate.now() + "\",\"endDate\":\"" + LocalDate.now().plusWeeks(2) + "\""));
		assertEquals(10, rows(result));
	}

	@Test
	public void editDeletesTheChosenFavouritesAndCancelKeepsThem() {
		start();
		saveFavourite("Rotterdam");
		saveFavourite("Hamburg");
		Activity favourites = favourites();
		ListView list = list(favourites, R.id.list_sailingschedual);
		click(favourites, R.id.editButton);
		row(list, 0).performClick();
		click(favourites, R.id.deleteButton);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Hamburg", text(row(list, 0), R.id.destination));

		click(favourites, R.id.editButton);
		row(list, 0).performClick();
		click(favourites, R.id.cancelButton);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, new FavoriteSailingScheduleDao(app).selectAllByUser("").size());
	}

	@Test
	public void theFreeTrialRunsOnlyTheFavouritesOfItsPortsCity() {
		// saved while subscribed: Hong Kong to New York
		new FavoriteSailingScheduleDao(app).add(new FavoriteSailingSchedule("", "All", "HKHKG", "10002", "Hong Kong",
				"USNYC", "10007", "New York", ""));
		start();
		Activity favourites = favourites();
		tapRow(list(favourites, R.id.list_sailingschedual), 0);
		assertEquals(app.getString(R.string.free_port_unmatched), toast());
		assertEquals(0, server.received("findSailingSchedule").size());
		assertTrue(top() == favourites);
	}

	@Test
	public void offlineTheLoadingOfAFavouriteCloses() {
		start();
		saveFavourite("Rotterdam");
		Activity favourites = favourites();
		network(false);
		tapRow(list(favourites, R.id.list_sailingschedual), 0);
		assertEquals(app.getString(R.string.validation_network_unavailable), toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withoutFavouritesThereIsNothingToEdit() {
		start();
		Activity favourites = favourites();
		assertEquals(0, list(favourites, R.id.list_sailingschedual).getAdapter().getCount());
		assertEquals(View.GONE, favourites.findViewById(R.id.editButton).getVisibility());
	}

	@Test
	public void aFavouriteRankingIsKeptOnAFreshInstall() {
		FavoritePunctualityRankingDao dao = new FavoritePunctualityRankingDao(app);
		FavoritePunctualityRanking ranking = new FavoritePunctualityRanking("Oceanic", "CNSHA", "NLRTM");
		dao.add(ranking);
		assertTrue(dao.isExists(ranking));
		assertEquals(1, dao.selectAll().size());
	}
}
