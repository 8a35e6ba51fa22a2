/*
 * Shows each Carrier's short name with a selected or unselected icon, and toggles that selection
 * when a row is tapped by writing the flag straight into the shared Carrier list. The first list
 * entry acts as an exclusive choice: selecting it clears every other carrier, and selecting any
 * other carrier clears it. A tap on the only selected carrier is ignored, so the selection never
 * becomes empty. After each change, notifyDataSetChanged redraws all rows from the updated flags.
 */
package com.calrerix.ssmplus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.beans.Carrier;

import java.util.List;

public class MultipleChooseAdapter extends ArrayAdapter<Carrier> {

	public class ViewHolder {
		public TextView textView;

		public ImageView image;
	}

	private final String TAG = "MultipleChooseAdapter";
	private final List<Carrier> listdata;
	private Context ctx;
	private LayoutInflater inflater;
	private int count = 0;

	public MultipleChooseAdapter(Context ctx, List<Carrier> list) {
		super(ctx, R.layout.list_carrier_selection_item, list);
		this.ctx = ctx;
		this.listdata = list;
		inflater = LayoutInflater.from(this.ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The click listener is attached only when a row is first inflated, so it cannot
			// capture a position; recycled rows keep this listener and find their item by its
			// displayed text instead.
			convertView = (LinearLayout) inflater.inflate(
					R.layout.list_carrier_selection_item, null, true);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.txt_item);
			holder.image = (ImageView) convertView
					.findViewById(R.id.image_item);
			convertView.setTag(holder);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ViewHolder holder = (ViewHolder) v
							 .getTag();
					int listdataPostion = -1;
					// Compares the displayed text with each short name; if names repeat, the last
					// match wins.
					for (int i = 0; i < listdata.size(); i++) {

						if (holder.textView.getText().equals(
								listdata.get(i).getshortName())) {
							listdataPostion = i;
						}
					}
					if (listdataPostion >= 0) {
						// Counting stops at two, because only whether more than one carrier is
						// selected matters below.
						int selectCount = 0;
						for (Carrier car : listdata) {
							if (car.getSelected()) {
								selectCount++;
								if (selectCount > 1) {
									break;
								}
							}
						}
						boolean bIsSelect = listdata.get(listdataPostion)
								.getSelected();
						// This skips deselecting the sole selected carrier: with only item 2
						// selected, tapping it gives selectCount 1 and bIsSelect true, so nothing
						// changes.
						if (!bIsSelect || selectCount > 1) {

							listdata.get(listdataPostion).setSelected(
									bIsSelect ? false : true);
							if (listdataPostion == 0 && !bIsSelect) {
								for (Carrier car : listdata) {
									if (!car.getshortName().equals(
											holder.textView.getText())) {
										car.setSelected(false);
									}
								}
							} else if (listdataPostion > 0 && !bIsSelect) {
								listdata.get(0).setSelected(false);
							}
							notifyDataSetChanged();
						}
					}

				}
			});

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView.setText(listdata.get(position).getshortName());
		if (listdata.get(position).getSelected()) {
			holder.image.setImageResource(R.drawable.ic_control_add2);
		} else {
			holder.image.setImageResource(R.drawable.ic_unselected);
		}

		return convertView;
	}

}
