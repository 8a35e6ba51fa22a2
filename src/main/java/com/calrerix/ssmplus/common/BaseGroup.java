package com.calrerix.ssmplus.common;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import java.util.ArrayList;

/**
 * A tab's stack of screens: each screen runs in the group's LocalActivityManager and its
 * view is shown in containerFlipper; back closes the top screen and shows the one below.
 */
public class BaseGroup extends ActivityGroup {
	protected ViewFlipper containerFlipper;

	private ArrayList<String> idList = new ArrayList<String>();
	private boolean switching = false;
	private boolean backPending = false;

	public void switchActivity(String id, Intent intent, int inAnim, int outAnim) {
		popSome(id);
		idList.add(id);
		switching = true;
		View view = getLocalActivityManager().startActivity(id, intent).getDecorView();
		switching = false;
		if (inAnim != -1 && outAnim != -1) {
			containerFlipper.setInAnimation(AnimationUtils.loadAnimation(this, inAnim));
			containerFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, outAnim));
		} else {
			containerFlipper.setInAnimation(null);
			containerFlipper.setOutAnimation(null);
		}
		containerFlipper.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		containerFlipper.setDisplayedChild(containerFlipper.getChildCount() - 1);
		if (backPending) {
			backPending = false;
			back();
		}
	}

	public void back() {
		if (switching) {
			// the screen asked to close while it is being created: close it once it is in place
			backPending = true;
		} else if (canGoBack()) {
			popSome(idList.get(idList.size() - 1));
		} else {
			finish();
		}
	}

	/**
	 * Closes the screen with this id and all the screens above it.
	 */
	public void popSome(String id) {
		int index = idList.indexOf(id);
		if (index < 0) {
			return;
		}
		containerFlipper.setInAnimation(null);
		containerFlipper.setOutAnimation(null);
		while (idList.size() > index) {
			String top = idList.remove(idList.size() - 1);
			containerFlipper.removeViewAt(idList.size());
			getLocalActivityManager().destroyActivity(top, true);
		}
		if (!idList.isEmpty()) {
			String top = idList.get(idList.size() - 1);
			getLocalActivityManager().startActivity(top, getLocalActivityManager().getActivity(top).getIntent());
			containerFlipper.setDisplayedChild(idList.size() - 1);
		}
	}

	public boolean isObjectInStack(String id) {
		return idList.contains(id);
	}

	// true when there is a screen to go back to
	public boolean canGoBack() {
		return idList.size() > 1;
	}

	public void clearAllSubActivitives() {
		getLocalActivityManager().removeAllActivities();
		if (containerFlipper != null) {
			containerFlipper.removeAllViews();
		}
		idList.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
