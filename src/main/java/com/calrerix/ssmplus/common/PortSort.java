/*
 * Compares ports by name, ignoring case; any direction other than 0 reverses the order.
 */
package com.calrerix.ssmplus.common;

import com.calrerix.ssmplus.beans.Port;

import java.util.Comparator;

/**
 * Orders ports by name; direction 0 ascending, 1 descending.
 */
public class PortSort implements Comparator<Port> {
	private int direction;

	public PortSort(int direction) {
		this.direction = direction;
	}

	@Override
	public int compare(Port lhs, Port rhs) {
		// String.valueOf turns a null name into the text "null", which then sorts as that word.
		int result = String.valueOf(lhs.getPortName()).compareToIgnoreCase(String.valueOf(rhs.getPortName()));
		return direction == 0 ? result : -result;
	}
}
