/*
 * Feeds an array of strings into a list, one text row per entry, and draws grouped-cell
 * backgrounds so the first and last rows form the ends of one group. getView inflates a row only
 * when no recycled view is given, and caches its TextView in an AboutViewHoler tag so later binds
 * can reuse it.
 */
package com.calrerix.ssmplus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrerix.ssmplus.R;

public class AboutListViewAdapter extends BaseAdapter  {

	private LayoutInflater layoutInflater;
	private final String[] list;

	public AboutListViewAdapter(Context context, String[] list) {
		this.list = list;
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View coverView, ViewGroup parent) {

		AboutViewHoler holder = null;

		if (coverView == null) {
			coverView = layoutInflater.inflate(R.layout.list_about_item, null, true);
			holder = new AboutViewHoler();
			holder.item = (TextView) coverView.findViewById(R.id.about_item);
			coverView.setTag(holder);
		} else {
			holder = (AboutViewHoler) coverView.getTag();
		}

		// With three rows, position 0 gets the top background, 1 the plain one and 2 the bottom
		// one; a single row gets the single-cell background. Every branch sets a background, so a
		// recycled row never keeps an old one.
		if (position == 0) {
			if (getCount() == 1){
				coverView.setBackgroundDrawable(coverView.getResources().getDrawable(R.drawable.list_cell_single_background));
			}
			else{
				coverView.setBackgroundDrawable(coverView.getResources().getDrawable(R.drawable.list_cell_top_background));
			}
		}
		else if (position == getCount() - 1){
			coverView.setBackgroundDrawable(coverView.getResources().getDrawable(R.drawable.list_cell_bottom_background));
		}
		else {
			coverView.setBackgroundDrawable(coverView.getResources().getDrawable(R.drawable.list_cell_background));
		}
		
		holder.item.setText(list[position]);

		return coverView;
	}

	public class AboutViewHoler{
		public TextView item;
	}
}
