/*
 * A WheelView whose change notices reach each listener's WheelViewLan form of onChanged, because
 * this is passed with its own type and the overload is chosen by that type.
 */
package com.calrerix.ssmplus.view.datepicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel of the landscape layouts.
 */
public class WheelViewLan extends WheelView {

	public WheelViewLan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : getChangingListeners()) {
			listener.onChanged(this, oldValue, newValue);
		}
	}
}
