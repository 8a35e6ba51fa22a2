package com.calrerix.ssmplus;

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

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's part, for Robolectric: its own shadows of TabHost, TabSpec, TabActivity and
 * ActivityGroup keep a tab's intent without starting its activity, and its Activity shadow
 * gives no parent to the activities a group starts and leaves showDialog(id) to the
 * framework (Robolectric's own skips onCreateDialog(int, Bundle)). These shadows declare nothing else of
 * their own, so the calls reach the framework's real code and the tabs and their activity
 * groups run as they do on a device. The sandbox-SDK check that the real
 * ActivityThread makes for each child activity needs a system context Robolectric has not,
 * and is answered as a device answers for an app's own activity. robolectric.properties
 * registers them.
 */
public class HostShadows {

	/**
	 * Empty on purpose: every TabHost method runs the framework's code, and the rest comes from
	 * ShadowViewGroup.
	 */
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
			// The framework's own field. It is null for a top-level activity and set for one an
			// activity group started as its child.
			return ReflectionHelpers.getField(realActivity, "mParent");
		}

		// the framework's managed dialogs, which call onCreateDialog(int, Bundle) as a device does
		@Override
		@Implementation
		protected boolean showDialog(int id, Bundle args) {
			// @Direct runs Activity's real method. Calling realActivity.showDialog would come back
			// into this shadow and recurse.
			return reflector(ManagedDialogs.class, realActivity).showDialog(id, args);
		}

		@Override
		@Implementation
		protected void dismissDialog(int id) {
			reflector(ManagedDialogs.class, realActivity).dismissDialog(id);
		}

		@Override
		@Implementation
		protected void removeDialog(int id) {
			reflector(ManagedDialogs.class, realActivity).removeDialog(id);
		}
	}

	@ForType(Activity.class)
	interface ManagedDialogs {
		@Direct
		boolean showDialog(int id, Bundle args);

		@Direct
		void dismissDialog(int id);

		@Direct
		void removeDialog(int id);
	}

	/**
	 * Activity subclasses need their own shadow entries. Extending RealParentActivity keeps
	 * getParent and the managed dialogs for them.
	 */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealParentActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends RealParentActivity {
	}

	/**
	 * Named by string and kept out of the SDK, as the class is not in the public android jar.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class AppActivityAuthority {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Every intent counts as an app's own activity, so the real ActivityThread never asks
			// for the sandbox system context.
			return false;
		}
	}
}
