/*
 * Checks the five-tab main screen. Each tab button puts its root screen on top of its group. Back,
 * or popSome, unwinds the group's stack down to that root.
 */
package com.calrerix.ssmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainTabsTest extends AppTest {

	@Test
	public void eachTabOpensItsRootScreen() {
		SSMPLUS_Main_Activity main = Robolectric.buildActivity(SSMPLUS_Main_Activity.class).setup().get();
		idle();
		assertTrue(top(main) instanceof Schedule_Search_Activity);
		Class<?>[] roots = { Schedule_Search_Activity.class, ReliabilityResultActivity.class, Favorite_Schedule_Activity.class,
				AccountSettingFreeActivity.class, About_Main_Activity.class };
		int[] buttons = { R.id.rd_schedule, R.id.rd_relibility, R.id.rd_favorites, R.id.rd_account, R.id.rd_more };
		// Walks from the last tab down so that the first click goes to a tab not yet shown;
		// Schedule, shown at start, is clicked last.
		for (int i = roots.length - 1; i >= 0; i--) {
			main.findViewById(buttons[i]).performClick();
			idle();
			assertEquals(roots[i], top(main).getClass());
		}
	}

	@Test
	public void backInsideATabReturnsToTheScreenBefore() {
		SSMPLUS_Main_Activity main = Robolectric.buildActivity(SSMPLUS_Main_Activity.class).setup().get();
		main.findViewById(R.id.rd_more).performClick();
		idle();
		// Pushes a screen onto the More tab's group under a name that popSome and isObjectInStack
		// later look up.
		group(main).switchActivity("Guide_Help_Activity", new Intent(main, Guide_Help_Activity.class), -1, -1);
		assertTrue(top(main) instanceof Guide_Help_Activity);
		// Back is sent to the main activity, not to the child screen, and still returns within the
		// tab.
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(top(main) instanceof About_Main_Activity);

		// popping a screen closes the ones above it too; the root stays
		group(main).switchActivity("Guide_Help_Activity", new Intent(main, Guide_Help_Activity.class), -1, -1);
		group(main).switchActivity("Methodology_Active", new Intent(main, Methodology_Active.class), -1, -1);
		group(main).popSome("Guide_Help_Activity");
		assertTrue(top(main) instanceof About_Main_Activity);
		assertFalse(group(main).isObjectInStack("Methodology_Active"));
		// With only the root left there is no screen to go back to.
		assertFalse(group(main).canGoBack());
	}
}
