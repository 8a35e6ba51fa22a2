package com.calrerix.ssmplus.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calrerix.ssmplus.adapter.PortPairSectionAdapter;
import com.calrerix.ssmplus.beans.reliability.RelibilityPorts;

/**
 * A list of sections under text captions: each caption row comes from getHeaderView,
 * followed by the rows of the section's adapter.
 */
public abstract class SectionedAdapter extends PortPairSectionAdapter {

	protected abstract View getHeaderView(String caption, int index, View convertView, ViewGroup parent);

	public SectionedAdapter(Context context) {
		super(context, 0);
	}

	public void removeAllSection() {
		clearSection();
	}

	@Override
	protected View getHeaderView(RelibilityPorts portPair, int position, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		if (item instanceof Section) {
			// the list takes its view types when the adapter is set, before the sections are
			// added, so a recycled view may be a row: the header gets none
			return getHeaderView(((Section) item).caption, position, null, parent);
		}
		return super.getView(position, convertView, parent);
	}
}
