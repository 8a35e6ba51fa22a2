/*
 * Shows one row per Calendars day with its weekday, date and transit time. Days with a transit
 * time show a day count and an arrow image, and keep that day's sailing schedule list serialised
 * as JSON in a text view. Days without one show "-" and an alternate text view instead. Sunday
 * rows get a yellow background. Row views are inflated once and cached in a CalendarViewHoler tag.
 */
package com.calrerix.ssmplus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.beans.Calendars;
import com.calrerix.ssmplus.beans.ScheduleSearchCriteria;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

public class CalendarViewAdapter extends BaseAdapter {
	private Context ctx;
	private LayoutInflater layoutInflater;
	private Date fromDate;
	private Date endDate;
	private ScheduleSearchCriteria searchCriterial;
	private List<Calendars> list;
	
	public CalendarViewAdapter(Context context, ScheduleSearchCriteria searchCriterial, List<Calendars> list) {
		this.ctx = context;
		this.list = list;
		this.layoutInflater = LayoutInflater.from(context);
		this.searchCriterial = searchCriterial;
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
		CalendarViewHoler holder = null;
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.list_calendar_view, null, true);
			holder = new CalendarViewHoler();
			holder.dayOfWeekTextView = (TextView) convertView.findViewById(R.id.day_of_week);
			holder.dateTextView = (TextView) convertView.findViewById(R.id.date);
			holder.transitTimeTextView = (TextView) convertView.findViewById(R.id.transit_time);
			holder.showDetailTextView = (TextView) convertView.findViewById(R.id.show_detail);
			holder.jsonSailingScheduleListTextView = (TextView) convertView.findViewById(R.id.json_sailing_schedule_list);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			holder.textView = (TextView) convertView.findViewById(R.id.text_View);
			convertView.setTag(holder);
		}else {
			holder = (CalendarViewHoler) convertView.getTag();
		}
		
		Calendars item = list.get(position);
		holder.dayOfWeekTextView.setText(item.getCalendarWeekDay());
		holder.dateTextView.setText(item.getCalendarDay());
		
		// A null transit string counts as 0. Any other value must be a decimal integer string,
		// since parseInt throws on anything else.
		int transitTime = 0;
		if (item.getCalendarTransistTime() != null) {
			transitTime = Integer.parseInt(item.getCalendarTransistTime());
		}
		// Both branches set the text or visibility of every holder view, because a recycled row
		// still shows the previous day's state.
		if (transitTime == 0) {
			holder.transitTimeTextView.setText("-");
			holder.showDetailTextView.setText("");
			holder.jsonSailingScheduleListTextView.setText("");
			holder.imageView.setVisibility(View.GONE);
			holder.textView.setVisibility(View.VISIBLE);
		}else {
			// Picks the unit: 1 gives "1 day" and 3 gives "3 days".
			if (transitTime <= 1) {
				holder.transitTimeTextView.setText(transitTime + " day");
			}else {
				holder.transitTimeTextView.setText(transitTime + " days");
			}
			holder.imageView.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.arrow_background));
			holder.showDetailTextView.setText("");
			Gson gson = new Gson();
			// Stores the schedule list as JSON text in the row's own view, so the data travels
			// with the row rather than staying in the adapter.
			String text = gson.toJson(item.getSailingScheduleList());
			holder.jsonSailingScheduleListTextView.setText(text);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.textView.setVisibility(View.GONE);
			
		}
		
		// Compares the weekday text just set, so the yellow background appears only when
		// getCalendarWeekDay returns exactly "Sun". Every other row is reset to transparent.
		if (holder.dayOfWeekTextView.getText().equals("Sun")) {
			convertView.setBackgroundDrawable(convertView.getResources().getDrawable(R.drawable.list_cell_yellow_background));
		}else {
			convertView.setBackgroundDrawable(convertView.getResources().getDrawable(R.color.transparent));
		}
		return convertView;
	}
	
	/**
	 * Holds the seven views that are looked up once at inflation, so rebinding skips findViewById.
	 */
	public class CalendarViewHoler{
		
	    TextView dayOfWeekTextView;
	    TextView dateTextView;
	    TextView transitTimeTextView;
	    TextView showDetailTextView;
	    TextView jsonSailingScheduleListTextView;
	    ImageView imageView;
	    TextView textView;
		
	}
	

}
