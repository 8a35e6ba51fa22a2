/*
 * Feeds rows of carrier reliability data from a list of string-keyed maps into an Android list
 * view. Each getView call inflates a fresh historical_list_item row and copies six map entries
 * into its image and text views. getCount, getItem and getView all read the same list, so its size
 * must not change while the view is using it.
 */
package com.calrerix.ssmplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerix.ssmplus.R;

import java.util.List;
import java.util.Map;

public class HistoricalReliabilityAdapter extends BaseAdapter{
	private List<Map<String, Object>> adapterList;
	private LayoutInflater layoutInflater;
	Context ctx;
	
	/**
	 * Reports every row as disabled, so rows do not respond to taps or show selection.
	 */
	@Override
    public boolean isEnabled(int position) {
        return false;
    }

	public HistoricalReliabilityAdapter(List<Map<String, Object>> adapterList,Context ctx) {
		this.adapterList = adapterList;
		this.ctx = ctx;
		layoutInflater = LayoutInflater.from(ctx);
	}

	public int getCount() {
		return adapterList.size();
	}

	public Map<String, Object> getItem(int position) {
		return adapterList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Always inflates a new row and ignores any recycled convertView; when the map at this
	 * position is null, the incoming convertView is returned unchanged.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> data = adapterList.get(position);
		if (data != null) {
			convertView = layoutInflater.inflate(R.layout.historical_list_item,null, true);
			ViewHoler vh = new ViewHoler();
			vh.carrierDot = (ImageView) convertView.findViewById(R.id.carrier_dot_color);
			vh.carrier = (TextView) convertView.findViewById(R.id.carrier_text);
			vh.fromAvgDeviation = (TextView) convertView.findViewById(R.id.from_avg_deviation);
			vh.toAvgDeviation = (TextView) convertView.findViewById(R.id.to_avg_deviation);
			vh.fromReliabilityNum = (TextView) convertView.findViewById(R.id.from_text);
			vh.toReliabilityNum = (TextView) convertView.findViewById(R.id.to_text);
			// The map must hold an Integer drawable id under carrier_dot and Strings under the
			// other five keys; a missing carrier_dot fails when it is unboxed, and a wrong type
			// fails the cast.
			vh.carrierDot.setImageResource((Integer) data.get("carrier_dot"));
			vh.carrier.setText((String) data.get("carrier"));
			vh.fromAvgDeviation.setText((String) data.get("fromAvgDeviation"));
			vh.toAvgDeviation.setText((String) data.get("toAvgDeviation"));
			vh.fromReliabilityNum.setText((String) data.get("textfrom"));
			vh.toReliabilityNum.setText((String) data.get("textto"));
		}
		return convertView;
	}
	
	/**
	 * Groups the row's views only for the span of one getView call.
	 */
	private class ViewHoler {
		private ImageView carrierDot;
		private TextView carrier;
		private TextView fromAvgDeviation;
		private TextView toAvgDeviation;
		private TextView fromReliabilityNum;
		private TextView toReliabilityNum;	
	}
}
