/*
 * Binds a list of schedule detail items to list rows, filling each row's title, info text, icon
 * and background from its item. Each row shows either a carrier block (reliability image plus
 * text) or the plain info text, chosen by whether the item has a reliability drawable. Rows whose
 * item has a non-negative leg index get a click handler that passes that index, as a string, to
 * the TaskListener given through SetTaskListener. That listener must therefore be set before such
 * rows can be tapped.
 */
package com.calrerix.ssmplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.asynctask.TaskListener;
import com.calrerix.ssmplus.beans.ScheduleDetailItem;

import java.util.List;

public class ScheduleDetailAdapter extends BaseAdapter {
	private final List<ScheduleDetailItem> list;
	private LayoutInflater layoutInflater;
	private Context mContext;
	private TaskListener mTasklistener;
	public ScheduleDetailAdapter(Context context, List<ScheduleDetailItem> list) {
		this.list = list;
		this.layoutInflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	
	public void SetTaskListener(TaskListener listener)
	{
		this.mTasklistener = listener;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any recycled convertView passed in is overwritten, so every call inflates and binds a
		// brand-new row.
		convertView = layoutInflater.inflate(R.layout.schedule_detail_info_list,
				null, true);
		
		AboutViewHoler holder = new AboutViewHoler();
		
		holder.itemTitle = (TextView)convertView.findViewById(R.id.Schedule_Detail_Info_Service_Title_First);
		holder.itemInfo = (TextView)convertView.findViewById(R.id.Scehedule_Detail_Info_Service_TextView_First);
		holder.carrierLayout = (LinearLayout)convertView.findViewById(R.id.Carrier_LinearLayout);
		holder.carrierView = (ImageView) convertView.findViewById(R.id.Scehedule_Detail_ImageView_Carrier);
		holder.carrierInfo = (TextView)convertView.findViewById(R.id.Scehedule_Detail_TextView_Carrier);
		
		holder.imgView = (ImageView)convertView.findViewById(R.id.Schedule_Detail_Info_Service_Image_First);

		holder.itemTitle.setText(list.get(position).getTitle());
		holder.itemInfo.setText(list.get(position).getInfo());
		
		// The carrier text repeats the info string; the branch below makes only one of the two
		// visible.
		holder.carrierInfo.setText(list.get(position).getInfo());
		holder.carrierView.setImageDrawable(list.get(position).getCarrierReliability());
		// A non-null reliability drawable shows the carrier block and hides itemInfo; null does
		// the reverse.
		if(list.get(position).getCarrierReliability()!=null){
			holder.carrierLayout.setVisibility(View.VISIBLE);
			holder.itemInfo.setVisibility(View.GONE);
		}else{
			holder.carrierLayout.setVisibility(View.GONE);
			holder.itemInfo.setVisibility(View.VISIBLE);
		}
		
		holder.imgView.setImageResource(list.get(position)
				.getImgRes());
		
		convertView.setTag(holder);
		convertView.setBackgroundResource(list.get(position)
				.getImgBackgoundRes());
		// A blank or whitespace-only title marks the row unclickable, and getTitle must not return
		// null here. Setting a click listener below turns clickability back on, so this only lasts
		// for rows with a negative leg index.
		if(list.get(position).getTitle().trim().length()<=0){
			convertView.setClickable(false);
		}
		// A negative leg index means the row gets no click handler.
		if(list.get(position).getOclegIndex() >= 0){
			convertView.setOnClickListener(new ServiceClick(list.get(position).getOclegIndex()));
		}
		return convertView;
	}

	/**
	 * Stored as the row's tag, though getView never reads it back.
	 */
	public class AboutViewHoler {
		public TextView itemTitle;
		public TextView itemInfo;
		public LinearLayout carrierLayout;
		public ImageView carrierView;
		public TextView carrierInfo;
		
		public ImageView imgView;
	}
	
	/**
	 * Captures the leg index when the row is bound, and onClick forwards it as a decimal string,
	 * so index 2 reaches the listener as "2".
	 */
	class ServiceClick implements View.OnClickListener{
		private int legIndex;
		public ServiceClick(int legIndex){
			this.legIndex = legIndex;
		}
		@Override
		public void onClick(View v) {
			mTasklistener.doOnPostExecute(String.valueOf(legIndex));
		}
	}
}
