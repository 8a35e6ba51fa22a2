/*
 * Wraps an array for a wheel: getItem gives the toString of an item, or null for an index outside
 * the array.
 */
package com.calrerix.ssmplus.view.datepicker;

/**
 * The items of a wheel.
 */
public class ArrayWheelAdapter<T> {
	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	public int getItemsCount() {
		return items.length;
	}
}
