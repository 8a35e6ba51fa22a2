package com.calrerix.ssmplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrerix.ssmplus.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see the README), not one of the suite's tests: it does the host's part.
 * It starts the stand-in server and points the app at it, gives the device an ANDROID_ID,
 * starts the manifest's launcher, lets the app run, starting each activity it asks for as
 * the system would, and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		StubServer server = StubServer.start();
		// Set before any activity is built: the stub server picks a free port, so its address is
		// known only after it has started.
		System.setProperty("ssmplus.server", server.url());
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

		Activity screen = Robolectric.buildActivity(Welcome_Activity.class).setup().get();
		// Each pass builds the activity the previous screen asked for. The loop ends when a settle
		// round starts none, and the last one built is the screen printed.
		for (Intent next = settle(); next != null; next = settle()) {
			// The intent must name its class explicitly. It is handed to the new activity so that
			// activity sees its extras.
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		StringBuilder shown = new StringBuilder();
		describe(screen.getWindow().getDecorView(), shown);
		System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n" + shown);
		server.stop();
	}

	// lets the app's tasks finish; returns the activity it asked for, if any
	private static Intent settle() throws InterruptedException {
		// 100 rounds of 20 ms (about 2 s) give the server's threads time to answer and post
		// results to the main looper.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Writes visible text and loaded WebView pages, depth first. A hidden view hides its whole
	 * subtree, and an empty TextView adds nothing.
	 */
	private static void describe(View view, StringBuilder shown) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
			shown.append("  page: ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			shown.append("  ").append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
