/*
 * Builds a fixed set of tab cells, each a vertical LinearLayout with an icon above a white
 * caption, and hands the same cell objects out from getView. SetFocus swaps icons and backgrounds
 * so that one tab looks selected, reading the normal and selected icon arrays in parallel with the
 * caption ids. The three id arrays must have the same length, because the constructor sizes the
 * cells by picIds but fills them by textIds.
 */
package com.calrerix.ssmplus.view;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.calrerix.ssmplus.R;

public class TabButtonAdapter extends BaseAdapter {
	private static final String TAG = "TabBtnAdapter";

	private int selResId;
	private Context mContext;

	private int[] picIds;
	private int[] txIds;
	private int[] selectedpicIds;
	private LinearLayout layouts[];

	public TabButtonAdapter(Context context, int[] picIds,
			int[] selectedpicIds, int width, int height, int selResId,
			int[] textIds) {

		mContext = context;
		this.selResId = selResId;
		this.picIds = picIds;
		this.selectedpicIds = selectedpicIds;
		txIds = textIds;

		// Index i is shared by picIds, selectedpicIds and textIds; a longer textIds throws here,
		// and a shorter one leaves null cells that getCount still counts.
		layouts = new LinearLayout[picIds.length];

		for (int i = 0; i < textIds.length; i++) {

			layouts[i] = new LinearLayout(mContext);
			layouts[i].setOrientation(LinearLayout.VERTICAL);
			layouts[i].setGravity(Gravity.CENTER_HORIZONTAL);
			layouts[i].setPadding(0, 5, 0, 0);
			// A value of 0 clears any background resource, which is the unselected look that
			// SetFocus also restores.
			layouts[i].setBackgroundResource(0);

			ImageView iv = new ImageView(mContext);
			// The icon size comes from the width and height passed to the constructor.
			iv.setLayoutParams(new AbsListView.LayoutParams(width, height));
			iv.setAdjustViewBounds(false);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv.setPadding(1, 1, 1, 1);
			iv.setImageResource(picIds[i]);
			iv.setTag("imageView");
			layouts[i].addView(iv);

			TextView text = new TextView(mContext);
			text.setTextColor(context.getResources().getColor(R.color.white));
			text.setLayoutParams(new TableLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			text.setText(txIds[i]);
			text.setGravity(Gravity.CENTER);
			layouts[i].addView(text);

		}

	}

	/**
	 * Applies only the width and ignores the height. Each cell must already carry layout params,
	 * which it gets once it is added to a parent; otherwise getLayoutParams returns null here.
	 */
	public void setLayoutParams(int width, int height) {
		for (int i = 0; i < txIds.length; i++) {
			ViewGroup.LayoutParams parms = layouts[i].getLayoutParams();
			parms.width = width;

		}
	}

	@Override
	public int getCount() {
		return layouts.length;
	}

	@Override
	public Object getItem(int position) {
		return layouts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 设置选择项
	public void SetFocus(int index) {
		Log.i(TAG, "position:" + index);

		// Gives every other tab its normal icon and no background, then gives the chosen tab
		// selResId as its background and its selected icon; an index outside the array throws at
		// layouts[index].
		for (int i = 0; i < layouts.length; i++) {
			if (i != index) {
				((ImageView) layouts[i].findViewWithTag("imageView"))
						.setImageResource(picIds[i]);
				layouts[i].setBackgroundResource(0);
			}
		}

		layouts[index].setBackgroundResource(selResId);
		((ImageView) layouts[index].findViewWithTag("imageView"))
				.setImageResource(selectedpicIds[index]);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout;
		// Both branches yield layouts[position], since the else branch runs only when convertView
		// is that same object.
		if (convertView != layouts[position]) {

			layout = layouts[position];

		} else {

			layout = (LinearLayout) convertView;
		}

		return layout;

	}
}
