/*
 * Checks stored rules and helpers without driving any screen: the trial and expiry flags kept
 * through Constant, the four-week window from DateUtils.getFrontWeeks, and the comparators that
 * order sailings, historical weeks, carrier rankings and services. Each test builds its inputs
 * directly, either as lenient Gson JSON literals or through bean setters, then asserts the
 * resulting values or list order.
 */
package com.calrerix.ssmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calrerix.ssmplus.beans.CarrierReliability;
import com.calrerix.ssmplus.beans.ReliabilityWeekReport;
import com.calrerix.ssmplus.beans.SailingSchedule;
import com.calrerix.ssmplus.beans.ServiceReliability;
import com.calrerix.ssmplus.common.HistoricalWeekSort;
import com.calrerix.ssmplus.common.ReliabilitySort;
import com.calrerix.ssmplus.common.ServiceSort;
import com.calrerix.ssmplus.common.Sort;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.utils.DateUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Robolectric runner supplies the application Context that Constant reads and writes its
 * settings through.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void aNewInstallIsAnExpiredFreeTrialUntilTheLoginSetsIt() {
		// The first two asserts run before any write in this test, so they fix the values a new
		// install reads.
		Context ctx = RuntimeEnvironment.getApplication();
		assertTrue(Constant.getAppVersion(ctx));
		// IS_EXPIRE_PERIOD returns a String, so it is compared with the text "true" rather than
		// asserted as a boolean.
		assertEquals("true", Constant.IS_EXPIRE_PERIOD(ctx));
		assertTrue(Constant.setAppVersion(ctx, false));
		Constant.setExpired(ctx, false);
		assertFalse(Constant.getAppVersion(ctx));
		assertEquals("false", Constant.IS_EXPIRE_PERIOD(ctx));
		// Switching the flag back to true shows that it can be turned on again after being
		// cleared, not only off.
		assertTrue(Constant.setAppVersion(ctx, true));
		assertTrue(Constant.getAppVersion(ctx));
	}

	@Test
	public void frontWeeksAreTheFourIsoWeeksEndingWithTheGivenOneAcrossAYearEnd() {
		// Going back three weeks from 202602 crosses into 2025, which has 52 ISO weeks; 2020 has
		// 53, so the second case must include 202053.
		assertEquals("202551,202552,202601,202602", DateUtils.getFrontWeeks("202602"));
		assertEquals("202052,202053,202101,202102", DateUtils.getFrontWeeks("202102"));
	}

	@Test
	public void sortsOrderAsTheirScreensShowThem() {
		Gson gson = new Gson();
		// The %s slots take the loading port name and then the service code; the discharge port is
		// fixed.
		String leg = "oceanComponent:{oceanleg:[{POL:{portName:'%s'},POD:{portName:'Rotterdam'},serviceCode:'%s'}]}";
		// a and b differ in every field set here: carrier name, transit time (9 against 30),
		// loading port and service code.
		SailingSchedule a = gson.fromJson("{carrier:{shortName:'Oceanic'},estimatedTransitTimeInDays:'9'," + String.format(leg, "Shanghai", "AE1") + "}", SailingSchedule.class);
		SailingSchedule b = gson.fromJson("{carrier:{shortName:'blue Wave'},estimatedTransitTimeInDays:'30'," + String.format(leg, "Ningbo", "AE3") + "}", SailingSchedule.class);
		List<SailingSchedule> sailings = new ArrayList<SailingSchedule>(Arrays.asList(a, b));
		Collections.sort(sailings, new Sort(0, 0));
		assertEquals(Arrays.asList(b, a), sailings);
		Collections.sort(sailings, new Sort(3, 1));
		assertEquals(Arrays.asList(b, a), sailings);
		Collections.sort(sailings, new Sort(1, 0));
		assertEquals(Arrays.asList(b, a), sailings);

		List<ReliabilityWeekReport> weeks = new ArrayList<ReliabilityWeekReport>();
		// The weeks are added out of order, with the year change in the middle.
		for (String week : new String[] { "202552", "202602", "202601" }) {
			ReliabilityWeekReport report = new ReliabilityWeekReport();
			report.setWeek(week);
			weeks.add(report);
		}
		// The newest week comes first, even across the year change: 202602, then 202601, then
		// 202552.
		Collections.sort(weeks, new HistoricalWeekSort());
		assertEquals("202602", weeks.get(0).getWeek());
		assertEquals("202552", weeks.get(2).getWeek());

		CarrierReliability first = new CarrierReliability(), second = new CarrierReliability();
		first.setCarrierRanking(1);
		second.setCarrierRanking(2);
		// The list starts in reverse order, so ranking 1 reaches the front only if the comparator
		// moves it.
		List<CarrierReliability> ranks = new ArrayList<CarrierReliability>(Arrays.asList(second, first));
		Collections.sort(ranks, new ReliabilitySort());
		assertEquals(first, ranks.get(0));

		ServiceReliability ae1 = new ServiceReliability(), ae3 = new ServiceReliability();
		ae1.setSvcLoopCode("AE1");
		ae3.setSvcLoopCode("AE3");
		List<ServiceReliability> services = new ArrayList<ServiceReliability>(Arrays.asList(ae1, ae3));
		// With argument 1, AE3 is placed before AE1.
		Collections.sort(services, new ServiceSort(1));
		assertEquals(ae3, services.get(0));
	}
}
