package com.calrerix.ssmplus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of captioned sections: each caption row comes from getHeaderView, followed by
 * the rows of the section's adapter, each inflated from the section's item layout.
 */
public abstract class SectionedAdapter extends BaseAdapter {
	private static int TYPE_SECTION_HEADER = 0;
	private List<Section> sections = new ArrayList<Section>();
	private Context mContext;

	protected abstract View getHeaderView(String caption, int index, View convertView, ViewGroup parent);

	public SectionedAdapter(Context context) {
		this.mContext = context;
	}

	public void addSection(String caption, Adapter adapter, int res) {
		sections.add(new Section(caption, adapter, res));
	}

	public void removeAllSection() {
		sections.clear();
	}

	public Object getItem(int position) {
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

	@Override
	public boolean isEnabled(int position) {
		return (getItemViewType(position) != TYPE_SECTION_HEADER);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionnum = 0;
		for (Section section : this.sections) {
			if (position == 0) {
				// the list takes its view types when the adapter is set, before the sections are
				// added, so a recycled view may be a row: the header gets none
				return (getHeaderView(section.caption, sectionnum, null, parent));
			}
			int size = section.adapter.getCount() + 1;

			if (position < size) {
				convertView = LayoutInflater.from(mContext).inflate(section.res, parent, false);
				return (section.adapter.getView(position - 1, convertView, parent));
			}

			position -= size;
			sectionnum++;
		}
		return (null);
	}

	public long getItemId(int position) {
		return (position);
	}

	public class Section {
		public String caption;
		Adapter adapter;
		int res;

		Section(String caption, Adapter adapter, int res) {
			this.caption = caption;
			this.adapter = adapter;
			this.res = res;
		}
	}
}
