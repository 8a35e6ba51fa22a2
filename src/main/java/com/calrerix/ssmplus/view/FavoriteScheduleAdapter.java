/*
 * Lists saved sailing-schedule favourites with their carrier, origin and destination names. In
 * edit mode each row shows a selection icon, and a click toggles that favourite's selected flag
 * and redraws the list. The selected state therefore lives in the FavoriteSailingSchedule objects,
 * not in the views. The holder also keeps each row's carrier, tag and key strings, so a row's tag
 * carries the identifiers of the favourite it shows.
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
import com.calrerix.ssmplus.sqllite.FavoriteSailingSchedule;

import java.util.List;

public class FavoriteScheduleAdapter extends BaseAdapter{
	
	private LayoutInflater layoutInflater;
	private final List<FavoriteSailingSchedule> list;
	private boolean isEditable;
	
	public FavoriteScheduleAdapter(Context context, List<FavoriteSailingSchedule> list, boolean isEditable) {
		this.list = list;
		this.layoutInflater = LayoutInflater.from(context);
		this.isEditable = isEditable;
	}
	
	/* (非 Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	/* (非 Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/* (非 Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View coverView, ViewGroup parent) {
		FavoriteSchduleViewHoler holder = null;
		if (coverView == null) {
			coverView = layoutInflater.inflate(R.layout.list_favorite_schedule_item, null, true);
			holder = new FavoriteSchduleViewHoler();
			holder.whetherdelete = (ImageView) coverView.findViewById(R.id.whetherdelete);
			holder.carrierTextView = (TextView) coverView.findViewById(R.id.carrier);
			holder.originTextView = (TextView) coverView.findViewById(R.id.origin);
			holder.destinationTextView = (TextView) coverView.findViewById(R.id.destination);
			coverView.setTag(holder);
		}
		else {
			holder = (FavoriteSchduleViewHoler) coverView.getTag();
		}
		if (!isEditable) {
			holder.whetherdelete.setVisibility(View.GONE);
		}else {
			holder.whetherdelete.setVisibility(View.VISIBLE);
			// In edit mode the listener is replaced on each bind, so the final position it
			// captures matches the row's current item even when the view is recycled.
			coverView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (isEditable) {
						boolean isSelected = list.get(position).getSelected();
						list.get(position).setSelected(!isSelected);
						// notifyDataSetChanged rebinds the visible rows, which redraws the icon
						// below from the new flag.
						notifyDataSetChanged();
					}
					
				}
			});
			
		}
		
		holder.carrierTextView.setText(list.get(position).getCarrierName());
		holder.originTextView.setText(list.get(position).getOriginName());
		holder.destinationTextView.setText(list.get(position).getDestinationName());
		// These identifiers are stored on the holder rather than displayed, so the row's tag
		// carries them alongside its views.
		holder.carriers = list.get(position).getCarrier();
		holder.originTag = list.get(position).getOriginTag();
		holder.destinationTag = list.get(position).getDestinationTag();
		holder.originKey = list.get(position).getOriginKey();
		holder.destinationKey = list.get(position).getDestinationKey();
		
		// A selected item shows ic_control_add and an unselected one ic_unselected. Both cases set
		// the image, so a recycled row shows its own item's state.
		if (list.get(position).getSelected()) {
			holder.whetherdelete.setImageResource(R.drawable.ic_control_add);
		}
		else {
			holder.whetherdelete.setImageResource(R.drawable.ic_unselected);
		}
		return coverView;
	}
	
	
	public class FavoriteSchduleViewHoler {
		public ImageView whetherdelete;
		public TextView carrierTextView;
		public TextView originTextView;
		public TextView destinationTextView;
		public String carriers;
		public String originTag;
		public String destinationTag;
		public String destinationKey;
		public String originKey;
	}

}
