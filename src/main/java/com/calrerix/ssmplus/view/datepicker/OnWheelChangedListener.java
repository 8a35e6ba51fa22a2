package com.calrerix.ssmplus.view.datepicker;

/**
 * Told when the current item of a wheel changes.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);

	void onChanged(WheelViewLan wheel, int oldValue, int newValue);
}
