/*
 * Backs a list with ReliabilityRankEnty rows by writing each entry's alliance or carrier name and
 * service code into the row view passed in as convertView. A click on a row serializes that entry
 * to JSON with Gson and hands the string to the registered TaskListener through doOnPostExecute,
 * as if a task had finished. Until SetTaskListener is called, clicks do nothing.
 */
package com.calrerix.ssmplus.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.asynctask.TaskListener;
import com.calrerix.ssmplus.beans.reliability.ReliabilityRankEnty;
import com.google.gson.Gson;

import java.util.List;

public class ReliabilityPortPairSectionAdapter extends BaseAdapter {
	private List<ReliabilityRankEnty> rankEntryList;

	public ReliabilityPortPairSectionAdapter(Context context,
			List<ReliabilityRankEnty> rnkEntys) {
		this.rankEntryList = rnkEntys;
		layoutInflater = LayoutInflater.from(context);

	}

	public int getCount() {
		return rankEntryList.size();
	}

	public Object getItem(int position) {
		return rankEntryList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private LayoutInflater layoutInflater;
	private TaskListener taskListener;

	/**
	 * The listener may be set or replaced at any time, because doOnSelected reads the field when
	 * the click happens, not when the row is built.
	 */
	public void SetTaskListener(TaskListener newTaskListener) {
		this.taskListener = newTaskListener;
	}

	public class RankEntyViewHoler {
		public TextView txtViewAllianceOrCarrierName;
		public TextView txtViewServiceCode;
		public TextView txtViewReliabilityDe;
		public TextView txtViewReliabilityArr;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// No view is inflated here and convertView is used directly, so the caller must pass an
		// already inflated row that contains both text ids. A new holder is built on every call
		// and set as the tag, so the tag read back is always this holder.
		RankEntyViewHoler rankViewHolder = new RankEntyViewHoler();

		rankViewHolder.txtViewAllianceOrCarrierName = (TextView) convertView
				.findViewById(R.id.txt_alliance_or_carrier);
		rankViewHolder.txtViewServiceCode = (TextView) convertView
				.findViewById(R.id.txt_relibility_rank);

		convertView.setTag(rankViewHolder);
		RankEntyViewHoler myHolder = (RankEntyViewHoler) convertView.getTag();
		// Declared final so the click listener below captures the entry for this position.
		final ReliabilityRankEnty entry = rankEntryList.get(position);
		myHolder.txtViewAllianceOrCarrierName.setText(entry
				.getAllianceOrCarrierName());
		myHolder.txtViewServiceCode.setText(entry.getServiceCode());

		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				doOnSelected(entry);
			}
		});

		Log.v("PortPairSection", entry.getAllianceOrCarrierName() + ","
				+ entry.getServiceCode());
		return convertView;
	}

	/**
	 * Gson turns the whole entry into a JSON string, so the listener receives text rather than the
	 * object.
	 */
	private void doOnSelected(ReliabilityRankEnty enty) {
		if (taskListener != null) {
			Gson gson = new Gson();

			taskListener.doOnPostExecute(gson.toJson(enty));
		}
	}

}
