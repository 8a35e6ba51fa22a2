/*
 * Supplies carrier ranking rows, one per HistoricalRankList, to an Android list view. For each
 * position, getView inflates a fresh historical_list_item_new row and points the shared holder
 * field at its five text views. It then fills them from the bean: a shortened carrier name and
 * four weekly ranks.
 */
package com.calrerix.ssmplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.beans.HistoricalRankList;

import java.util.List;

public class HistoricalReliabilityNewAdapter extends BaseAdapter {

	private List<HistoricalRankList> adapterList;
	private LayoutInflater layoutInflater;
	Context ctx;

	/**
	 * Rows are never enabled, so they ignore taps and show no selection.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	public HistoricalReliabilityNewAdapter(List<HistoricalRankList> adapterList, Context ctx) {
		this.adapterList = adapterList;
		this.ctx = ctx;
		layoutInflater = LayoutInflater.from(ctx);
	}

	public int getCount() {
		return adapterList.size();
	}

	public HistoricalRankList getItem(int position) {
		return adapterList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated on every call rather than reusing convertView, and the holder field is
	 * overwritten each time, so it refers only to the row built most recently.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (adapterList != null) {
			convertView = layoutInflater.inflate(R.layout.historical_list_item_new, null, true);
			holder = new ViewHoler();
			
			holder.carrier = (TextView) convertView.findViewById(R.id.txt_relibility_list_item_new_carrier_ranking);
			holder.week1 = (TextView) convertView.findViewById(R.id.txt_relibility_list_item_new_week1);
			holder.week2 = (TextView) convertView.findViewById(R.id.txt_relibility_list_item_new_week2);
			holder.week3 = (TextView) convertView.findViewById(R.id.txt_relibility_list_item_new_week3);
			holder.week4 = (TextView) convertView.findViewById(R.id.txt_relibility_list_item_new_week4);

			HistoricalRankList historicalRankList = adapterList.get(position);
			String carrier = historicalRankList.getCarrier();
			
			// Names longer than 11 characters keep their first 11 and gain "...", so a
			// 14-character name also displays as 14 characters (11 + 3), while an 11-character
			// name is shown whole. The carrier must be non-null, since length() is called on it.
			int leng = 11;
			String tmpCarriers = "";
			if (carrier.length() > leng) {
				tmpCarriers = carrier.substring(0, leng);
				tmpCarriers += "...";
			} else {
				tmpCarriers = carrier;
			}
			holder.carrier.setText(tmpCarriers);

			// Each week falls back to "N/A" when its rank is null; an empty string is shown as it
			// is.
			if (historicalRankList.getRankWeek1() == null) {
				holder.week1.setText("N/A");
			} else {
				holder.week1.setText(historicalRankList.getRankWeek1());
			}

			if (historicalRankList.getRankWeek2() == null) {
				holder.week2.setText("N/A");
			} else {
				holder.week2.setText(historicalRankList.getRankWeek2());
			}

			if (historicalRankList.getRankWeek3() == null) {
				holder.week3.setText("N/A");
			} else {
				holder.week3.setText(historicalRankList.getRankWeek3());
			}

			if (historicalRankList.getRankWeek4() == null) {
				holder.week4.setText("N/A");
			} else {
				holder.week4.setText(historicalRankList.getRankWeek4());
			}

		}
		return convertView;
	}
	
	private ViewHoler holder;

	private class ViewHoler {
		private TextView carrier;
		private TextView week1;
		private TextView week2;
		private TextView week3;
		private TextView week4;	
	}
}
