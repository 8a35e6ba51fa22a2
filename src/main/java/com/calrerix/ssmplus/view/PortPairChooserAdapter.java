/*
 * Lists port pairs as from and to text with a selected or unselected icon, flips a pair's selected
 * flag in the supplied list when its row is tapped, and then redraws. The list comes from
 * setAdapterData, which must run before the view calls getCount or getView, since both read
 * listdata. Rows are inflated from the layout id given to the constructor.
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
import com.calrerix.ssmplus.beans.reliability.RelibilityPorts;

import java.util.List;

public class PortPairChooserAdapter extends BaseAdapter {

	public class ViewHolder {
		public TextView textViewFrom,textViewTo;

		public ImageView image;
	}

	private final String TAG = "MultipleChooseAdapter";
	private List<RelibilityPorts>  listdata;
	private Context ctx;
	private LayoutInflater inflater;
	private int resID;
	public PortPairChooserAdapter(Context _ctx) {
		this.ctx = _ctx;
		inflater = LayoutInflater.from(this.ctx);
	}
	
	public PortPairChooserAdapter(Context _ctx,int resID) {
		this.resID=resID;
		this.ctx = _ctx;
		inflater = LayoutInflater.from(this.ctx);
	}
	
	public void setAdapterData(List<RelibilityPorts> _list){
		listdata = _list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					resID, null, true);
			holder = new ViewHolder();
			holder.textViewFrom = (TextView) convertView
					.findViewById(R.id.txt_relibility_from_port);
			holder.textViewTo = (TextView) convertView
					.findViewById(R.id.txt_relibility_to_port);
			holder.image = (ImageView) convertView
					.findViewById(R.id.img_share_checked);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is set on every call, not only at inflation, because a recycled row must
		// toggle the item at its current position, which this listener captures.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listdata.get(position).setSelected(!listdata.get(position).getSelected());
				notifyDataSetChanged();
			}
		});
		
		holder.textViewFrom.setText(listdata.get(position).getPortFrom());
		holder.textViewTo.setText(listdata.get(position).getPortArrival());
		if (listdata.get(position).getSelected()) {
			holder.image.setImageResource(R.drawable.ic_control_add2);
		} else {
			holder.image.setImageResource(R.drawable.ic_unselected);
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return listdata.size();
	}

	@Override
	public Object getItem(int arg0) {
		return listdata.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// The row position is returned as the id.
		return position;
	}

}
