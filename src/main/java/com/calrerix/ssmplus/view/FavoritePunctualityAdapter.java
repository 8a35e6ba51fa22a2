/*
 * Lists saved punctuality-ranking favourites, one row per FavoritePunctualityRanking, showing its
 * carrier, pol and pod values. Row 0 is drawn as a header: it is gray and never shows a delete
 * box. In edit mode every other row shows a delete check box; outside edit mode all check boxes
 * are removed.
 */
package com.calrerix.ssmplus.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.sqllite.FavoritePunctualityRanking;

import java.util.List;

public class FavoritePunctualityAdapter extends BaseAdapter{
	
	private LayoutInflater layoutInflater;
	private final List<FavoritePunctualityRanking> list;
	private boolean isEditable;
	
	
	public FavoritePunctualityAdapter(Context context, List<FavoritePunctualityRanking> list, boolean isEditable) {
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
	
	/**
	 * The entry at this position is drawn as the header row, not as a deletable favourite.
	 */
	private final int Row_Header = 0; 
	

	/* (非 Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoritePunctualityViewHoler holder = null;
		
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_favorite_punctuality_item, null, true);
			holder = new FavoritePunctualityViewHoler();
			holder.deleteCheckBox = (CheckBox) convertView.findViewById(R.id.whetherdelete);
			holder.carrierTextView = (TextView) convertView.findViewById(R.id.carrier);
			holder.polTextView = (TextView) convertView.findViewById(R.id.pol);
			holder.podTextView = (TextView) convertView.findViewById(R.id.pod);
			convertView.setTag(holder);
		}
		else {
			holder = (FavoritePunctualityViewHoler) convertView.getTag();
		}
			
		holder.carrierTextView.setText(list.get(position).getCarrier());
		holder.polTextView.setText(list.get(position).getPol());
		holder.podTextView.setText(list.get(position).getPod());
		
		//不是編輯狀態時隱藏刪除box
		if (!isEditable) {
			holder.deleteCheckBox.setVisibility(View.GONE);
		}
		else {
			if (position == Row_Header) {
				holder.deleteCheckBox.setVisibility(View.INVISIBLE);
			}
			else {
					holder.deleteCheckBox.setVisibility(View.VISIBLE);
			} 
		}
			
		if (position == Row_Header) {
			convertView.setBackgroundColor(Color.GRAY);
		}
		else {
			// Data rows alternate starting from position 1: 1 is white, 2 light gray, 3 white.
			// Every path sets a colour, so a recycled row does not keep another row's colour.
			if (position%2 == 0) {
				convertView.setBackgroundColor(Color.LTGRAY);
			}
			else {
				convertView.setBackgroundColor(Color.WHITE);
			}
		}
		
		
		return convertView;
	}
	
	
	/**
	 * Caches the check box and three text views of an inflated row for reuse.
	 */
	public class FavoritePunctualityViewHoler {
		CheckBox deleteCheckBox;
		TextView carrierTextView;
		TextView polTextView;
		TextView podTextView;
	}

	

}
