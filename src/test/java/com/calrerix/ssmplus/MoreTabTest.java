/*
 * Walks the More tab's four subjects: tell a friend, contact us, guide and help, and about. open
 * and tap click list items and read back top(main), the screen then on top of the tab, so the main
 * field has to be set first by open or by the test itself. The tests check the screen or intent
 * each item yields, what contact us sends or refuses, the guide pages' URLs and the about screen's
 * links.
 */
package com.calrerix.ssmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreTabTest extends AppTest {

	/**
	 * Set by open, or directly by a test; tap reads the tab's screens through it.
	 */
	private SSMPLUS_Main_Activity main;

	// the More tab's list, then the subject at this position
	private Activity open(int position) {
		main = Robolectric.buildActivity(SSMPLUS_Main_Activity.class).setup().get();
		main.findViewById(R.id.rd_more).performClick();
		idle();
		return tap(R.id.list_about, position);
	}

	/**
	 * Clicks an item of a list on the tab's top screen and returns the screen on top afterwards,
	 * which may be a new one pushed into the tab.
	 */
	private Activity tap(int list, int position) {
		shadowOf((ListView) top(main).findViewById(list)).performItemClick(position);
		idle();
		return top(main);
	}

	@Test
	public void theListOpensEachSubjectInsideTheTabAndBackReturns() {
		main = Robolectric.buildActivity(SSMPLUS_Main_Activity.class).setup().get();
		main.findViewById(R.id.rd_more).performClick();
		idle();
		ListView list = (ListView) top(main).findViewById(R.id.list_about);
		assertEquals(4, list.getAdapter().getCount());
		// getChildAt(2) is the third row shown.
		assertEquals("Guide & Help", ((TextView) list.getChildAt(2).findViewById(R.id.about_item)).getText().toString());
		// Position 0, tell a friend, opens no screen in the tab (see the next test), so the
		// subjects start at position 1.
		Class<?>[] subjects = { ContactUs_Activity.class, Guide_Help_Activity.class, About_App_Activity.class };
		for (int i = 0; i < subjects.length; i++) {
			assertEquals(subjects[i], tap(R.id.list_about, i + 1).getClass());
			top(main).findViewById(R.id.btn_back).performClick();
			idle();
			assertTrue(top(main) instanceof About_Main_Activity);
		}
	}

	@Test
	public void tellAFriendOpensTheShareChooser() {
		open(0);
		// Position 0 starts a share chooser rather than a screen.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("SSM+ for Android", share.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
		assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Try SSM+: ocean sailing schedules"));
	}

	/**
	 * Fills the contact form in a fixed order and submits; the editaddress field takes the e-mail.
	 */
	private void fill(Activity contact, String name, String company, String email, String message) {
		((EditText) contact.findViewById(R.id.editname)).setText(name);
		((EditText) contact.findViewById(R.id.editcompany)).setText(company);
		((EditText) contact.findViewById(R.id.editaddress)).setText(email);
		((EditText) contact.findViewById(R.id.editmessage)).setText(message);
		contact.findViewById(R.id.btn_Submit).performClick();
		idle();
	}

	@Test
	public void contactUsPostsTheMessageWithTheChosenReason() {
		Activity contact = open(1);
		contact.findViewById(R.id.button_reason).performClick();
		// The third entry of the reason dialog is Subscription, and the button then shows the
		// choice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("Subscription", ((TextView) contact.findViewById(R.id.button_reason)).getText().toString());
		fill(contact, "Mei Lin", "Harbor Freight Forwarding Ltd.", "ops@harbor-freight.example", "Please renew my plan.");
		String sent = server.received("contactUs").get(0);
		assertTrue(sent, sent.contains("\"contactReason\":\"Subscription\"") && sent.contains("\"message\":\"Please renew my plan.\""));
		assertEquals("Thank you. Your message has been submitted.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactUsRefusesEachEmptyOrMalformedFieldAndTellsWhenTheServerFails() {
		Activity contact = open(1);
		// No reason is picked yet, so the last case, with every field valid, is refused for the
		// missing reason; earlier cases stop on their first bad field.
		String[][] cases = {
				{ "", "Harbor", "ops@harbor.example", "Hi", "Please enter your name." },
				{ "Mei", " ", "ops@harbor.example", "Hi", "Please enter your company." },
				{ "Mei", "Harbor", "", "Hi", "Please enter your e-mail address." },
				{ "Mei", "Harbor", "ops@harbor", "Hi", "Please enter a valid e-mail address." },
				{ "Mei", "Harbor", "ops@harbor.example", "Hi", "Please choose a reason." } };
		for (String[] c : cases) {
			fill(contact, c[0], c[1], c[2], c[3]);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		contact.findViewById(R.id.button_reason).performClick();
		// With a reason picked, the empty message is the only fault left.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		fill(contact, "Mei", "Harbor", "ops@harbor.example", "");
		assertEquals("Please enter your message.", ShadowToast.getTextOfLatestToast());
		assertTrue(server.received("contactUs").isEmpty());

		// Checks that an unavailable server and a stopped server give the same toast.
		server.setAvailable(false);
		fill(contact, "Mei", "Harbor", "ops@harbor.example", "Hi");
		assertEquals("The service is unavailable. Please try again later.", ShadowToast.getTextOfLatestToast());
		server.stop();
		// Clears the toasts so the assertion sees a new toast, not the earlier one with the same
		// text.
		ShadowToast.reset();
		fill(contact, "Mei", "Harbor", "ops@harbor.example", "Hi");
		assertEquals("The service is unavailable. Please try again later.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guideAndHelpOpensEachPageInAWebViewAndBackReturns() {
		Activity guide = open(2);
		assertEquals(4, ((ListView) guide.findViewById(R.id.list)).getAdapter().getCount());
		String[] pages = { "methodology", "faq", "terms", "privacy" };
		int[] views = { R.id.webView_Methodology, R.id.webView_FAQ, R.id.webView_termsOfUse, R.id.webView_PrivacySecurity };
		for (int i = 0; i < pages.length; i++) {
			// Each guide item opens a screen with its own web view id, which loads the matching
			// solutions page.
			Activity page = tap(R.id.list, i);
			WebView web = (WebView) page.findViewById(views[i]);
			assertEquals("https://www.shipping-portal.example/en/solutions/ssmplus-" + pages[i] + ".htm", shadowOf(web).getLastLoadedUrl());
			page.findViewById(R.id.btn_back).performClick();
			idle();
			assertTrue(top(main) instanceof Guide_Help_Activity);
		}
	}

	@Test
	public void aboutShowsTheVersionAndOpensEachSocialPage() {
		Activity about = open(3);
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.app_versionName)).getText().toString());
		// Buttons and URLs pair by index; each click is read back with getNextStartedActivity,
		// which takes one intent per click.
		int[] buttons = { R.id.btn_facebook, R.id.btn_twitter, R.id.btn_sina, R.id.btn_sina_weibo, R.id.btn_qq, R.id.btn_limited, R.id.calrerix };
		String[] pages = { "https://www.facebook.com/ssmplus", "https://twitter.com/ssmplus", "https://blog.sina.com.cn/ssmplus",
				"https://weibo.com/ssmplus", "https://qzone.qq.com/ssmplus", "https://www.linkedin.com/company/ssmplus",
				"https://www.shipping-portal.example" };
		for (int i = 0; i < buttons.length; i++) {
			about.findViewById(buttons[i]).performClick();
			Intent browser = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals(pages[i], browser.getDataString());
		}
	}
}
