/*
 * Shows saved sailing-schedule searches as list rows, each filled with the carrier, origin and
 * destination names of a FavoriteSailingSchedule. The row background depends on position, with
 * separate drawables for the first, middle, last or only row. In editable mode each row shows a
 * checkbox whose state is read from the item's selected flag and written back to it, so selections
 * are kept in the list items rather than in recycled views.
 */
package com.calrerix.ssmplus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.sqllite.FavoriteSailingSchedule;

import java.util.List;

public class RecentSearchScheduleAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private final List<FavoriteSailingSchedule> list;
	/**
	 * Set only by the constructor, since there is no setter, so switching between editable and
	 * read-only needs a new adapter.
	 */
	private boolean isEditable = false;

	public RecentSearchScheduleAdapter(Context context,
			List<FavoriteSailingSchedule> list, boolean isEditable) {
		this.list = list;
		layoutInflater = LayoutInflater.from(context);
		this.isEditable = isEditable;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Besides the views, the String fields hold the bound item's carrier, tag and key values, so
	 * they can be read from the row view's tag.
	 */
	public class RecentSearchScheduleViewHolder {
		CheckBox deleteCheckBox;
		public TextView carrierTextView;
		public TextView originTextView;
		public TextView destinationTextView;
		public String carriers;
		public String originTag;
		public String destinationTag;
		public String originKey;
		public String destinationKey;
	}

	public View getView(final int position, View coverView, ViewGroup parent) {

		final RecentSearchScheduleViewHolder myholder;
		if (coverView == null) {
			coverView = layoutInflater.inflate(
					R.layout.list_recent_schedule_item, null, true);
			myholder = new RecentSearchScheduleViewHolder();

			myholder.deleteCheckBox = (CheckBox) coverView
					.findViewById(R.id.whetherdelete);
			myholder.carrierTextView = (TextView) coverView
					.findViewById(R.id.carrier);
			myholder.originTextView = (TextView) coverView
					.findViewById(R.id.origin);
			myholder.destinationTextView = (TextView) coverView
					.findViewById(R.id.destination);
			coverView.setTag(myholder);
		} else {
			myholder = (RecentSearchScheduleViewHolder) coverView.getTag();
		}

		// Position 0 is checked first, so a one-item list gets the single background and never the
		// bottom one; with three items, positions 0, 1 and 2 get the top, middle and bottom
		// drawables.
		if (position == 0) {
			if (getCount() == 1) {
				coverView.setBackgroundDrawable(coverView.getResources()
						.getDrawable(R.drawable.list_cell_single_background));
			} else {
				coverView.setBackgroundDrawable(coverView.getResources()
						.getDrawable(R.drawable.list_cell_top_background));
			}
		} else if (position == getCount() - 1) {
			coverView.setBackgroundDrawable(coverView.getResources()
					.getDrawable(R.drawable.list_cell_bottom_background));
		} else {
			coverView.setBackgroundDrawable(coverView.getResources()
					.getDrawable(R.drawable.list_cell_background));
		}
		if (!isEditable) {
			myholder.deleteCheckBox.setVisibility(View.GONE);
		} else {
			myholder.deleteCheckBox.setVisibility(View.VISIBLE);
			// setChecked does not fire an OnClickListener, so restoring state here does not write
			// back to the item. The listeners are replaced on every bind so they capture the
			// current position.
			myholder.deleteCheckBox.setChecked(list.get(position).getSelected());

			myholder.deleteCheckBox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					CheckBox cbox = (CheckBox) view;
					(list.get(position)).setSelected(cbox.isChecked());
				}
			});
			// A tap anywhere on the row toggles the checkbox and stores its new state in the item.
			coverView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					myholder.deleteCheckBox.setChecked(!myholder.deleteCheckBox
							.isChecked());
					(list.get(position)).setSelected((myholder.deleteCheckBox
							.isChecked()));
				}
			});
		}

		myholder.carrierTextView.setText(list.get(position).getCarrierName());
		myholder.originTextView.setText(list.get(position).getOriginName());
		myholder.destinationTextView.setText(list.get(position)
				.getDestinationName());

		// These are overwritten on every bind, so after recycling they match the row currently
		// shown.
		myholder.carriers = list.get(position).getCarrier();
		myholder.originTag = list.get(position).getOriginTag();
		myholder.destinationTag = list.get(position).getDestinationTag();
		myholder.originKey = list.get(position).getOriginKey();
		myholder.destinationKey = list.get(position).getDestinationKey();

		return coverView;
	}
}
