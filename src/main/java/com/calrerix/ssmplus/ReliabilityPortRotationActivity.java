/*
 * Shows a carrier service's port rotation as one small list per travel direction, stacked
 * vertically in the layout. bindPortRotationkList sorts the rotation entries and records each run
 * of equal direction values in Direction, counting the runs in num. For each run it slices that
 * run out with GetPortRotation and builds the rows with BindMoreLine: a direction heading, a
 * column header, then one row per port. bindList then adds the list to linearLayout_rotation, with
 * SpecialAdapter styling rows by position. The work relies on mPortRatationList being set before
 * bindPortRotationkList runs.
 */
package com.calrerix.ssmplus;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calrerix.ssmplus.beans.PortRatationList;
import com.calrerix.ssmplus.beans.PortRotation;
import com.calrerix.ssmplus.beans.Rotation_service_ListView;
import com.calrerix.ssmplus.common.BaseActivity;
import com.calrerix.ssmplus.utils.ListViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The Class ReliabilityPortRotationActivity.
 */
public class ReliabilityPortRotationActivity extends BaseActivity {
	private LinearLayout linearLayout_rotation;
	private TextView text;
	private PortRatationList mPortRatationList = null;
	private Button btnBack;
	private String mAllianceCarr = "";
	private String mServiceCode = "";
	private List<PortRotation> portrotation = null;
	/** The direction of different */
	public String Direction[];
	public String direct[] = new String[4];
	/**
	 * Counts direction groups; it is only ever incremented, so it sizes the per-group arrays
	 * correctly only on the first call of bindPortRotationkList.
	 */
	private int num = 0;
	private ListView copyListView[];
	private Rotation_service_ListView serviceListView[];
	ArrayList<HashMap<String, Integer>> list = new ArrayList<HashMap<String, Integer>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_port_rotation);

		text = (TextView) findViewById(R.id.textview);

		linearLayout_rotation = (LinearLayout) findViewById(R.id.linearLayout);
		linearLayout_rotation.setOrientation(LinearLayout.VERTICAL);

		btnBack = (Button) findViewById(R.id.btn_back_reliability);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Sends the button through the same onKeyDown handling as the hardware back key;
				// the event argument is null.
				onKeyDown(KeyEvent.KEYCODE_BACK, null);

			}
		});
	}

	/** BindMoreLine builds the dataList of one direction group
	 * 
	 * @param portlist
	 * @param direction
	 * @return ArrayList<HashMap<String, String>>
	 */
	private ArrayList<HashMap<String, String>> BindMoreLine(
			List<PortRotation> portlist, String direction) {
		ArrayList<HashMap<String, String>> moreLineDataList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		String tempStr = "";
		// A direction code other than E, N, S or W gives an empty heading row rather than an
		// error.
		if (direction.equals("E")) {
			tempStr = "Eastbound";
		} else if (direction.equals("N")) {
			tempStr = "Northbound";
		} else if (direction.equals("S")) {
			tempStr = "Southbound";
		} else if (direction.equals("W")) {
			tempStr = "Westbound";
		} else {
			tempStr = "";
		}
		map.put("port", tempStr);
		map.put("country", "");
		moreLineDataList.add(map);
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("port", "Port");
		map1.put("country", "Country");
		moreLineDataList.add(map1);
		// Rows from index 2 onward are the ports, so a group with n ports yields n + 2 rows.
		for (int i = 0; i < portlist.size(); i++) {
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("port", portlist.get(i).getPortName());
			map2.put("country", portlist.get(i).getCountry());
			moreLineDataList.add(map2);

		}

		return moreLineDataList;

	}

	/**
	 * bindPortRotationkList is judge and binds dataList for the list of
	 * GetPortRotation(Direction[]) the method is call the GetPortRotation
	 * methods (GetPortRotation(String)) to binding
	 */
	private void bindPortRotationkList() {
		portrotation = mPortRatationList.getPortRotation();

		// The comparator orders entries by their toString text; the grouping below assumes this
		// order puts equal directions next to each other.
		Collections.sort(portrotation, new SortByDirection());

		text.setText("Carrier / Alliance: \n"
				+ mPortRatationList.getServiceCode()
				+ (mPortRatationList.getServiceName() != null ? mPortRatationList
						.getServiceName() : ""));
		// Reading element 0 requires a non-empty rotation list, and Direction has four slots, so
		// the sorted list can hold at most four runs of direction values.
		int i, c = 0;
		Direction = new String[4];
		Direction[c] = portrotation.get(0).getDirection();
		String direc = portrotation.get(0).getDirection();

		if (Direction[0] != null) {
			num++;
		}
		for (i = 0; i < portrotation.size(); i++) {

			// A new run starts wherever the direction differs from the previous run's value; for
			// E,E,N,N this records Direction = {E, N} and leaves num at 2.
			if (portrotation.get(i).getDirection().equals(direc) == false) {
				num++;
				direc = portrotation.get(i).getDirection();
				c = c + 1;
				Direction[c] = portrotation.get(i).getDirection();

			}
		}

		copyListView = new ListView[num];
		serviceListView = new Rotation_service_ListView[num];

		for (i = 0; i < num; i++) {
			List<PortRotation> loop = GetPortRotation(Direction[i]);

			copyListView[i] = new ListView(this);
			copyListView[i].setSelector(R.drawable.transparent_background);
			serviceListView[i] = new Rotation_service_ListView(copyListView[i]);
			serviceListView[i].setMoreLineDataList(BindMoreLine(loop,
					Direction[i]));

			bindList(i, serviceListView[i], loop, Direction[i]);

		}

	}

	/**
	 * bindlist method adds the list of one direction group to the layout
	 * 
	 * @param countNum
	 *            is the number of groups
	 * @param serviceListView
	 *            is the list with its data of the group
	 * @param loop
	 *            is the portrotationlist by the number of direction
	 * @param diretion
	 *            is the direction of groups
	 */
	private void bindList(int countNum,
			Rotation_service_ListView serviceListView, List<PortRotation> loop,
			String diretion) {
		ListView listView = serviceListView.getListView();
		ArrayList<HashMap<String, String>> dataList = serviceListView
				.getMoreLineDataList();
		SpecialAdapter listAdapter = new SpecialAdapter(this, dataList,
				R.layout.list_rotation_item, new String[] { "port", "country" },
				new int[] { R.id.port, R.id.country });

		listView.setAdapter(listAdapter);
		// Inserting at countNum keeps the groups in Direction order.
		linearLayout_rotation.addView(listView, countNum);
		listView.setDividerHeight(0);
		ListViewHelper.setListViewHeightBasedOnChildren(listView);
		listView.setSelector(R.drawable.transparent_background);
		listView.setFooterDividersEnabled(false);
		// The cast works only after addView, because the LinearLayout supplies
		// LinearLayout.LayoutParams when the view is added; before that getLayoutParams has
		// nothing to return.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView
				.getLayoutParams();
		params.bottomMargin = 10;
		listView.setLayoutParams(params);
	}

	/**
	 * The class to change the view of list
	 * */
	private class SpecialAdapter extends SimpleAdapter {
		/**
		 * Field initialisers run after the superclass constructor has stored the items, so this
		 * holds the row count of the data list.
		 */
		private int itemCount = getCount();

		private View view;

		public SpecialAdapter(Context context,
				List<HashMap<String, String>> items, int resource,
				String[] from, int[] to) {
			super(context, items, resource, from, to);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			view = super.getView(position, convertView, parent);
			TextView portView = (TextView) view.findViewById(R.id.port);
			TextView countryView = (TextView) view.findViewById(R.id.country);

			// Colour and size are reset on every call because convertView may be a recycled row
			// that was styled for a different position.
			portView.setTextColor(getResources().getColor(
					R.drawable.text_cyan_selector));
			countryView.setTextColor(getResources().getColor(
					R.drawable.text_cyan_selector));
			portView.setTextSize(12);
			// Row 0 is the direction heading, row 1 the Port/Country header, the last row gets the
			// bottom cell background, and all rows in between get the middle cell background.
			if (position == 0) {
				view.setBackgroundResource(R.drawable.transparent_background);
				portView.setTextColor(Color.BLACK);
				portView.setTextSize(15);

			} else if (position == 1) {
				// The itemCount test chooses between a header background rounded on all four
				// corners and one rounded only at the top.
				if(itemCount == 1){
					view.setBackgroundDrawable(view.getResources().getDrawable(
						R.drawable.tv_4corner_chicked));
				}else{
					view.setBackgroundDrawable(view.getResources().getDrawable(
						R.drawable.tv_too_up_chicked));
				portView.setTextColor(Color.WHITE);
				countryView.setTextColor(Color.WHITE);}
			} else if (position == itemCount - 1) {
				view.setBackgroundDrawable(view.getResources().getDrawable(
						R.drawable.list_cell_bottom_background));
			} else {
				view.setBackgroundDrawable(view.getResources().getDrawable(
						R.drawable.list_cell_background));
			}
			return view;
		}

		@Override
		public int getCount() {

			return super.getCount();
		}
	}

	/**
	 * Interface rule could by used by create comparator, intended to facilitate
	 * sorting.
	 */
	private class SortByDirection implements Comparator<PortRotation> {
		@Override
		public int compare(PortRotation object1, PortRotation object2) {

			// Maps the string comparison to exactly -1, 0 or 1.
			return (object1.toString().compareTo(object2.toString()) > 0) ? 1
					: (object1.toString().compareTo(object2.toString()) < 0) ? -1
							: 0;
		}

	}

	/** judge the direction of groups and return list of ports*/
	private List<PortRotation> GetPortRotation(String direct) {
		List<PortRotation> plist;
		int i, start = 0, last = 0;
		// Finds the first index whose direction matches; if none matches, start is left at the
		// last index.
		for (i = 0; i < portrotation.size(); i++) {
			if (portrotation.get(i).getDirection().equals(direct) == true) {
				start = i;
				break;
			}
			start = i;
		}

		// Sets last to the index just past the first matching run. For E,E,N,N with direct "N":
		// i=0 gives last=1, i=1 leaves it, i=2 gives 3, i=3 gives 4, so the slice is [2,4). With
		// direct "E" the loop stops at i=2 with last=2, giving [0,2).
		for (i = 0; i < portrotation.size(); i++) {
			if (portrotation.get(i).getDirection().equals(direct) == false
					&& i != 0) {
				if (portrotation.get(i - 1).getDirection().equals(direct) == true) {
					last = i;
					break;
				}
			} else {
				last = i + 1;
			}
		}

		// subList returns a view backed by portrotation, so the returned rows share storage with
		// the sorted list.
		plist = portrotation.subList(start, last);

		return plist;
	}
	
}
