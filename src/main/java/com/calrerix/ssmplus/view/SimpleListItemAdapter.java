package com.calrerix.ssmplus.view;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A list of items shown by their text in a one-line layout.
 */
public class SimpleListItemAdapter<T> extends ArrayAdapter<T> {

	public SimpleListItemAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
	}
}
