package com.calrerix.ssmplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.calrerix.ssmplus.common.BaseGroup;
import com.calrerix.ssmplus.common.CommonUtils;
import com.calrerix.ssmplus.server.StubServer;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.utils.NetworkHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs each test against its own stand-in server, on a device with an ANDROID_ID; the app's
 * tasks run their background work at once, so each test reads as the user's steps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		System.setProperty("ssmplus.server", server.url());
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Constant.DEVICES_ID = null;
		DataService.updateTokenListener = null;
		NetworkHelper.updateTokenListener = null;
		// a new process: no receivers left registered by an earlier test's screens, no tap before
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs what the main thread has to do, after the time a user takes between two taps. */
	protected static void idle() {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that the app asked for last, as the system would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T startNext(Class<T> expected) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		org.junit.Assert.assertNotNull("no activity started", intent);
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		idle();
		return activity;
	}

	/** The screen on top of the tab that the main screen shows. */
	protected static Activity top(SSMPLUS_Main_Activity main) {
		return group(main).getLocalActivityManager().getCurrentActivity();
	}

	protected static BaseGroup group(SSMPLUS_Main_Activity main) {
		return (BaseGroup) main.getLocalActivityManager().getCurrentActivity();
	}
}
