/*
 * Binds service reliability records to rows that show the service loop code, the average transit
 * days and a reliability percentage. getView inflates a row only when no recycled view is given
 * and caches its three text views in a holder stored as the view's tag. It reformats the record's
 * numbers on every bind.
 */
package com.calrerix.ssmplus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.beans.ServiceReliability;

import java.util.List;

public class ServiceReliabilityAdapter extends BaseAdapter {

	private List<ServiceReliability> mList;
	private LayoutInflater mLayoutInflater;
	private Context mContext; 
	
	public ServiceReliabilityAdapter(Context context, List<ServiceReliability> list){
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mList = list;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceReliabilityHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.list_reliability_detail_item, null,
					true);
			holder = new ServiceReliabilityHolder();
			holder.service = (TextView)convertView.findViewById(R.id.txt_reliability_detail_service);
			holder.avgTT = (TextView)convertView.findViewById(R.id.txt_reliability_detail_avgtt);
			holder.reliability = (TextView)convertView.findViewById(R.id.txt_reliability_detail_reliability);
			convertView.setTag(holder);
		} else {
			holder = (ServiceReliabilityHolder) convertView.getTag();
		}

		double multiple = 100d;
		double product;
		ServiceReliability sr = mList.get(position);
		// 服务
		String servics = sr.getSvcLoopCode();
		holder.service.setText(servics);
		// 平均天数得取整
		int days ;
		double avgtt = sr.getAvgTT();

		// Any average at or below 1, including 0 or a negative value, shows as 1 day; a larger
		// average is rounded to the nearest whole day, so 2.5 shows as 3.
		if (avgtt * multiple <= multiple) {
			days = 1;
		} else {
			days = (int) Math.round(sr.getAvgTT());
		}
		holder.avgTT.setText(String.valueOf(days));
		// 可靠性得去2位小数再乘于100 ，取整
		double rel = sr.getSvcReliability();
		// Rounds the fraction to two decimals before scaling to percent: 0.8765 gives 87.65, then
		// 88, then 0.88 and 88.0, shown as "88%".
		product = Math.round(rel * multiple) / multiple;
		double reliability = product * multiple;
		holder.reliability.setText(String.valueOf((int) Math.round(reliability))+"%");
		
		// Clears any click listener left on a recycled row.
		convertView.setOnClickListener(null);
		return convertView;
	}

	public class ServiceReliabilityHolder {
		public TextView service;
		public TextView avgTT;
		public TextView reliability;
	}

}
