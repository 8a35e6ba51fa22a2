/*
 * Merges several sections into one list, where each section is a header row followed by the rows
 * of its own child adapter. Every position lookup walks the sections in order and subtracts each
 * section's size, its child count plus one, until the position lands inside a section; position 0
 * within a section is its header. Subclasses draw headers from the section's RelibilityPorts, and
 * rows come from the child adapter, which is handed a view inflated from the section's layout.
 * View types are numbered the same way: one header type first, then each child's types in turn.
 */
package com.calrerix.ssmplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import com.calrerix.ssmplus.beans.reliability.RelibilityPorts;

import java.util.ArrayList;
import java.util.List;

public abstract class PortPairSectionAdapter extends BaseAdapter {
	/**
	 * Header rows always use view type 0; child types are shifted above it.
	 */
	private static int TYPE_SECTION_HEADER = 0;
	private List<Section> sections = new ArrayList<Section>();
	private Context mContext;
	private int sectionLayout;
	private boolean canChecked = true;

	/**
	 * Receives the section's index, not the flat list position.
	 */
	protected abstract View getHeaderView(RelibilityPorts portPair,
			int position, View convertView, ViewGroup parent);

	public PortPairSectionAdapter(Context context, int sectionLayout) {
		this.mContext = context;
		this.sectionLayout = sectionLayout;
	}

	public void addSection(String caption, Adapter adapter, int res) {
		sections.add(new Section(caption, adapter, res));
	}

	public void addSection(RelibilityPorts portPair, Adapter adapter, int res) {
		sections.add(new Section(portPair, adapter, res));
	}

	public void clearSection() {
		sections.clear();
	}

	/**
	 * When false, getView clears each header's selection flag as that header is drawn.
	 */
	public void changeCheckStatus(boolean flag) {
		canChecked = flag;
	}

	public Object getItem(int position) {
		// With sections of 2 and 3 rows, position 0 is the first header, 1 and 2 are its rows, 3
		// becomes 0 after subtracting 3 and returns the second header, and 4 is that section's row
		// 0; positions past the end give null.
		for (Section section : this.sections) {
			if (position == 0)
				return (section);
			int size = section.adapter.getCount() + 1;

			if (position < size)
				return (section.adapter.getItem(position - 1));

			position -= size;
		}
		return (null);
	}

	public int getCount() {
		int total = 0;
		// Each section adds one header row, so sections of 2 and 3 rows give 7.
		for (Section section : this.sections)
			total += section.adapter.getCount() + 1;
		return (total);
	}

	@Override
	public int getViewTypeCount() {
		int total = 1;
		for (Section section : this.sections)
			total += section.adapter.getViewTypeCount();
		return (total);
	}

	@Override
	public int getItemViewType(int position) {
		// If the first child has 2 types and the second 1, the first child's rows get types 1 and
		// 2 and the second's get type 3, matching getViewTypeCount's total of 4.
		int typeOffset = TYPE_SECTION_HEADER + 1;
		for (Section section : this.sections) {
			if (position == 0)
				return (TYPE_SECTION_HEADER);
			int size = section.adapter.getCount() + 1;

			if (position < size)
				return (typeOffset + section.adapter.getItemViewType(position - 1));

			position -= size;
			typeOffset += section.adapter.getViewTypeCount();
		}
		return (0);
	}

	public boolean areAllItemsSelectable() {
		return (false);
	}

	@Override
	public boolean isEnabled(int position) {
		return (true);
	}

	/**
	 * Matches sections on both the arrival and departure codes and flips every match; the result
	 * is the new state of the last match, or false when nothing matches.
	 */
	public boolean setChecked(RelibilityPorts portPair) {
		boolean ischeck = false;
		for (Section section : this.sections) {
			if (section.portPair.getPortArrivalUnlocode().equals(
					portPair.getPortArrivalUnlocode())
					&& section.portPair.getPortFromUnlocode().equals(
							portPair.getPortFromUnlocode())) {
				section.portPair.setSelected(!section.portPair.getSelected());
				ischeck = section.portPair.getSelected();
			}
		}
		return ischeck;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionnum = 0;
		for (Section section : this.sections) {
			if (position == 0) {
				if (!canChecked)
					section.portPair.setSelected(false);
				// A new view is inflated on every call, so the recycled convertView passed in is
				// never reused.
				convertView = LayoutInflater.from(mContext).inflate(
						this.sectionLayout, null);
				return (getHeaderView(section.portPair, sectionnum, convertView,
						parent));
			}
			int size = section.adapter.getCount() + 1;

			if (position < size) {
				convertView = LayoutInflater.from(mContext).inflate(section.res,
						null);
				convertView = section.adapter.getView(position - 1,
						convertView, parent);
				// Tags the row with its layout resource id.
				convertView.setTag(section.res);
				return convertView;
			}

			position -= size;
			sectionnum++;
		}

		return (null);
	}

	public long getItemId(int position) {
		return (position);
	}

	/**
	 * Built with either a caption or a port pair, so the other field stays null.
	 */
	public class Section {
		public String caption;
		RelibilityPorts portPair;
		Adapter adapter;
		int res;

		public RelibilityPorts getPortPair() {
			return portPair;
		}

		public Adapter getAdapter() {
			return adapter;
		}

		Section(String caption, Adapter adapter, int res) {
			this.caption = caption;
			this.adapter = adapter;
			this.res = res;
		}

		Section(RelibilityPorts portPair, Adapter adapter, int res) {
			this.portPair = portPair;
			this.adapter = adapter;
			this.res = res;
		}

	}

}
