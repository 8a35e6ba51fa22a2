/*
 * A custom View that draws three rows, the current item in black between the previous and next in
 * grey, each row twice the text size tall. onTouchEvent turns vertical drag distance into
 * whole-item steps and passes the new index to setCurrentItem, the only place the current item
 * changes and listeners are told.
 */
package com.calrerix.ssmplus.view.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items: it shows the current item between its neighbours, and dragging it
 * up or down turns it by one item for each item height dragged.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 3;

	/**
	 * Public and mutable; itemHeight reads it on every call, so a new value changes the row height
	 * at the next measure and draw.
	 */
	public float TEXT_SIZE = 24;

	private ArrayWheelAdapter<?> adapter;
	private int currentItem = 0;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastTouchY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setCurrentItem(int index) {
		// Ignores a missing adapter, an index outside the items and the index already current, so
		// listeners hear only of real changes.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		notifyChangingListeners(old, currentItem);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected List<OnWheelChangedListener> getChangingListeners() {
		return changingListeners;
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private float itemHeight() {
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is fixed at three item heights whatever the parent allows, e.g. text size 24
		// gives 48 per row and 144 in all.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				(int) (itemHeight() * VISIBLE_ITEMS));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		paint.setTextSize(TEXT_SIZE);
		paint.setTextAlign(Paint.Align.CENTER);
		// Offsets -1, 0 and 1 give the previous, current and next item; getItem returns null past
		// either end, so those rows stay blank.
		for (int i = -1; i <= 1; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text != null) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				// Row i+1 starts at itemHeight times (i+1) and the baseline sits 0.7 of a row
				// down, e.g. with text size 24 the current item's baseline is at 48 + 33.6 = 81.6.
				canvas.drawText(text, getWidth() / 2, itemHeight() * (i + 1) + itemHeight() * 0.7f, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Dragging up gives a positive count; the cast truncates, e.g. 100 pixels at 48 per
			// row gives 2 items, and the leftover 4 pixels are dropped when lastTouchY moves to
			// the new point.
			int items = (int) ((lastTouchY - event.getY()) / itemHeight());
			if (items != 0) {
				lastTouchY = event.getY();
				// The index is clamped to the first and last item before it is set.
				setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + items)));
			}
			break;
		}
		return true;
	}
}
