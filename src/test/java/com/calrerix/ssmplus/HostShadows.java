package com.calrerix.ssmplus;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part, for Robolectric: its own shadows of TabHost, TabSpec, TabActivity and
 * ActivityGroup keep a tab's intent without starting its activity, and its Activity shadow
 * gives no parent to the activities a group starts and leaves managed dialogs (showDialog)
 * to the framework, which asks the app's onCreateDialog(int, Bundle). These shadows declare nothing else of
 * their own, so the calls reach the framework's real code and the tabs and their activity
 * groups run as they do on a device. The sandbox-SDK check that the real
 * ActivityThread makes for each child activity needs a system context Robolectric has not,
 * and is answered as a device answers for an app's own activity. robolectric.properties
 * registers them.
 */
public class HostShadows {

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(Activity.class)
	public static class RealParentActivity extends ShadowActivity {
		@RealObject
		private Activity realActivity;

		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(realActivity, "mParent");
		}

		// managed dialogs as the framework keeps them: its showDialog asks onCreateDialog(int, Bundle),
		// which the app's screens implement, and onPrepareDialog on every showing
		@Implementation
		protected boolean showDialog(int id, Bundle args) {
			return reflector(DirectActivity.class, realActivity).showDialog(id, args);
		}

		@Implementation
		protected void dismissDialog(int id) {
			reflector(DirectActivity.class, realActivity).dismissDialog(id);
		}

		@Implementation
		protected void removeDialog(int id) {
			reflector(DirectActivity.class, realActivity).removeDialog(id);
		}
	}

	@ForType(Activity.class)
	interface DirectActivity {
		@Direct
		boolean showDialog(int id, Bundle args);

		@Direct
		void dismissDialog(int id);

		@Direct
		void removeDialog(int id);
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealParentActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends RealParentActivity {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class AppActivityAuthority {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
